/*
 * Sends group requests over TCP; each public method picks the command numbers and forwards to
 * RemoteUtils. Most RalteDorIMGroup messages go through a short sendRequest overload that fixes
 * main command 8. Two calls use main command 12. sendMessage uses the body-case form with
 * PacketBase TGroup messages, and ackMessage uses a second sendRequest overload that takes a
 * TGroupCommandBase extension and an int command code. The only state is the lazily created
 * singleton.
 */
package com.quavivik.ralnotor.remote.tcp.impl;

import raltedor.pb.im.group.RalteDorIMGroup;
import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.tcp.GroupService;
import com.quavivik.pb.PacketBase;

/**
 * 群组
 */
public class GroupServiceImpl implements GroupService {
    /**
     * Holds the shared instance; it is null until getInstance first runs.
     */
    private static GroupServiceImpl instance;

    private GroupServiceImpl() {
    }

    public static GroupServiceImpl getInstance() {
        // The outer check avoids locking once the instance exists. The inner check, made under the
        // class lock, keeps racing first callers to a single construction.
        if (instance == null) {
            synchronized (GroupServiceImpl.class) {
                if (instance == null) {
                    instance = new GroupServiceImpl();
                }

                return instance;
            }
        }
        return instance;
    }

    @Override
    public void sendMessage(PacketBase.TGroupRequest request,
                            ServiceCallBack<PacketBase.TGroupResponse> callBack) {
        // Main command 12, sub-command 85. TGROUP_REQUEST is named as the request body case and
        // TGROUP_RESPONSE as the expected response body case.
        RemoteUtils.tcpRequest(12,
                85,
                PacketBase.Packet.BodyCase.TGROUP_REQUEST,
                request,
                PacketBase.Packet.BodyCase.TGROUP_RESPONSE,
                callBack);

    }

    @Override
    public void ackMessage(RalteDorTGroupOperationFlow.TGroupChatMsgAck ack, int callBackCode) {
        // Main command 12, sub-command 23. The ack is attached through the chatMsgAck extension,
        // the caller's callBackCode is passed as the command argument, and the callback is null.
        sendRequest(12,
                23,
                RalteDorTGroupOperationFlow.chatMsgAck, ack, callBackCode, null);

    }

    @Override
    public void getGroupList(RalteDorIMGroup.GroupListRequest request,
                             ServiceCallBack<RalteDorIMGroup.GroupListResponse> callBack) {
        sendRequest(7, request, callBack);
    }

    @Override
    public void getGroupInfoForApp(RalteDorIMGroup.GroupInfoForAppRequest request, ServiceCallBack<RalteDorIMGroup.GroupInfoForAppResponse> callBack) {
        sendRequest(77, request, callBack);
    }

    @Override
    public void inviteUserAction(RalteDorIMGroup.InviteUserAction request) {
        // The action messages inviteUserAction, applyJoinAction, answerJoinApplyAction and
        // kickUserAction all pass a null callback. Only their sub-commands differ: 33, 38, 40 and
        // 45.
        sendRequest(33, request, null);
    }

    @Override
    public void answerUserInviteAction(RalteDorIMGroup.AnswerUserInviteAction request,
                                       ServiceCallBack<RalteDorIMGroup.GroupInviteUserResultNotify> callBack) {
        // The callback is typed as GroupInviteUserResultNotify rather than a Response type, so the
        // caller receives that notify message.
        sendRequest(35, request, callBack);
    }

    @Override
    public void applyJoinAction(RalteDorIMGroup.ApplyJoinAction request) {
        sendRequest(38, request, null);
    }

    @Override
    public void answerJoinApplyAction(RalteDorIMGroup.AnswerJoinApplyAction request) {
        sendRequest(40, request, null);
    }

    @Override
    public void kickUserAction(RalteDorIMGroup.KickUserAction request) {
        sendRequest(45, request, null);
    }

    @Override
    public void getGroupUserList(RalteDorIMGroup.GroupUserListRequest request,
                                 ServiceCallBack<RalteDorIMGroup.GroupUserListResponse> callBack) {
        sendRequest(52, request, callBack);
    }

    @Override
    public void setGroupName(RalteDorIMGroup.SetGroupNameRequest request,
                             ServiceCallBack<RalteDorIMGroup.SetGroupNameResponse> callBack) {
        sendRequest(15, request, callBack);
    }

    @Override
    public void setGroupIntro(RalteDorIMGroup.SetGroupIntroRequest request,
                              ServiceCallBack<RalteDorIMGroup.SetGroupIntroResponse> callBack) {
        sendRequest(18, request, callBack);
    }


    @Override
    public void setGroupTags(RalteDorIMGroup.SetGroupTagsRequest request,
                             ServiceCallBack<RalteDorIMGroup.SetGroupTagsResponse> callBack) {
        sendRequest(21, request, callBack);
    }

    @Override
    public void requestGroupComment(RalteDorIMGroup.GroupCommentRequest request,
                                    ServiceCallBack<RalteDorIMGroup.GroupCommentResponse> callBack) {
        sendRequest(24, request, callBack);
    }

    @Override
    public void setGroupComment(RalteDorIMGroup.SetGroupCommentRequest request,
                                ServiceCallBack<RalteDorIMGroup.SetGroupCommentResponse> callBack) {
        sendRequest(26, request, callBack);
    }

    @Override
    public void setGroupAvatar(RalteDorIMGroup.SetGroupAvatarRequest request,
                               ServiceCallBack<RalteDorIMGroup.SetGroupAvatarResponse> callBack) {
        sendRequest(29, request, callBack);
    }

    @Override
    public void setUserCardSet(RalteDorIMGroup.SetUserCardSetRequest request,
                               ServiceCallBack<RalteDorIMGroup.SetUserCardSetResponse> callBack) {
        sendRequest(54, request, callBack);
    }

    @Override
    public void quitGroup(RalteDorIMGroup.QuitGroupReqest reqest,
                          ServiceCallBack<RalteDorIMGroup.QuitGroupResponse> callBack) {
        // The parameter is spelled reqest and the type QuitGroupReqest, matching the GroupService
        // signature.
        sendRequest(48, reqest, callBack);
    }

    @Override
    public void getGroupInfo(RalteDorIMGroup.GroupInfoRequest request,
                             ServiceCallBack<RalteDorIMGroup.GroupInfoResponse> callBack) {
        sendRequest(13, request, callBack);
    }

    @Override
    public void getGroupBaseInfo(RalteDorIMGroup.GroupBaseInfoRequest request, ServiceCallBack<RalteDorIMGroup.GroupBaseInfoResponse> callBack) {
        sendRequest(9, request, callBack);
    }

    @Override
    public void dissolveGroupRequest(RalteDorIMGroup.GroupDissolveRequest request,
                                     ServiceCallBack<RalteDorIMGroup.GroupDissolveResponse> callBack) {
        sendRequest(4, request, callBack);
    }

    // Group protobuf requests go out under main command 8
    private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(int subCmd,
                                                                              T1 request,
                                                                              ServiceCallBack<T2> callBack) {
        RemoteUtils.tcpRequest(8, subCmd, request, callBack);
    }

    /**
     * The only caller is ackMessage. Unlike the overload above, the main command is a parameter
     * here, and the request travels as a TGroupCommandBase extension together with an int command
     * code.
     */
    private <T1 extends MessageLite, T2 extends MessageLite>
    void sendRequest(int mainCmd,
                     int subCmd,
                     GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> extension,
                     T1 request,
                     int command, ServiceCallBack<T2> callBack) {
        RemoteUtils.tcpRequest(mainCmd, subCmd, extension, request, command, callBack);
    }
}
