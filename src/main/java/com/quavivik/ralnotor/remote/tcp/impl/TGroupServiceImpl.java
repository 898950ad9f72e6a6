/*
 * Builds and sends group-related TCP requests through one shared singleton, and each method pairs
 * a typed request with a main command and a fixed sub-command number. Most methods go through the
 * private sendRequest helper. It fixes the main command to MAIN_CMD and hands a protobuf
 * extension, the body and a group id to RemoteUtils.tcpRequest, so the body travels as an
 * extension of TGroupCommandBase. Other methods call RemoteUtils.tcpRequest directly with Packet
 * body cases, either TGROUP_REQUEST/TGROUP_RESPONSE under MAIN_CMD or
 * USERINFO_REQUEST/USERINFO_RESPONSE under USERINFO_MAIN_CMD, and four send through
 * HJActionSession with an HJActionCallback. The only shared state is the lazily created instance,
 * and no method keeps per-request state, so calls need no particular order.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import raltedor.pb.search.RalteDorSearch.SearchGroupMemberRequest;
import raltedor.pb.search.RalteDorSearch.SearchGroupMemberResponse;
import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupMediaInfoRequest;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupRecordInfoRequest;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupRecordUsableTimeRequest;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupSpeakListRequest;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupStartRecordRequest;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupStopRecordRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupActiveInfoRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupBaseInfoRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupBaseInfoResponse;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupCardListRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupCheckOpenGroupRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupCloseRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupDismissRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupGroupStatusRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupHeartBeat;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupInviteProcessRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupInviteUserRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupJoinProcessRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupJoinRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupListRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupMergeRencetGroupRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupModifyBaseInfoRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupModifyGnickRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupModifyUserIdentityRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupMyselfInfoRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupOfflineMsgRequestAction;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupOpenClassRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupOpenGroupRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupPowerMapRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupQuitRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupRecentListRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupRemoveMemberRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupStartLiveRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupStopLiveRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupUserActiveSwitchRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupUserInfoRequest;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupUserListRequest;
import raltedor.pb.tgroup.setting.RalteDorTGroupSetting.TGroupSetReceiveMediaRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupDesktopInfoRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoInfoRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoStartRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoStopRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVpDemonstrateRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVsUsableTimeRequest;

import com.google.protobuf.GeneratedMessageLite.GeneratedExtension;
import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.TGroupService;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.pb.PacketBase.Packet;
import com.quavivik.pb.PacketBase.TGroupRequest;
import com.quavivik.pb.PacketBase.TGroupResponse;
import com.quavivik.pb.PacketBase.UserInfoRequest;
import com.quavivik.pb.PacketBase.UserInfoResponse;

import static raltedor.pb.tgroup.media.RalteDorTGroupMedia.mediaInfoRequest;
import static raltedor.pb.tgroup.media.RalteDorTGroupMedia.recordInfoRequest;
import static raltedor.pb.tgroup.media.RalteDorTGroupMedia.recordUsableTimeRequest;
import static raltedor.pb.tgroup.media.RalteDorTGroupMedia.speakListRequest;
import static raltedor.pb.tgroup.media.RalteDorTGroupMedia.startRecordRequest;
import static raltedor.pb.tgroup.media.RalteDorTGroupMedia.stopRecordRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.activeInfoRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.baseInfoRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.baseInfoResponse;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.cardListRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.checkOpenGroupRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.closeRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.dismissRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.groupStatusRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.heartBeat;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.inviteProcessRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.inviteUserRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.joinProcessRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.joinRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.listRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.mergeRencetGroupRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.modifyBaseInfoRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.modifyGnickRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.modifyUserIdentityRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.myselfInfoRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.offlineMsgRequestAction;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.openClassRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.openGroupRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.powerMapRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.quitRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.recentListRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.removeMemberRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.startLiveRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.stopLiveRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.userActiveSwitchRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.userInfoRequest;
import static raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.userListRequest;
import static raltedor.pb.tgroup.setting.RalteDorTGroupSetting.setReceiveMediaRequest;
import static raltedor.pb.tgroup.video.RalteDorTGroupVideo.desktopInfoRequest;
import static raltedor.pb.tgroup.video.RalteDorTGroupVideo.videoInfoRequest;
import static raltedor.pb.tgroup.video.RalteDorTGroupVideo.videoStartRequest;
import static raltedor.pb.tgroup.video.RalteDorTGroupVideo.videoStopRequest;
import static raltedor.pb.tgroup.video.RalteDorTGroupVideo.vpDemonstrateRequest;
import static raltedor.pb.tgroup.video.RalteDorTGroupVideo.vsUsableTimeRequest;

/**
 * TCP服务
 *
 */
