/*
 * Wraps each group operation in one TCP call through RemoteUtils.tcpRequest, served from a single
 * lazily created instance. Most IM group operations go through the three-argument sendRequest,
 * which fixes main command 8 and takes the sub command from the caller. sendMessage and ackMessage
 * use main command 12 instead: the first sends a packet-level TGroupRequest body, and the second
 * sends a TGroupCommandBase extension with a caller sequence. Callers get the object only through
 * getInstance, and the instance is the only state kept.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.im.group.RalteDorIMGroup;
import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

import com.google.protobuf.GeneratedMessageLite;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.GroupService;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.pb.PacketBase;

import com.google.protobuf.MessageLite;

public class GroupServiceImpl implements GroupService {

    /**
     * Stays null until the first getInstance call creates the object.
     */
    private static GroupServiceImpl instance = null;

    private GroupServiceImpl() {
    }

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each building an object. Both return statements
     * yield the same field.
     */
    public static GroupServiceImpl getInstance() {
        if (instance == null) {
            synchronized (DiscussServiceImpl.class) {
                if (instance == null) {
                    instance = new GroupServiceImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    @Override
    public void sendMessage(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> backInterface) {
        // Sub command 85 under main command 12. The TGROUP_REQUEST and TGROUP_RESPONSE body cases
        // travel with the payload, which matches the TGroupRequest argument and the TGroupResponse
        // callback type.
        RemoteUtils.tcpRequest(12, 85, PacketBase.Packet.BodyCase.TGROUP_REQUEST, request, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, backInterface);
    }

    @Override
    public void ackMessage(RalteDorTGroupOperationFlow.TGroupChatMsgAck request, int sequence) {
        // The acknowledgement goes out as the chatMsgAck extension with the caller's sequence and
        // a null callback, so this method hands no result back to its caller.
        sendRequest(12, 23, RalteDorTGroupOperationFlow.chatMsgAck, request, sequence, null);
    }

    @Override
    public void getGroupList(RalteDorIMGroup.GroupListRequest groupListRequest,
                             ServiceCallBack<RalteDorIMGroup.GroupListResponse> backInterface) {
        // Sub command 7 under the fixed main command 8, so a GroupListRequest is sent as the pair
        // (8, 7).
        sendRequest(7, groupListRequest, backInterface);
    }

    @Override
    public void getGroupInfoForApp(RalteDorIMGroup.GroupInfoForAppRequest infoForAppRequest,
                                   ServiceCallBack<RalteDorIMGroup.GroupInfoForAppResponse> backInterface) {
        sendRequest(77, infoForAppRequest, backInterface);
    }

    @Override
    public void inviteUserAction(RalteDorIMGroup.InviteUserAction inviteUserAction) {
        // inviteUserAction, applyJoinAction, answerJoinApplyAction and kickUserAction all pass
        // null for the callback, unlike the request/response methods around them.
        sendRequest(33, inviteUserAction, null);
    }

    @Override
    public void answerUserInviteAction(RalteDorIMGroup.AnswerUserInviteAction action,
                                       ServiceCallBack<RalteDorIMGroup.GroupInviteUserResultNotify> backInterface) {
        // This action passes a callback, and it is typed to GroupInviteUserResultNotify rather
        // than to a response message.
        sendRequest(35, action, backInterface);
    }

    @Override
    public void applyJoinAction(RalteDorIMGroup.ApplyJoinAction applyJoinAction) {
        sendRequest(38, applyJoinAction, null);
    }

    @Override
    public void answerJoinApplyAction(RalteDorIMGroup.AnswerJoinApplyAction action) {
        sendRequest(40, action, null);
    }

    @Override
    public void kickUserAction(RalteDorIMGroup.KickUserAction kickUserAction) {
        sendRequest(45, kickUserAction, null);
    }

    @Override
    public void getGroupUserList(RalteDorIMGroup.GroupUserListRequest groupUserListRequest,
                                 ServiceCallBack<RalteDorIMGroup.GroupUserListResponse> backInterface) {
        sendRequest(52, groupUserListRequest, backInterface);
    }

    @Override
    public void setGroupName(RalteDorIMGroup.SetGroupNameRequest setGroupNameRequest,
                             ServiceCallBack<RalteDorIMGroup.SetGroupNameResponse> backInterface) {
        sendRequest(15, setGroupNameRequest, backInterface);
    }

    @Override
    public void setGroupIntro(RalteDorIMGroup.SetGroupIntroRequest setGroupIntroRequest,
                              ServiceCallBack<RalteDorIMGroup.SetGroupIntroResponse> backInterface) {
        sendRequest(18, setGroupIntroRequest, backInterface);
    }

    @Override
    public void setGroupTags(RalteDorIMGroup.SetGroupTagsRequest setGroupTagsRequest,
                             ServiceCallBack<RalteDorIMGroup.SetGroupTagsResponse> backInterface) {
        sendRequest(21, setGroupTagsRequest, backInterface);
    }

    @Override
    public void requestGroupComment(RalteDorIMGroup.GroupCommentRequest request,
                                    ServiceCallBack<RalteDorIMGroup.GroupCommentResponse> backInterface) {
        sendRequest(24, request, backInterface);
    }

    @Override
    public void setGroupComment(RalteDorIMGroup.SetGroupCommentRequest request,
                                ServiceCallBack<RalteDorIMGroup.SetGroupCommentResponse> backInterface) {
        sendRequest(26, request, backInterface);
    }

    @Override
    public void setGroupAvatar(RalteDorIMGroup.SetGroupAvatarRequest request,
                               ServiceCallBack<RalteDorIMGroup.SetGroupAvatarResponse> backInterface) {

        sendRequest(29, request, backInterface);
    }

    @Override
    public void setUserCardSet(RalteDorIMGroup.SetUserCardSetRequest request, ServiceCallBack<RalteDorIMGroup.SetUserCardSetResponse> backInterface) {
        sendRequest(54, request, backInterface);
    }

    @Override
    public void quitGroup(RalteDorIMGroup.QuitGroupReqest reqest, ServiceCallBack<RalteDorIMGroup.QuitGroupResponse> backInterface) {
        sendRequest(48, reqest, backInterface);
    }

    @Override
    public void getGroupInfo(RalteDorIMGroup.GroupInfoRequest request, ServiceCallBack<RalteDorIMGroup.GroupInfoResponse> backInterface) {
        sendRequest(13, request, backInterface);
    }

    @Override
    public void getGroupBaseInfo(RalteDorIMGroup.GroupBaseInfoRequest request, ServiceCallBack<RalteDorIMGroup.GroupBaseInfoResponse> backInterface) {
        sendRequest(9, request, backInterface);
    }

    @Override
    public void dissolveGroupRequest(RalteDorIMGroup.GroupDissolveRequest requestBuilder, ServiceCallBack<RalteDorIMGroup.GroupDissolveResponse> backInterface) {
        sendRequest(4, requestBuilder, backInterface);
    }

    /**
     * Sends a group request with main command 8 and the given sub command.
     */
    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(int cmd, T1 lite, ServiceCallBack<T2> backInterface) {
        // T1 and T2 are only bounded by MessageLite, so nothing here ties a request type to its
        // response type. Each public method's signature is what keeps them paired.
        RemoteUtils.tcpRequest(8, cmd, lite, backInterface);
    }

    /**
     * Variant for main-command-12 TGroup commands. The extension and the request share T1, so the
     * request must fit the extension's type. For example, ackMessage's TGroupChatMsgAck must fit
     * chatMsgAck.
     */
    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(
            int mainCmd,
            int subCmd,
            GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> msgExtension,
            T1 request,
            int sequence,
            ServiceCallBack<T2> backInterface) {
        // mainCmd is passed through rather than fixed, although the only caller in this class
        // passes 12.
        RemoteUtils.tcpRequest(mainCmd, subCmd, msgExtension, request, sequence, backInterface);
    }
}
