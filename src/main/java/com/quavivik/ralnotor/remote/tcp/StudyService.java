package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.pb.PacketBase;

/**
 * 提供各种研修相关的接口
 */
public interface StudyService {

    /**
     * 获取公众号列表
     */
    void getAcquireOfficialAccountList(RalteDorOfficialAccountBase.AcquireOfficialAccountListRequest request,ServiceCallBack<RalteDorOfficialAccountBase.OfficialAccountResponseBase> callBack);



    /**
     * 获取公众号首次使用信息
     */
    void getAcquireOfficialAccountFirstUse(RalteDorOfficialAccountBase.AcquireOfficialAccountFirstUseRequest request,ServiceCallBack<RalteDorOfficialAccountBase.OfficialAccountResponseBase> callback);

    /**
     * 设置公众号消息更新状态
     */
    void setAcquireOfficialAccountMsgUpdateStatus(RalteDorOfficialAccountBase.OfficialAccountMsgUpdateStatus statusMessage);


    /*
     * 获取公众号消息
     */
    void getAcquireOfficialAccountMessage(PacketBase.Packet packet,ServiceCallBack<PacketBase.Packet> callback);


    /**
     * 设置消息免打扰
     */
    void updateDisturbSetting(PacketBase.Packet packet,ServiceCallBack<PacketBase.Packet> callback);



}