public class TGroupServiceImpl implements TGroupService {
    /** 单例 */
    private static TGroupServiceImpl instance;
    /** 默认群ID */
    private static final int DEFAULT_GROUP_ID = 0;
    /** 主协议号 */
    private static final int MAIN_CMD = 12;
    /** 主协议号 */
    private static final int USERINFO_MAIN_CMD = 5;

    /** 构造函数 */
    private TGroupServiceImpl() {
    }

    /**
     * 单例
     *
     * @return 实例
     */
    public static TGroupServiceImpl getInstance() {
        // The unlocked null check lets every call after the instance exists return it without
        // taking the class lock.
        if (null == instance) {
            // Locking on the class object makes concurrent first callers enter this block one at a
            // time.
            synchronized (TGroupServiceImpl.class) {
                // Checking again inside the lock matters: a thread that waited while another
                // thread built the instance finds it set here and does not build a second one.
                if (null == instance) {
                    instance = new TGroupServiceImpl();
                }

                // Returning inside the lock gives the caller the instance seen under the lock,
                // whether this thread created it or found it already set.
                return instance;
            }
        } else {
            return instance;
        }
    }

    /**
     * Traced example: getGroupOpenClass(7, req, cb) becomes sendRequest(39, openClassRequest, req,
     * 7, cb), which calls RemoteUtils.tcpRequest(12, 39, openClassRequest, req, 7, cb). Every
     * extension-based method below follows this same path and differs only in the sub-command and
     * the extension.
     */
    @Override
    public void getGroupOpenClass(int groupId, TGroupOpenClassRequest request,
                                  ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(39, openClassRequest, request, groupId, back);

    }

    /**
     * Sub-command 36 with the myselfInfoRequest extension, scoped to the given group id.
     */
    @Override
    public void getGroupMyselfInfo(int groupId, TGroupMyselfInfoRequest request,
                                   ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(36, myselfInfoRequest, request, groupId, back);
    }

    /**
     * Takes no group id, so the group slot gets a literal 0, the same value that DEFAULT_GROUP_ID
     * passes in requestMergeRecentGroup and requestGroupStatus.
     */
    @Override
    public void getGroupList(TGroupListRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(26, listRequest, request, 0, back);
    }

    /**
     * Wraps the caller's callback in a logging adapter, so the request mask, the reply's retCode
     * and json, and any failure are written under the GroupBaseInfo tag before the caller hears of
     * them. The caller still gets the whole TGroupCommandBase envelope, not the extracted
     * TGroupBaseInfoResponse.
     */
    @Override
    public void getGroupBaseInfo(int groupId, TGroupBaseInfoRequest request, final ServiceCallBack<TGroupCommandBase> callBack) {
        // request is dereferenced here, so a null request throws a NullPointerException before
        // anything is sent.
        LogUtils.d("GroupBaseInfo", "service->request.getBaseInfoMask = " + request.getBaseInfoMask());
        ServiceCallBack<TGroupCommandBase> callBack1 = new ServiceCallBack<TGroupCommandBase>() {
            @Override
            public void onSuccess(TGroupCommandBase tGroupCommandBase) {
                // Reads the baseInfoResponse extension from the reply only for logging. For an
                // unset singular message extension, protobuf returns its default instance, so the
                // log then shows default retCode and json values.
                TGroupBaseInfoResponse response = tGroupCommandBase.getExtension(baseInfoResponse);
                LogUtils.d("GroupBaseInfo", "service->retCode = " + response.getRetCode());
                LogUtils.d("GroupBaseInfo", "service->json = " + response.getJson());
                // Passes the unchanged envelope on, so the caller must call
                // getExtension(baseInfoResponse) itself to read the fields logged above.
                callBack.onSuccess(tGroupCommandBase);
            }

            @Override
            public void onFailure(Integer integer, String s) {
                LogUtils.d("GroupBaseInfo", " service->failed");
                // A failure reaches the caller only when a callback was supplied. With a null
                // callBack, a failure goes no further than the log line above.
                if (callBack != null) {
                    callBack.onFailure(integer, s);
                }

            }
        };
        // RemoteUtils receives the wrapper callBack1, not the caller's callback, so both outcomes
        // pass through the logging above first.
        sendRequest(16384, baseInfoRequest, request, groupId, callBack1);

    }

