package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;

/**
 * 描述：道具相关接口
 */
public interface TGroupPropsService {

    /**
     * 向SERVER发送奖品接收请求
     */
    void requestFlowerReceive(int eventID, RalteDorTGroupFlower.TGroupFlowerRecvRequest tGroupFlowerRecvRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 向SERVER发送奖品赠送请求
     */
    void requestFlowerPresent(int eventID, RalteDorTGroupFlower.TGroupFlowerPResponseentRequest tGroupFlowerPResponseentRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);



    /**
     * 向SERVER发送奖品接收汇总请求
     */
    void requestFlowerIncSend(int eventID, RalteDorTGroupFlower.TGroupFlowerIncSendRequest tGroupFlowerIncSendRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

}
