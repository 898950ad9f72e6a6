/*
 * Declares the contract for group operations in the remote.tcp layer; every method returns void,
 * so any reply reaches the caller only through the callback argument. Methods use two request
 * styles: typed RalteDor protobuf requests, usually paired with an int objectType and answered
 * with a RalteDorTGroupBase.TGroupCommandBase, or the generic PacketBase.TGroupRequest or
 * UserInfoRequest envelope answered with the matching PacketBase response. A few take
 * HJActionCallback instead of ServiceCallBack. Several take no callback at all, leaving the caller
 * no way through this interface to learn the outcome.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.search.RalteDorSearch;
import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;
import raltedor.pb.tgroup.setting.RalteDorTGroupSetting;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.pb.PacketBase;

/**
 * Tgroup IM服务类
 *
 */
public interface TGroupService {
    /**
     * Typed style: objectType is passed alongside the join request, and the result arrives as a
     * TGroupCommandBase that the caller must unpack itself, as with every method here that returns
     * that type.
     */
    void requestGroupJoin(int objectType, RalteDorTGroupOperationFlow.TGroupJoinRequest request,
                          ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestGroupUserInfo(int objectType, RalteDorTGroupOperationFlow.TGroupUserInfoRequest request,
                              ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * The request type comes from RalteDorTGroupMedia rather than the operation-flow messages, but
     * the reply is still the shared TGroupCommandBase.
     */
    void requestGroupMediaInfo(int objectType, RalteDorTGroupMedia.TGroupMediaInfoRequest request,
                               ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestModifyUserIdentity(int objectType, RalteDorTGroupOperationFlow.TGroupModifyUserIdentityRequest request,
                                   ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * Takes no callback, so this interface gives the caller no reply or error for this request,
     * unlike the objectType calls around it.
     */
    void requestOfflineMessage(int objectType, RalteDorTGroupOperationFlow.TGroupOfflineMsgRequestAction request);

    /**
     * Uses the generic PacketBase.TGroupRequest envelope, and the result comes back as a
     * PacketBase.TGroupResponse, not a TGroupCommandBase, so callers read it differently from the
     * typed calls.
     */
    void getGroupLiveUsersCount(PacketBase.TGroupRequest request,
                                ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestQuit(int objectType, RalteDorTGroupOperationFlow.TGroupQuitRequest request,
                     ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestRemoveUser(int objectType, RalteDorTGroupOperationFlow.TGroupRemoveMemberRequest request,
                           ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * Replies through HJActionCallback rather than ServiceCallBack; requestHistoryRecallMsg,
     * requestMyActiveInfo and requestMicReplyInvite take the same callback type, so a caller needs
     * a handler of that type.
     */
    void requestRecallMsg(PacketBase.TGroupRequest request,
                          HJActionCallback<PacketBase.TGroupResponse> callback);

    void requestGroupAddMuteList(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestGroupMemberList(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestHistoryRecallMsg(PacketBase.TGroupRequest request, HJActionCallback<PacketBase.TGroupResponse> callback);

    /**
     * Same typed pattern as the quit and remove-user calls: objectType, a
     * RalteDorTGroupOperationFlow request and a TGroupCommandBase reply.
     */
    void requestDismissGroup(int objectType, RalteDorTGroupOperationFlow.TGroupDismissRequest request,
                             ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestMyActiveInfo(PacketBase.TGroupRequest request, HJActionCallback<PacketBase.TGroupResponse> callback);

    void requestSpeakList(int objectType, RalteDorTGroupMedia.TGroupSpeakListRequest request,
                          ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestTGroupCopyrightSetting(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    /**
     * Pause and resume use the generic envelope, while requestStartVideo and requestStopVideo
     * further down send typed RalteDorTGroupVideo requests, so their replies come in different
     * types.
     */
    void requestPauseVideo(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestResumeVideo(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestRecentlyRecord(int objectType, RalteDorTGroupOperationFlow.TGroupCardListRequest request,
                               ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestRecordUsableTime(int objectType, RalteDorTGroupMedia.TGroupRecordUsableTimeRequest request,
                                 ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * Declared without a callback, unlike openGroup, which returns a TGroupCommandBase; a caller
     * of this method cannot observe its result here.
     */
    void closeGroup(int objectType, RalteDorTGroupOperationFlow.TGroupCloseRequest request);

    void startGroupLive(int objectType, RalteDorTGroupOperationFlow.TGroupStartLiveRequest request,
                        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void stopGroupLive(int objectType, RalteDorTGroupOperationFlow.TGroupStopLiveRequest request,
                       ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestProccessInvite(int objectType, RalteDorTGroupOperationFlow.TGroupInviteProcessRequest request,
                               ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestProccessGroupJoin(int objectType, RalteDorTGroupOperationFlow.TGroupJoinProcessRequest request,
                                  ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void inviteUserJoinGroup(int objectType, RalteDorTGroupOperationFlow.TGroupInviteUserRequest request,
                             ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestGroupAtMember(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestCheckOpenGroup(int objectType, RalteDorTGroupOperationFlow.TGroupCheckOpenGroupRequest request,
                               ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestStartRecord(int objectType, RalteDorTGroupMedia.TGroupStartRecordRequest request,
                            ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestStopRecord(int objectType, RalteDorTGroupMedia.TGroupStopRecordRequest request,
                           ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void startGroupActiveByOnMic(PacketBase.TGroupRequest request,
                        ServiceCallBack<PacketBase.TGroupResponse> callback);

    /**
     * Adding and deleting a mute user both go through the generic TGroupRequest envelope with a
     * TGroupResponse reply.
     */
    void requestAddMuteUser(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestDelMuteUser(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void requestUsableTime(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    /**
     * Of the methods here that take no callback, this is the only one that also has no objectType
     * parameter.
     */
    void requestGroupStatus(RalteDorTGroupOperationFlow.TGroupGroupStatusRequest request);

    void requestUserActiveSwitch(int objectType, RalteDorTGroupOperationFlow.TGroupUserActiveSwitchRequest request,
                                 ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestRelayVideoInfo(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    /**
     * Sends the typed heartbeat with objectType and no callback, so the interface returns no
     * acknowledgement and sets no schedule; the caller decides how often to call it.
     */
    void groupHeartBeat(int objectType, RalteDorTGroupOperationFlow.TGroupHeartBeat request);

    void requestMediaVideoInfo(int objectType, RalteDorTGroupVideo.TGroupVpDemonstrateRequest request,
                               ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestVideoInfo(int objectType, RalteDorTGroupVideo.TGroupVideoInfoRequest request,
                          ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestMicReplyInvite(PacketBase.TGroupRequest request, HJActionCallback<PacketBase.TGroupResponse> callback);

    void requestDesktopInfo(int objectType, RalteDorTGroupVideo.TGroupDesktopInfoRequest request,
                            ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * A typed request answered with TGroupCommandBase, but without objectType; getGroupList and
     * getGroupRecentList below follow the same pattern.
     */
    void requestMergeRecentGroup(RalteDorTGroupOperationFlow.TGroupMergeRencetGroupRequest request,
                                 ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void setMediaReceive(int objectType, RalteDorTGroupSetting.TGroupSetReceiveMediaRequest request,
                         ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestVideoUsableTime(int objectType, RalteDorTGroupVideo.TGroupVsUsableTimeRequest request,
                                ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestModifyGroupBaseInfo(int objectType, RalteDorTGroupOperationFlow.TGroupModifyBaseInfoRequest request,
                                    ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void getHistoryMessageList(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callback);

    void setGroupUserGnick(int objectType, RalteDorTGroupOperationFlow.TGroupModifyGnickRequest request,
                          ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void openGroup(int objectType, RalteDorTGroupOperationFlow.TGroupOpenGroupRequest request,
                          ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * The three getPatch methods use the PacketBase.UserInfoRequest and UserInfoResponse envelope,
     * the same pair UserInfoService uses, not the TGroup envelope.
     */
    void getPatchUserGroupList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void getPatchRecentGroupList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void getPatchGroupInfoList(PacketBase.UserInfoRequest request, ServiceCallBack<PacketBase.UserInfoResponse> callback);

    void requestStartVideo(int objectType, RalteDorTGroupVideo.TGroupVideoStartRequest request,
                           ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestStopVideo(int objectType, RalteDorTGroupVideo.TGroupVideoStopRequest request,
                           ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void requestRecordInfo(int objectType, RalteDorTGroupMedia.TGroupRecordInfoRequest request,
                           ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * Unlike the other getGroup methods after it, this one has no callback, so its result is not
     * delivered through this interface.
     */
    void getGroupPowerMap(int objectType, RalteDorTGroupOperationFlow.TGroupPowerMapRequest request);

    void getGroupOpenClass(int objectType, RalteDorTGroupOperationFlow.TGroupOpenClassRequest request,
                            ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void getGroupBaseInfo(int objectType, RalteDorTGroupOperationFlow.TGroupBaseInfoRequest request,
                            ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void getGroupActiveInfo(int objectType, RalteDorTGroupOperationFlow.TGroupActiveInfoRequest request,
                            ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void getGroupMyselfInfo(int objectType, RalteDorTGroupOperationFlow.TGroupMyselfInfoRequest request,
                            ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void getGroupUserList(int objectType, RalteDorTGroupOperationFlow.TGroupUserListRequest request,
                            ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * Has no objectType parameter, although the reply is the same TGroupCommandBase that the
     * objectType-tagged calls return.
     */
    void getGroupList(RalteDorTGroupOperationFlow.TGroupListRequest request,
                            ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    void getGroupRecentList(RalteDorTGroupOperationFlow.TGroupRecentListRequest request,
                          ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callback);

    /**
     * The only method here with a search-specific reply type,
     * RalteDorSearch.SearchGroupMemberResponse, instead of a group envelope.
     */
    void searchGroupMember(RalteDorSearch.SearchGroupMemberRequest request,
                           ServiceCallBack<RalteDorSearch.SearchGroupMemberResponse> callback);

}
