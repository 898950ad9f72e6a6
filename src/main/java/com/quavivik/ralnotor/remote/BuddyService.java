/*
 * Declares the buddy operations: online status, buddy lists, buddy groups, remarks, profile info,
 * add-buddy messages and chat. Most methods take a request message plus a ServiceCallBack typed
 * with its response. A few take only a message, so no reply type is declared for them.
 * getBuddyRemarkList, getBuddyInfoList, getBuddyListRecently and one getBuddyList overload share
 * the PacketBase UserInfoRequest/UserInfoResponse pair, so their signatures differ only by method
 * name.
 */
package com.quavivik.ralnotor.remote;

import raltedor.pb.im.buddy.RalteDorIMBuddy;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.pb.PacketBase;

public interface BuddyService {

    void getBuddyOnlineStatus(RalteDorIMBuddy.BuddyOnlineStatusRequest request, ServiceCallBack<RalteDorIMBuddy.BuddyOnlineStatusResponse> callback);

    /**
     * One of two getBuddyList overloads; the argument type picks which one is called.
     */
    void getBuddyList(RalteDorIMBuddy.BuddyListRequest request, ServiceCallBack<RalteDorIMBuddy.BuddyListResponse> callback);

    void getBuddyListForApp(RalteDorIMBuddy.BuddyListForAppRequest request, ServiceCallBack<RalteDorIMBuddy.BuddyListForAppResponse> callback);

    void getBuddyRemarkList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void createBuddyGroup(RalteDorIMBuddy.CreateBuddyGroupRequest request, ServiceCallBack<RalteDorIMBuddy.CreateBuddyGroupResponse> callback);

    void updateBuddyGroupOrder(RalteDorIMBuddy.UpdateBuddyGroupOrderRequest request, ServiceCallBack<RalteDorIMBuddy.UpdateBuddyGroupOrderResponse> callback);

    void renameBuddyGroup(RalteDorIMBuddy.RenameBuddyGroupRequest request, ServiceCallBack<RalteDorIMBuddy.RenameBuddyGroupResponse> callback);

    void deleteBuddyGroup(RalteDorIMBuddy.DeleteBuddyGroupRequest request, ServiceCallBack<RalteDorIMBuddy.DeleteBuddyGroupResponse> callback);

    void deleteBuddy(RalteDorIMBuddy.DeleteBuddyRequest request, ServiceCallBack<RalteDorIMBuddy.DeleteBuddyResponse> callback);

    void getBuddyInfoList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void getBuddySimpleInfo(RalteDorIMBuddy.BuddySimpleInfoRequest request, ServiceCallBack<RalteDorIMBuddy.BuddySimpleInfoResponse> callback);

    void getBuddyInfo(RalteDorIMBuddy.BuddyInfoRequest request, ServiceCallBack<RalteDorIMBuddy.BuddyInfoResponse> callback);

    /**
     * Takes the same request as the overload above but no callback, so this signature gives the
     * caller no response.
     */
    void getBuddyInfo(RalteDorIMBuddy.BuddyInfoRequest request);

    /**
     * The PacketBase overload of getBuddyList; passing a BuddyListRequest resolves to the
     * RalteDorIMBuddy version above instead.
     */
    void getBuddyList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void getBuddyMisState(RalteDorIMBuddy.BuddyMisStateRequest request, ServiceCallBack<RalteDorIMBuddy.BuddyMisStateResponse> callback);

    void getBuddyCurrentRoom(RalteDorIMBuddy.BuddyCurrentRoomRequest request, ServiceCallBack<RalteDorIMBuddy.BuddyCurrentRoomResponse> callback);

    /**
     * Returns nothing and takes no callback, as does answerAddBuddyMessage below.
     */
    void applyAddBuddyMessage(RalteDorIMBuddy.ApplyAddBuddyMessage message);

    void answerAddBuddyMessage(RalteDorIMBuddy.AnswerAddBuddyMessage message);

    void getBuddyGroupList(RalteDorIMBuddy.BuddyGroupListRequest request, ServiceCallBack<RalteDorIMBuddy.BuddyGroupListResponse> callback);

    void setBuddyRemark(RalteDorIMBuddy.SetBuddyRemarkRequest request, ServiceCallBack<RalteDorIMBuddy.SetBuddyRemarkResponse> callback);

    /**
     * The callback is typed with BuddyChatNotify rather than a response type.
     */
    void sendMessage(RalteDorIMBuddy.BuddyChatMessage message, ServiceCallBack<RalteDorIMBuddy.BuddyChatNotify> callback);

    void getBuddyListRecently(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callback);

    /**
     * 将用户添加到好友分组
     */
    void addUserToBuddyGroup(RalteDorIMBuddy.AddUserToBuddyGroupRequest request, ServiceCallBack<RalteDorIMBuddy.AddUserToBuddyGroupResponse> callback);

}