    /**
     * Sub-command 16389 carries a TGroupModifyGnickRequest under the modifyGnickRequest extension.
     */
    @Override
    public void setGroupUserGnick(int groupId, TGroupModifyGnickRequest request,
                                  ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(16389, modifyGnickRequest, request, groupId, back);
    }

    /**
     * Sub-command 16398 with the openGroupRequest extension. requestCheckOpenGroup further down
     * uses a separate sub-command and request type.
     */
    @Override
    public void openGroup(int groupId, TGroupOpenGroupRequest request,
                          ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(16398, openGroupRequest, request, groupId, back);
    }

    /**
     * Has no callback parameter and passes null, so no reply or error is delivered through this
     * method. groupHeartBeat, getGroupPowerMap, requestGroupStatus and requestOfflineMessage do
     * the same.
     */
    @Override
    public void closeGroup(int groupId, TGroupCloseRequest request) {
        sendRequest(9, closeRequest, request, groupId, null);
    }

    /**
     * Sub-command 12 happens to equal MAIN_CMD in value only. RemoteUtils still receives MAIN_CMD
     * as the main command and 12 as the sub-command.
     */
    @Override
    public void getGroupUserList(int groupId, TGroupUserListRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(12, userListRequest, request, groupId, back);
    }

    /**
     * The heartbeat uses sub-command 0 and still carries the group id, so each heartbeat is sent
     * for one specific group. No callback is passed.
     */
    @Override
    public void groupHeartBeat(int groupId, TGroupHeartBeat request) {
        sendRequest(0, heartBeat, request, groupId, null);
    }

    /**
     * A group-independent request like getGroupList, so the group id is a literal 0.
     */
    @Override
    public void getGroupRecentList(TGroupRecentListRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(54, recentListRequest, request, 0, back);
    }

    /**
     * Sub-command 16392 with the activeInfoRequest extension, distinct from requestMyActiveInfo,
     * which uses the Packet envelope through HJActionSession.
     */
    @Override
    public void getGroupActiveInfo(int groupId, TGroupActiveInfoRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(16392, activeInfoRequest, request, groupId, back);
    }

    /**
     * Sends without a callback, so whatever the power map reply holds is not returned through this
     * call.
     */
    @Override
    public void getGroupPowerMap(int groupId, TGroupPowerMapRequest request) {
        sendRequest(19, powerMapRequest, request, groupId, null);
    }

    /**
     * The media, speak-list, video, record and desktop requests that follow differ only in
     * sub-command and extension. The generic RequestType makes the compiler reject an extension
     * whose type does not match the body, such as a stop-video body under videoStartRequest.
     */
    @Override
    public void requestGroupMediaInfo(int groupId, TGroupMediaInfoRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(34304, mediaInfoRequest, request, groupId, back);
    }

    @Override
    public void requestSpeakList(int groupId, TGroupSpeakListRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(34307, speakListRequest, request, groupId, back);
    }

