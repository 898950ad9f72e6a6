/*
 * Sends buddy-list, buddy-group and buddy chat requests over TCP through RemoteUtils.tcpRequest,
 * with replies going to the caller's ServiceCallBack. Most methods go through sendRequest, which
 * fixes the first command value at 3 and takes a sub-command chosen per method. The four methods
 * that take PacketBase.UserInfoRequest use MAIN_CMD 5 together with the USERINFO request and
 * response body cases. applyAddBuddyMessage, answerAddBuddyMessage and the one-argument
 * getBuddyInfo pass null as the callback. Callers share one instance that getInstance creates on
 * first use.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.im.buddy.RalteDorIMBuddy;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.BuddyService;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.pb.PacketBase;

import com.google.protobuf.MessageLite;

/**
 * 好友相关接口实例类
 * 
 */
public class BuddyServiceImpl implements BuddyService {

    /**
     * Used only by the four UserInfoRequest methods. sendRequest uses 3 instead.
     */
    private final static int MAIN_CMD = 5;
    private static BuddyServiceImpl instance = null;

    private BuddyServiceImpl() {
    };

    /**
     * 获取好友相关接口对象
     * 
     * @return 好友相关接口对象
     */
    public static BuddyServiceImpl getInstance() {

        if (null == BuddyServiceImpl.instance) {
            synchronized (BuddyServiceImpl.class) {
                // Second check under the class lock, so two threads that both saw null do not
                // build two instances.
                if (null == BuddyServiceImpl.instance) {
                    BuddyServiceImpl.instance = new BuddyServiceImpl();
                }

                return BuddyServiceImpl.instance;
            }
        }
        return BuddyServiceImpl.instance;
    }

    @Override
    public void getBuddyList(final RalteDorIMBuddy.BuddyListRequest request,
            final ServiceCallBack<RalteDorIMBuddy.BuddyListResponse> back) {
        // Sub-command 1 under 3. The UserInfoRequest overload of getBuddyList further down also
        // uses sub-command 1, but under MAIN_CMD 5, so the two calls are distinct.
        sendRequest(1, request, back);
    }

    @Override
    public void getBuddyInfo(final RalteDorIMBuddy.BuddyInfoRequest request,
            final ServiceCallBack<RalteDorIMBuddy.BuddyInfoResponse> back) {
        sendRequest(6, request, back);
    }
    
    @Override
    public void getBuddyInfo(final RalteDorIMBuddy.BuddyInfoRequest request) {
    	// Same sub-command 6 as the overload above, but with a null callback.
    	sendRequest(6, request, null);
    }

    @Override
    public void setBuddyRemark(final RalteDorIMBuddy.SetBuddyRemarkRequest request,
            final ServiceCallBack<RalteDorIMBuddy.SetBuddyRemarkResponse> back) {
        // Within sendRequest each operation has its own sub-command. The two getBuddyInfo
        // overloads are the only ones that share a number (6).
        sendRequest(8, request, back);
    }

    @Override
    public void createBuddyGroup(final RalteDorIMBuddy.CreateBuddyGroupRequest request,
            final ServiceCallBack<RalteDorIMBuddy.CreateBuddyGroupResponse> back) {
        // The group operations use sub-commands 10, 12, 13, 24, 28 and 30.
        sendRequest(10, request, back);
    }

    @Override
    public void deleteBuddyGroup(final RalteDorIMBuddy.DeleteBuddyGroupRequest request,
            final ServiceCallBack<RalteDorIMBuddy.DeleteBuddyGroupResponse> back) {
        sendRequest(12, request, back);
    }

    @Override
    public void addUserToBuddyGroup(final RalteDorIMBuddy.AddUserToBuddyGroupRequest request,
            final ServiceCallBack<RalteDorIMBuddy.AddUserToBuddyGroupResponse> back) {
        sendRequest(13, request, back);
    }

    @Override
    public void getBuddyGroupList(final RalteDorIMBuddy.BuddyGroupListRequest request,
            final ServiceCallBack<RalteDorIMBuddy.BuddyGroupListResponse> back) {
        sendRequest(24, request, back);
    }

    @Override
    public void renameBuddyGroup(final RalteDorIMBuddy.RenameBuddyGroupRequest request,
            final ServiceCallBack<RalteDorIMBuddy.RenameBuddyGroupResponse> back) {
        sendRequest(28, request, back);
    }

    @Override
    public void updateBuddyGroupOrder(final RalteDorIMBuddy.UpdateBuddyGroupOrderRequest request,
            final ServiceCallBack<RalteDorIMBuddy.UpdateBuddyGroupOrderResponse> back) {
        sendRequest(30, request, back);
    }

