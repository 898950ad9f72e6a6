package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.pb.PacketBase;

/**
 * 描述：麦序与举手相关接口
 */
public interface TGroupMicAndHandUpService {

    /**
     * 作用：获取麦列表
     */
    void getMicList(int eventID,RalteDorTGroupMicList.TGroupMicListRequest tGroupMicListRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 作用：获取视频列表
     */
    void getVideoList(PacketBase.TGroupRequest tGroupRequest, ServiceCallBack<PacketBase.TGroupResponse> tGroupResponseServiceCallBack);

    /**
     *  自己上麦
     */
    void micUp(int enventID,RalteDorTGroupMicList.TGroupMicAddMeRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 让他人上麦
     */
    void micAddOther(int enventID,RalteDorTGroupMicList.TGroupMicAddOtherRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 让他人下视频
     */
    void videoDelOther(PacketBase.TGroupRequest tGroupRequest, ServiceCallBack<PacketBase.TGroupResponse> tGroupResponseServiceCallBack);

    /**
     * 自己下麦
     */
    void micDown(int enventID,RalteDorTGroupMicList.TGroupMicDelMeRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 让他人下麦
     */
    void micDelOther(int enventID,RalteDorTGroupMicList.TGroupMicDelOtherRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 获取举手列表
     */
    void getHandUpList(int enventID, RalteDorTGroupHandUp.TGroupHandupListRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 举手
     */
    void handUp(int enventID,RalteDorTGroupHandUp.TGroupHandupAddRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 放下
     * {@hide}
     */
    void handDown(int enventID,RalteDorTGroupHandUp.TGroupHandupDelRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 描述：请求视频邀请列表
     */
    void requestVideoInviteList(int eventID, ServiceCallBack<PacketBase.Packet> callBack);

    /**
     * 描述：请求转为语音
     */
    void requestConvertToVoice(int eventID, ServiceCallBack<PacketBase.Packet> callBack);

    /**
     * 描述：请求结束视频和语音
     */
    void requestFinishVideoAndVoice(int eventID, ServiceCallBack<PacketBase.Packet> callBack);



    /**
     * 描述：取消上麦邀请
     */
    void sendCancelMicInvite(int eventID, int userId, ServiceCallBack<PacketBase.Packet> callBack);
    /**
     * 描述：老师取消邀请用户开视频或语音
     */
    void sendCancelVideoInvite(int eventId, int userId, ServiceCallBack<PacketBase.Packet> callBack);

    /**
     * 描述：老师邀请用户开视频或语音
     */
    void sendInviteVideo(int eventID, int userId, ServiceCallBack<PacketBase.Packet> callBack);

    /**
     * 描述：老师邀请用户开视频返回结果
     */
    void sendInviteVideoAnswer(int eventId, int userId, ServiceCallBack<PacketBase.Packet> callBack);



}