    /**
     * The video start, stop and usable-time requests that follow use nearby but separate
     * sub-commands, each with its own request type.
     */
    @Override
    public void requestVideoInfo(int groupId, TGroupVideoInfoRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(32928, videoInfoRequest, request, groupId, back);
    }

    @Override
    public void requestStartVideo(int groupId, TGroupVideoStartRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(32930, videoStartRequest, request, groupId, back);
    }

    @Override
    public void requestStopVideo(int groupId, TGroupVideoStopRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(32933, videoStopRequest, request, groupId, back);
    }

    @Override
    public void requestVideoUsableTime(int groupId, TGroupVsUsableTimeRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(32936, vsUsableTimeRequest, request, groupId, back);
    }

    /**
     * Start record, stop record, record info and record usable time each have their own
     * sub-command, so changing one number never affects the others.
     */
    @Override
    public void requestStartRecord(int groupId, TGroupStartRecordRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(16898, startRecordRequest, request, groupId, back);
    }

    @Override
    public void requestStopRecord(int groupId, TGroupStopRecordRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(16901, stopRecordRequest, request, groupId, back);
    }

    @Override
    public void requestRecordInfo(int groupId, TGroupRecordInfoRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(16896, recordInfoRequest, request, groupId, back);
    }

    @Override
    public void requestRecordUsableTime(int groupId, TGroupRecordUsableTimeRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(17032, recordUsableTimeRequest, request, groupId, back);
    }

    /**
     * Despite the method name, the body is a TGroupVpDemonstrateRequest sent under the
     * vpDemonstrateRequest extension with sub-command 33056.
     */
    @Override
    public void requestMediaVideoInfo(int groupId, TGroupVpDemonstrateRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(33056, vpDemonstrateRequest, request, groupId, back);
    }

    /**
     * Sub-command 34561 carries a TGroupSetReceiveMediaRequest from the setting package, not the
     * media package.
     */
    @Override
    public void setMediaReceive(int groupId, TGroupSetReceiveMediaRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(34561, setReceiveMediaRequest, request, groupId, back);
    }

    @Override
    public void requestDesktopInfo(int groupId, TGroupDesktopInfoRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(32896, desktopInfoRequest, request, groupId, back);
    }

    /**
     * Sub-command 16395 with the userActiveSwitchRequest extension, scoped to the group.
     */
    @Override
    public void requestUserActiveSwitch(int groupId, TGroupUserActiveSwitchRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(16395, userActiveSwitchRequest, request, groupId, back);
    }

    /**
     * Not scoped to one group, so DEFAULT_GROUP_ID (0) fills the group slot.
     */
    @Override
    public void requestMergeRecentGroup(TGroupMergeRencetGroupRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(4100, mergeRencetGroupRequest, request, DEFAULT_GROUP_ID, back);
    }

    /**
     * Uses DEFAULT_GROUP_ID and passes no callback, so neither a group nor a reply handler is tied
     * to this request.
     */
    @Override
    public void requestGroupStatus(TGroupGroupStatusRequest request) {
        sendRequest(4096, groupStatusRequest, request, DEFAULT_GROUP_ID, null);
    }

    /**
     * The join request and its processing step are separate sub-commands, 42 and 44, each with its
     * own body type. The processing call therefore builds a TGroupJoinProcessRequest rather than
     * reusing the join body.
     */
    @Override
    public void requestGroupJoin(int groupId, TGroupJoinRequest request,
                                 ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(42, joinRequest, request, groupId, back);
    }

    @Override
    public void requestProccessGroupJoin(int groupId, TGroupJoinProcessRequest request,
                                         ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(44, joinProcessRequest, request, groupId, back);
    }

    /**
     * The invite and its processing step follow the same split as join, with sub-commands 46 and
     * 48 and separate request types.
     */
    @Override
    public void inviteUserJoinGroup(int groupId, TGroupInviteUserRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(46, inviteUserRequest, request, groupId, back);
    }

    @Override
    public void requestProccessInvite(int groupId, TGroupInviteProcessRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(48, inviteProcessRequest, request, groupId, back);
    }