    @Override
    public void getBuddyCurrentRoom(final RalteDorIMBuddy.BuddyCurrentRoomRequest request,
            final ServiceCallBack<RalteDorIMBuddy.BuddyCurrentRoomResponse> back) {
        sendRequest(32, request, back);
    }

    @Override
    public void getBuddyMisState(final RalteDorIMBuddy.BuddyMisStateRequest request,
            final ServiceCallBack<RalteDorIMBuddy.BuddyMisStateResponse> back) {
        sendRequest(35, request, back);
    }

    @Override
    public void sendMessage(final RalteDorIMBuddy.BuddyChatMessage request,
            final ServiceCallBack<RalteDorIMBuddy.BuddyChatNotify> back) {
        // The callback here is typed for BuddyChatNotify rather than a ...Response message like
        // the other methods.
        sendRequest(37, request, back);
    }
    
    @Override
    public void getBuddyOnlineStatus(final RalteDorIMBuddy.BuddyOnlineStatusRequest request,
            final ServiceCallBack<RalteDorIMBuddy.BuddyOnlineStatusResponse> back) {
        sendRequest(38, request, back);
    }

    @Override
    public void getBuddySimpleInfo(final RalteDorIMBuddy.BuddySimpleInfoRequest request,
            final ServiceCallBack<RalteDorIMBuddy.BuddySimpleInfoResponse> back) {
        sendRequest(40, request, back);
    }
    
    @Override
    public void getBuddyListForApp(final RalteDorIMBuddy.BuddyListForAppRequest request,
            final ServiceCallBack<RalteDorIMBuddy.BuddyListForAppResponse> back) {
        sendRequest(42, request, back);
    }
    
    @Override
    public void applyAddBuddyMessage(final RalteDorIMBuddy.ApplyAddBuddyMessage request) {
        // Sub-commands 3 and 4 send the add-buddy apply and answer messages with no callback.
        sendRequest(3, request, null);
    }
    
    @Override
    public void answerAddBuddyMessage(final RalteDorIMBuddy.AnswerAddBuddyMessage request) {
        sendRequest(4, request, null);
    }

    @Override
    public void deleteBuddy(final RalteDorIMBuddy.DeleteBuddyRequest request,
            final ServiceCallBack<RalteDorIMBuddy.DeleteBuddyResponse> back) {
        sendRequest(14, request, back);
    }
    
    @Override
    public void getBuddyList(final PacketBase.UserInfoRequest request,
            final ServiceCallBack<PacketBase.UserInfoResponse> back) {
        // Uses the tcpRequest overload that also names the request and response body cases, which
        // sendRequest does not pass.
        RemoteUtils.tcpRequest(MAIN_CMD, 1, PacketBase.Packet.BodyCase.USERINFO_REQUEST, request,
                PacketBase.Packet.BodyCase.USERINFO_RESPONSE, back);

    }

    @Override
    public void getBuddyInfoList(final PacketBase.UserInfoRequest request,
            final ServiceCallBack<PacketBase.UserInfoResponse> back) {
        // All four UserInfoRequest methods share the same request and reply types and differ only
        // in sub-command: 1, 3, 5 and 7.
        RemoteUtils.tcpRequest(MAIN_CMD, 3, PacketBase.Packet.BodyCase.USERINFO_REQUEST, request,
                PacketBase.Packet.BodyCase.USERINFO_RESPONSE, back);
    }

    @Override
    public void getBuddyRemarkList(final PacketBase.UserInfoRequest request,
            final ServiceCallBack<PacketBase.UserInfoResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 5, PacketBase.Packet.BodyCase.USERINFO_REQUEST, request,
                PacketBase.Packet.BodyCase.USERINFO_RESPONSE, back);

    }

    @Override
    public void getBuddyListRecently(final PacketBase.UserInfoRequest request,
            final ServiceCallBack<PacketBase.UserInfoResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 7, PacketBase.Packet.BodyCase.USERINFO_REQUEST, request,
                PacketBase.Packet.BodyCase.USERINFO_RESPONSE, back);

    }

    /**
     * 发送请求接口
     * 
     * @param <T1>
     *            请求数据类型
     * @param <T2>
     *            返回数据类型
     * @param subCmd
     *            子命令
     * @param data
     *            请求数据
     */
    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(final int subCmd,
            final T1 data, final ServiceCallBack<T2> back) {
        // Every call made through here uses 3 as the first value, so only subCmd tells the
        // operations apart. T2 is fixed only by the callback's declared type.
        RemoteUtils.tcpRequest(3, subCmd, data, back);
    }
}
