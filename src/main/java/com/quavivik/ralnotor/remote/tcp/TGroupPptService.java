package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.pb.PacketBase;

/**
 * 描述：PPT相关接口
 */
public interface TGroupPptService {

    /**
     *
     * @hide
     * 房间PPT
     */
    void requestPptDemonstrate(int eventID, RalteDorTGroupPPT.TGroupPptDemonstrateRequest tGroupPptDemonstrateRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 向SERVER发送TGroupPptWbElementsRequest请求
     */
    void requestPptWbElements(int eventID, RalteDorTGroupPPT.TGroupPptWbElementsRequest tGroupPptWbElementsRequest, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> tGroupCommandBaseServiceCallBack);

    /**
     * 设置PPT的互动区
     *
     * @hide
     */
    void requestPptInteractSet(PacketBase.TGroupRequest tGroupRequest, ServiceCallBack<PacketBase.TGroupResponse> tGroupResponseServiceCallBack);

    /**
     * 获取课件的互动区用户信息
     * @hide
     */
    void requestPptInteractUserList(PacketBase.TGroupRequest tGroupRequest, ServiceCallBack<PacketBase.TGroupResponse> tGroupResponseServiceCallBack);
    /**
     * 播放PPT动画
     * @hide
     */
    void requestPptSendAnimationMsg(PacketBase.TGroupRequest tGroupRequest, ServiceCallBack<PacketBase.TGroupResponse> tGroupResponseServiceCallBack);


}