    @Override
    public void requestModifyUserIdentity(int groupId, TGroupModifyUserIdentityRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(12288, modifyUserIdentityRequest, request, groupId, back);
    }

    /**
     * Sub-command 17 here is sent under MAIN_CMD. getPatchUserGroupList also uses 17, but under
     * USERINFO_MAIN_CMD, so the two do not collide.
     */
    @Override
    public void requestGroupUserInfo(int groupId, TGroupUserInfoRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(17, userInfoRequest, request, groupId, back);
    }

    @Override
    public void requestQuit(int groupId, TGroupQuitRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(50, quitRequest, request, groupId, back);
    }

    @Override
    public void requestRemoveUser(int groupId, TGroupRemoveMemberRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(60, removeMemberRequest, request, groupId, back);
    }

    /**
     * The offline-message action is sent without a callback, like closeGroup.
     */
    @Override
    public void requestOfflineMessage(int groupId, TGroupOfflineMsgRequestAction request) {
        sendRequest(24, offlineMsgRequestAction, request, groupId, null);
    }

    @Override
    public void requestModifyGroupBaseInfo(int groupId, TGroupModifyBaseInfoRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(16386, modifyBaseInfoRequest, request, groupId, back);
    }

    /**
     * Uses a RemoteUtils overload with main command 4 and sub-command 13 given directly. It passes
     * no extension and no group id, and the callback fixes the response type as
     * SearchGroupMemberResponse.
     */
    @Override
    public void searchGroupMember(SearchGroupMemberRequest request, ServiceCallBack<SearchGroupMemberResponse> back) {
        RemoteUtils.tcpRequest(4, 13, request, back);
    }

    @Override
    public void requestDismissGroup(int groupId, TGroupDismissRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(3, dismissRequest, request, groupId, back);
    }

    @Override
    public void requestCheckOpenGroup(int groupId, TGroupCheckOpenGroupRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(16400, checkOpenGroupRequest, request, groupId, back);
    }

    /**
     * Despite the method name, the body is a TGroupCardListRequest under the cardListRequest
     * extension with sub-command 34311.
     */
    @Override
    public void requestRecentlyRecord(int groupId, TGroupCardListRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(34311, cardListRequest, request, groupId, back);
    }

    /**
     * Uses the Packet envelope rather than a TGroupCommandBase extension. Packet.BodyCase values
     * name the oneof fields for the request (USERINFO_REQUEST) and for the response
     * (USERINFO_RESPONSE).
     */
    @Override
    public void getPatchRecentGroupList(UserInfoRequest request, ServiceCallBack<UserInfoResponse> back) {
        RemoteUtils.tcpRequest(USERINFO_MAIN_CMD, 21, Packet.BodyCase.USERINFO_REQUEST, request, Packet.BodyCase.USERINFO_RESPONSE, back);
    }

    /**
     * Same envelope and main command as getPatchRecentGroupList; only the sub-command (17 instead
     * of 21) differs.
     */
    @Override
    public void getPatchUserGroupList(UserInfoRequest request, ServiceCallBack<UserInfoResponse> back) {
        RemoteUtils.tcpRequest(USERINFO_MAIN_CMD, 17, Packet.BodyCase.USERINFO_REQUEST, request, Packet.BodyCase.USERINFO_RESPONSE, back);
    }

