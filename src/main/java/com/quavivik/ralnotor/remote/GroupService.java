/*
 * Declares group operations: member cards, comments, join, invite and kick flows, quitting or
 * dissolving, info and list queries, profile edits, message acks and chat. applyJoinAction,
 * inviteUserAction, kickUserAction and answerJoinApplyAction take only the action message and no
 * callback. answerUserInviteAction does take a callback, typed with GroupInviteUserResultNotify.
 * ackMessage alone takes an int operation code beside its message.
 */
package com.quavivik.ralnotor.remote;

import raltedor.pb.im.group.RalteDorIMGroup;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.pb.PacketBase;

public interface GroupService {

    void setUserCardSet(RalteDorIMGroup.SetUserCardSetRequest request, ServiceCallBack<RalteDorIMGroup.SetUserCardSetResponse> callback);

    void requestGroupComment(RalteDorIMGroup.GroupCommentRequest request, ServiceCallBack<RalteDorIMGroup.GroupCommentResponse> callback);

    /**
     * Returns nothing and has no callback, like the other methods here whose request type ends in
     * Action, except answerUserInviteAction.
     */
    void applyJoinAction(RalteDorIMGroup.ApplyJoinAction request);

    void inviteUserAction(RalteDorIMGroup.InviteUserAction request);

    void answerUserInviteAction(RalteDorIMGroup.AnswerUserInviteAction request, ServiceCallBack<RalteDorIMGroup.GroupInviteUserResultNotify> callback);

    void quitGroup(RalteDorIMGroup.QuitGroupReqest request, ServiceCallBack<RalteDorIMGroup.QuitGroupResponse> callback);

    void dissolveGroupRequest(RalteDorIMGroup.GroupDissolveRequest request, ServiceCallBack<RalteDorIMGroup.GroupDissolveResponse> callback);

    void setGroupComment(RalteDorIMGroup.SetGroupCommentRequest request, ServiceCallBack<RalteDorIMGroup.SetGroupCommentResponse> callback);

    void kickUserAction(RalteDorIMGroup.KickUserAction request);

    void setGroupIntro(RalteDorIMGroup.SetGroupIntroRequest request, ServiceCallBack<RalteDorIMGroup.SetGroupIntroResponse> callback);

    void getGroupUserList(RalteDorIMGroup.GroupUserListRequest request, ServiceCallBack<RalteDorIMGroup.GroupUserListResponse> callback);

    /**
     * getGroupInfo, getGroupInfoForApp and getGroupBaseInfo each have their own request and
     * response pair, so the message types must match the method called.
     */
    void getGroupInfo(RalteDorIMGroup.GroupInfoRequest request, ServiceCallBack<RalteDorIMGroup.GroupInfoResponse> callback);

    void getGroupInfoForApp(RalteDorIMGroup.GroupInfoForAppRequest request, ServiceCallBack<RalteDorIMGroup.GroupInfoForAppResponse> callback);

    void getGroupBaseInfo(RalteDorIMGroup.GroupBaseInfoRequest request, ServiceCallBack<RalteDorIMGroup.GroupBaseInfoResponse> callback);

    void getGroupList(RalteDorIMGroup.GroupListRequest request, ServiceCallBack<RalteDorIMGroup.GroupListResponse> callback);

    /**
     * The three setters below each take their own request type with a callback typed with its own
     * response.
     */
    void setGroupAvatar(RalteDorIMGroup.SetGroupAvatarRequest request, ServiceCallBack<RalteDorIMGroup.SetGroupAvatarResponse> callback);

    void setGroupName(RalteDorIMGroup.SetGroupNameRequest request, ServiceCallBack<RalteDorIMGroup.SetGroupNameResponse> callback);

    void setGroupTags(RalteDorIMGroup.SetGroupTagsRequest request, ServiceCallBack<RalteDorIMGroup.SetGroupTagsResponse> callback);

    void answerJoinApplyAction(RalteDorIMGroup.AnswerJoinApplyAction request);

    /**
     * 群消息相关
     * @param command
     * @param operationCode
     */
    void ackMessage(RalteDorTGroupOperationFlow.TGroupChatMsgAck command, int operationCode);

    /**
     * Uses the generic PacketBase TGroupRequest/TGroupResponse pair rather than a group-specific
     * message, unlike the other callback methods here.
     */
    void sendMessage(PacketBase.TGroupRequest message, ServiceCallBack<PacketBase.TGroupResponse> callback);
}
