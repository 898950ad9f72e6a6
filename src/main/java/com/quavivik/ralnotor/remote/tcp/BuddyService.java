package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.im.buddy.RalteDorIMBuddy;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.pb.PacketBase;

/**
 * 描述：好友相关接口
 */
public interface BuddyService {
   

    /**
     * 作用:发送消息
     */
    void sendMessage(PacketBase.BuddyRequest buddyRequest, ServiceCallBack<PacketBase.BuddyResponse> callBack);

    /**
     * 作用:获取关注列表
     */
    void getBuddyFollowList(PacketBase.BuddyRequest buddyRequest, HJActionCallback<PacketBase.BuddyResponse> callBack);

    /**
     * 作用:获取用户信息列表
     */
    void getUserInfoList(PacketBase.BuddyRequest buddyRequest, HJActionCallback<PacketBase.BuddyResponse> callBack);
    /**
     * 作用:发送会话消息已读状态
     */
    void sendBuddyChatMsgRead(PacketBase.BuddyRequest buddyRequest, HJActionCallback<PacketBase.BuddyResponse> callBack);
    /**
     * 作用:请求用户的最近聊天列表
     */
    void getBuddyListRecently(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callBack);

    /**
     * 作用:获取好友列表
     */
    void getBuddyList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callBack);

    /**
     * 作用:获取好友原始列表
     */
    void getBuddyInfoList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callBack);

    /**
     * 作用:获取原始好友列表--别名
     */
    void getBuddyRemarkList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callBack);


    /**
     * 作用：回应加好友消息
     */
    void answerAddBuddyMessage(RalteDorIMBuddy.AnswerAddBuddyMessage request);

    /**
     * 作用：请求加好友消息
     */
    void applyAddBuddyMessage(RalteDorIMBuddy.ApplyAddBuddyMessage request);

    /**
     * 作用：获取好友列表
     */
    void getBuddyList(RalteDorIMBuddy.BuddyListRequest request, ServiceCallBack<RalteDorIMBuddy.BuddyListResponse> callBack);


    /**
     * 作用：获取好友列表(App)
     */
    void getBuddyListForApp(RalteDorIMBuddy.BuddyListForAppRequest request,ServiceCallBack<RalteDorIMBuddy.BuddyListForAppResponse> callBack);

    /**
     * 作用：获取好友详情
     */
    void getBuddyInfo(RalteDorIMBuddy.BuddyInfoRequest request);

    /**
     * 作用：获取好友详情
     */
    void getBuddyInfo(RalteDorIMBuddy.BuddyInfoRequest request, ServiceCallBack<RalteDorIMBuddy.BuddyInfoResponse> responseCallback);

    /**
     * 作用：获取用户当前的MIS状态
     */
    void getBuddyMisState(RalteDorIMBuddy.BuddyMisStateRequest request, ServiceCallBack<RalteDorIMBuddy.BuddyMisStateResponse> callBack);

    /**
     * 作用：获取好友在线信息
     */
    void getBuddyOnlineStatus(RalteDorIMBuddy.BuddyOnlineStatusRequest request,ServiceCallBack<RalteDorIMBuddy.BuddyOnlineStatusResponse> callback);

    /**
     * 作用：获取好友简单信息
     */
    void getBuddySimpleInfo(RalteDorIMBuddy.BuddySimpleInfoRequest request,ServiceCallBack<RalteDorIMBuddy.BuddySimpleInfoResponse> callBack);

    /**
     * 作用：请求好友当前的房间
     */
    void getBuddyCurrentRoom(RalteDorIMBuddy.BuddyCurrentRoomRequest request,ServiceCallBack<RalteDorIMBuddy.BuddyCurrentRoomResponse> callback);

    /**
     * 作用：创建好友分组
     */
    void createBuddyGroup(RalteDorIMBuddy.CreateBuddyGroupRequest request,ServiceCallBack<RalteDorIMBuddy.CreateBuddyGroupResponse> callback);

    /**
     * 作用：删除好友分组
     */
    void deleteBuddyGroup(RalteDorIMBuddy.DeleteBuddyGroupRequest request,ServiceCallBack<RalteDorIMBuddy.DeleteBuddyGroupResponse> callBack);

    /**
     * 作用：删除好友
     */
    void deleteBuddy(RalteDorIMBuddy.DeleteBuddyRequest request, ServiceCallBack<RalteDorIMBuddy.DeleteBuddyResponse> callback);

    /**
     * 作用：获取好友分组列表
     */
    void getBuddyGroupList(RalteDorIMBuddy.BuddyGroupListRequest request,ServiceCallBack<RalteDorIMBuddy.BuddyGroupListResponse> callBack);

    /**
     * 作用：把好友添加到用户组
     */
    void addUserToBuddyGroup(RalteDorIMBuddy.AddUserToBuddyGroupRequest request,ServiceCallBack<RalteDorIMBuddy.AddUserToBuddyGroupResponse> callback);

    /**
     *作用：修改好友分组名
     */
    void renameBuddyGroup(RalteDorIMBuddy.RenameBuddyGroupRequest request,ServiceCallBack<RalteDorIMBuddy.RenameBuddyGroupResponse> callBack);

    /**
     * 作用：更新好友分组顺序号
     */
    void updateBuddyGroupOrder(RalteDorIMBuddy.UpdateBuddyGroupOrderRequest request,ServiceCallBack<RalteDorIMBuddy.UpdateBuddyGroupOrderResponse> callback);

    /**
     * 描述：设置好友别名(备注)
     */
    void setBuddyRemark(RalteDorIMBuddy.SetBuddyRemarkRequest request,ServiceCallBack<RalteDorIMBuddy.SetBuddyRemarkResponse> callBack);


    /**
     * 描述：请求消息撤回
     */
    void requestRecallMsg(PacketBase.BuddyRequest buddyRequest,HJActionCallback<PacketBase.BuddyResponse> callBack);
    /**
     * 描述：请求历史消息撤回
     */
    void requestHistoryRecallMsg(PacketBase.BuddyRequest buddyRequest,HJActionCallback<PacketBase.BuddyResponse> callBack);
    /**
     * 描述：发送消息回执
     */
    void sendAckMessage(PacketBase.BuddyRequest buddyRequest, ServiceCallBack<PacketBase.BuddyResponse> callBack);

}