    /**
     * Shares MAIN_CMD with sendRequest but sends a TGroupRequest in the Packet TGROUP_REQUEST
     * field, with no extension and no separate group id argument.
     */
    @Override
    public void getHistoryMessageList(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 5, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    @Override
    public void getPatchGroupInfoList(UserInfoRequest request, ServiceCallBack<UserInfoResponse> back) {
        RemoteUtils.tcpRequest(USERINFO_MAIN_CMD, 19, Packet.BodyCase.USERINFO_REQUEST, request, Packet.BodyCase.USERINFO_RESPONSE, back);
    }

    /**
     * The live start and stop requests use sub-commands 16643 and 16646 through the extension
     * path.
     */
    @Override
    public void startGroupLive(int groupId, TGroupStartLiveRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(16643, startLiveRequest, request, groupId, back);
    }

    @Override
    public void stopGroupLive(int groupId, TGroupStopLiveRequest request, ServiceCallBack<TGroupCommandBase> back) {
        sendRequest(16646, stopLiveRequest, request, groupId, back);
    }

    /**
     * The TGroupRequest methods from here on all use MAIN_CMD and the TGROUP body cases. Only the
     * sub-command number tells them apart, so reusing a number would send a different request.
     */
    @Override
    public void getGroupLiveUsersCount(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 9, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    @Override
    public void startGroupActiveByOnMic(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 15, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    @Override
    public void requestRelayVideoInfo(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 80, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    @Override
    public void requestGroupAtMember(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 96, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    @Override
    public void requestGroupMemberList(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 98, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    /**
     * Pause and resume video use sub-commands 214 and 217 with the same generic TGroupRequest body
     * type, so the caller must fill the body to suit the command.
     */
    @Override
    public void requestPauseVideo(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 214, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    @Override
    public void requestResumeVideo(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 217, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    /**
     * The mute list request uses sub-command 228. Adding and removing a muted user, at the end of
     * the class, use 231 and 234.
     */
    @Override
    public void requestGroupAddMuteList(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 228, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    @Override
    public void requestUsableTime(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 251, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    @Override
    public void requestTGroupCopyrightSetting(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 286, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    /**
     * Calls HJActionSession directly instead of RemoteUtils, so the caller passes an
     * HJActionCallback rather than a ServiceCallBack. requestHistoryRecallMsg,
     * requestMicReplyInvite and requestMyActiveInfo use the same path.
     */
    @Override
    public void requestRecallMsg(TGroupRequest request, HJActionCallback<TGroupResponse> callback) {
        HJActionSession.getInstance().tcpRequest(MAIN_CMD, 280, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    @Override
    public void requestHistoryRecallMsg(TGroupRequest request, HJActionCallback<TGroupResponse> callback) {
        HJActionSession.getInstance().tcpRequest(MAIN_CMD, 283, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    /**
     * Sub-command 310 through HJActionSession with the TGROUP body cases.
     */
    @Override
    public void requestMicReplyInvite(TGroupRequest request, HJActionCallback<TGroupResponse> callback) {
        HJActionSession.getInstance().tcpRequest(MAIN_CMD, 310, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, callback);
    }


    @Override
    public void requestMyActiveInfo(TGroupRequest request, HJActionCallback<TGroupResponse> callback) {
        HJActionSession.getInstance().tcpRequest(MAIN_CMD, 302, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, callback);
    }

    /**
     * @param cmd     协议号
     * @param request 请求扩展
     * @param body    请求体
     * @param groupId 群ID
     * @param back    回调
     */
    private <RequestType extends MessageLite, ResponseType extends MessageLite> void sendRequest(int cmd, GeneratedExtension<TGroupCommandBase, RequestType> request,
                                                                                                RequestType body, int groupId, ServiceCallBack<ResponseType> back) {
        // Every extension-based method funnels through here, so MAIN_CMD is fixed for all of them,
        // and only the sub-command, extension, body and group id vary. ResponseType is inferred
        // from the callback: TGroupCommandBase at every call site in this class, or unbound when
        // null is passed.
        RemoteUtils.tcpRequest(MAIN_CMD, cmd, request, body, groupId, back);
    }

    /**
     * Adding a muted user goes through the Packet envelope with sub-command 231.
     */
    @Override
    public void requestAddMuteUser(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 231, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }

    /**
     * Removing a muted user is the counterpart to requestAddMuteUser, with sub-command 234 and the
     * same envelope and body type.
     */
    @Override
    public void requestDelMuteUser(TGroupRequest request, ServiceCallBack<TGroupResponse> back) {
        RemoteUtils.tcpRequest(MAIN_CMD, 234, Packet.BodyCase.TGROUP_REQUEST, request, Packet.BodyCase.TGROUP_RESPONSE, back);
    }
}
