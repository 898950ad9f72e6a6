/*
 * Sends buddy requests to the server over TCP; each public method only fixes a main command and
 * sub-command and passes the request and callback on. Three routes are used: the private
 * sendRequest helper for RalteDorIMBuddy messages, RemoteUtils.tcpRequest with explicit request
 * and response body cases for PacketBase messages, and HJActionSession.tcpRequest for methods
 * whose callers supply an HJActionCallback. The only state is the lazily created singleton, so the
 * methods can be called in any order. Methods that take no callback pass null in its place.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import raltedor.pb.im.buddy.RalteDorIMBuddy;

import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.BuddyService;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.pb.PacketBase;

public class BuddyServiceImpl implements BuddyService {
    /**
     * The single shared instance; it stays null until the first getInstance call creates it.
     */
    private static BuddyServiceImpl instance;

    /**
     * Used only by the four PacketBase.UserInfoRequest methods. The buddy protobuf and
     * BuddyRequest methods write their main command 3 as a literal instead.
     */
    private final static int MAIN_CMD = 5;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private BuddyServiceImpl() {

    }

    /*
    * 使用单例模式
    *
     */
    public static BuddyServiceImpl getInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists. The
        // inner check, done while holding the class lock, stops two threads that both passed the
        // outer check from each building an instance.
        if (instance == null) {
            synchronized (BuddyServiceImpl.class) {
                if (instance == null) {
                    instance = new BuddyServiceImpl();
                }

                // Returns from inside the lock on the creating path; this is the same value the
                // final return would give.
                return instance;
            }
        }
        return instance;
    }

    @Override
    public void getBuddyList(RalteDorIMBuddy.BuddyListRequest request,
                             ServiceCallBack<RalteDorIMBuddy.BuddyListResponse> callBack) {
        // Sub-command 1 under main command 3. The PacketBase overload of getBuddyList also uses
        // sub-command 1, but under MAIN_CMD 5 with different message types.
        sendRequest(1, request, callBack);
    }


    @Override
    public void getBuddyInfo(RalteDorIMBuddy.BuddyInfoRequest request,
                             ServiceCallBack<RalteDorIMBuddy.BuddyInfoResponse> callBack) {
        // Both getBuddyInfo overloads send sub-command 6; they differ only in whether a callback
        // is passed.
        sendRequest(6, request, callBack);
    }

    @Override
    public void getBuddyInfo(RalteDorIMBuddy.BuddyInfoRequest request) {
        // Passes null for the callback, so the caller gets no handle on the BuddyInfoResponse.
        sendRequest(6, request, null);
    }

    @Override
    public void setBuddyRemark(RalteDorIMBuddy.SetBuddyRemarkRequest request,
                               ServiceCallBack<RalteDorIMBuddy.SetBuddyRemarkResponse> callBack) {
        sendRequest(8, request, callBack);
    }

    @Override
    public void createBuddyGroup(RalteDorIMBuddy.CreateBuddyGroupRequest request,
                                 ServiceCallBack<RalteDorIMBuddy.CreateBuddyGroupResponse> callBack) {
        sendRequest(10, request, callBack);
    }

    @Override
    public void deleteBuddyGroup(RalteDorIMBuddy.DeleteBuddyGroupRequest request,
                                 ServiceCallBack<RalteDorIMBuddy.DeleteBuddyGroupResponse> callBack) {
        sendRequest(12, request, callBack);
    }

    @Override
    public void addUserToBuddyGroup(RalteDorIMBuddy.AddUserToBuddyGroupRequest request,
                                    ServiceCallBack<RalteDorIMBuddy.AddUserToBuddyGroupResponse> callBack) {
        sendRequest(13, request, callBack);
    }

    @Override
    public void getBuddyGroupList(RalteDorIMBuddy.BuddyGroupListRequest request,
                                  ServiceCallBack<RalteDorIMBuddy.BuddyGroupListResponse> callBack) {
        sendRequest(24, request, callBack);
    }

    @Override
    public void renameBuddyGroup(RalteDorIMBuddy.RenameBuddyGroupRequest request,
                                 ServiceCallBack<RalteDorIMBuddy.RenameBuddyGroupResponse> callBack) {
        sendRequest(28, request, callBack);
    }

    @Override
    public void updateBuddyGroupOrder(RalteDorIMBuddy.UpdateBuddyGroupOrderRequest request,
                                      ServiceCallBack<RalteDorIMBuddy.UpdateBuddyGroupOrderResponse> callBack) {
        sendRequest(30, request, callBack);
    }

    @Override
    public void getBuddyCurrentRoom(RalteDorIMBuddy.BuddyCurrentRoomRequest request,
                                    ServiceCallBack<RalteDorIMBuddy.BuddyCurrentRoomResponse> callBack) {
        sendRequest(32, request, callBack);
    }

    @Override
    public void getBuddyMisState(RalteDorIMBuddy.BuddyMisStateRequest request,
                                 ServiceCallBack<RalteDorIMBuddy.BuddyMisStateResponse> callBack) {
        sendRequest(35, request, callBack);
    }

    @Override
    public void sendMessage(PacketBase.BuddyRequest request, final ServiceCallBack<PacketBase.BuddyResponse> callBack) {
        // Body-case form: BUDDY_REQUEST is named as the request body case and BUDDY_RESPONSE as
        // the expected response case, with main command 3 and sub-command 17. The callBack
        // parameter is final but is passed straight through.
        RemoteUtils.tcpRequest(3, 17,
                PacketBase.Packet.BodyCase.BUDDY_REQUEST,
                request, PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callBack);
    }

    @Override
    public void getBuddyOnlineStatus(RalteDorIMBuddy.BuddyOnlineStatusRequest request,
                                     ServiceCallBack<RalteDorIMBuddy.BuddyOnlineStatusResponse> callBack) {
        sendRequest(38, request, callBack);
    }

    @Override
    public void getBuddySimpleInfo(RalteDorIMBuddy.BuddySimpleInfoRequest request,
                                   ServiceCallBack<RalteDorIMBuddy.BuddySimpleInfoResponse> callBack) {
        sendRequest(40, request, callBack);
    }

    @Override
    public void getBuddyListForApp(RalteDorIMBuddy.BuddyListForAppRequest request,
                                   ServiceCallBack<RalteDorIMBuddy.BuddyListForAppResponse> callBack) {
        sendRequest(42, request, callBack);
    }

    @Override
    public void applyAddBuddyMessage(RalteDorIMBuddy.ApplyAddBuddyMessage request) {
        // Takes no callback; the message goes out with a null callback under sub-command 3.
        sendRequest(3, request, null);
    }

    @Override
    public void answerAddBuddyMessage(RalteDorIMBuddy.AnswerAddBuddyMessage request) {
        // Like applyAddBuddyMessage, this passes a null callback, here with sub-command 4.
        sendRequest(4, request, null);
    }

    @Override
    public void deleteBuddy(RalteDorIMBuddy.DeleteBuddyRequest request,
                            ServiceCallBack<RalteDorIMBuddy.DeleteBuddyResponse> callBack) {
        sendRequest(14, request, callBack);
    }

    @Override
    public void getBuddyList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callBack) {
        // The four UserInfoRequest methods share MAIN_CMD and the USERINFO body cases. They differ
        // only in sub-command: 1 here, then 3, 5 and 7.
        RemoteUtils.tcpRequest(MAIN_CMD, 1,
                PacketBase.Packet.BodyCase.USERINFO_REQUEST, request,
                PacketBase.Packet.BodyCase.USERINFO_RESPONSE, callBack);
    }

    @Override
    public void getBuddyInfoList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callBack) {
        RemoteUtils.tcpRequest(MAIN_CMD, 3,
                PacketBase.Packet.BodyCase.USERINFO_REQUEST, request,
                PacketBase.Packet.BodyCase.USERINFO_RESPONSE, callBack);
    }

    @Override
    public void getBuddyRemarkList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callBack) {
        RemoteUtils.tcpRequest(MAIN_CMD, 5,
                PacketBase.Packet.BodyCase.USERINFO_REQUEST, request,
                PacketBase.Packet.BodyCase.USERINFO_RESPONSE, callBack);
    }

    @Override
    public void getBuddyListRecently(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callBack) {
        RemoteUtils.tcpRequest(MAIN_CMD, 7,
                PacketBase.Packet.BodyCase.USERINFO_REQUEST, request,
                PacketBase.Packet.BodyCase.USERINFO_RESPONSE, callBack);
    }

    @Override
    public void sendAckMessage(PacketBase.BuddyRequest buddyRequest,
                               ServiceCallBack<PacketBase.BuddyResponse> callBack) {
        // Same pattern as sendMessage, main command 3 with BUDDY body cases, but sub-command 20.
        RemoteUtils.tcpRequest(
                3,
                20,
                PacketBase.Packet.BodyCase.BUDDY_REQUEST, buddyRequest,
                PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callBack);
    }

    @Override
    public void getBuddyFollowList(PacketBase.BuddyRequest buddyRequest,
                                   HJActionCallback<PacketBase.BuddyResponse> callBack) {
        // Goes to HJActionSession directly instead of RemoteUtils, because the caller's
        // HJActionCallback is passed through unchanged. The other four HJAction methods follow the
        // same shape with sub-commands 26, 39, 34 and 37.
        HJActionSession.getInstance().tcpRequest(3,
                24,
                PacketBase.Packet.BodyCase.BUDDY_REQUEST, buddyRequest,
                PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callBack);
    }

    @Override
    public void getUserInfoList(PacketBase.BuddyRequest buddyRequest,
                                HJActionCallback<PacketBase.BuddyResponse> callBack) {
        HJActionSession.getInstance().tcpRequest(3,
                26,
                PacketBase.Packet.BodyCase.BUDDY_REQUEST, buddyRequest,
                PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callBack);
    }

    @Override
    public void sendBuddyChatMsgRead(PacketBase.BuddyRequest buddyRequest,
                                     HJActionCallback<PacketBase.BuddyResponse> callBack) {
        HJActionSession.getInstance().tcpRequest(
                3,
                39,
                PacketBase.Packet.BodyCase.BUDDY_REQUEST, buddyRequest,
                PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callBack);
    }

    @Override
    public void requestRecallMsg(PacketBase.BuddyRequest message,
                                 HJActionCallback<PacketBase.BuddyResponse> callBack) {
        HJActionSession.getInstance().tcpRequest(3,
                34,
                PacketBase.Packet.BodyCase.BUDDY_REQUEST, message,
                PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callBack);
    }

    @Override
    public void requestHistoryRecallMsg(PacketBase.BuddyRequest message,
                                        HJActionCallback<PacketBase.BuddyResponse> callBack) {
        HJActionSession.getInstance().tcpRequest(3,
                37,
                PacketBase.Packet.BodyCase.BUDDY_REQUEST, message,
                PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callBack);
    }

    // Buddy protobuf requests go out under main command 3
    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(int subCmd, T1 request, ServiceCallBack<T2> callBack) {
        // T2 ties the callback's response type to whatever the caller declared, and callers may
        // pass null when they expect no reply.
        RemoteUtils.tcpRequest(3, subCmd, request, callBack);
    }
}
