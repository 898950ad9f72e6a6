/*
 * Routes each incoming group message to the business proxy for its feature, choosing the handler
 * by sub-command number alone. The features covered are group lifecycle and membership, PPT and
 * whiteboard drawing, quiz cards, flowers, the mic queue and hand-raising, video usable time, and
 * media UI updates. The small sub-commands from 24 up to 312 expect a Packet whose tgroup notify
 * carries the data, and every other case, including 14, expects a TGroupCommandBase holding one
 * protobuf extension. Most cases pass the extension and group id straight on, while the media,
 * desktop and video cases first parse JSON inside the extension into value objects. One shared
 * instance serves every call and keeps no state between calls.
 */
package com.quavivik.ralnotor.business.logic.impl;

import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower.TGroupFlowerIncSendResponse;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower.TGroupFlowerPResponseentNotify;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower.TGroupFlowerRecvNotify;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupAddNotify;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupClearNotify;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp.TGroupHandupDelNotify;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupMediaInfoNotify;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia.TGroupSpeakListNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicAddMeNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicAddOtherCheckRequestNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicAddOtherNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicChangeNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicClearNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicDelMeNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicDelOtherNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicMoveNotify;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList.TGroupMicTimeoutNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupCardListNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupCreatedNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupDismissedNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupGroupStatusResponse;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupInviteNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupModifyBaseInfoNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupModifyGnickNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupModifyUserIdentityNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupRequestJoinNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupRequestJoinResultNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupRequestJoinResultNotifyManager;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupStartLiveNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupStopLiveNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupStopUserActivityNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupUserActiveSwitchNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupUserJoinNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupUserLeaveNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupUserListResChangeNotify;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow.TGroupUsersChangeNotify;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT.TGroupPptStartDemonstrateNotify;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT.TGroupPptStopDemonstrateNotify;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT.TGroupPptTurnPageNotify;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT.TGroupPptWbAddElementNotify;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT.TGroupPptWbClearElementsNotify;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT.TGroupPptWbDelElementNotify;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT.TGroupPptWbElementsResponse;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT.TGroupPptWbUseLaserPenNotify;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardNotify;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardStatusNotify;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupDesktopCloseNotify;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupDesktopOpenNotify;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoCloseNotify;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoOpenNotify;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVpStartDemonstrateNotify;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVpStopDemonstrateNotify;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVsUsableTimeNotify;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard.TGroupWbAddElementNotify;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard.TGroupWbAddPageNotify;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard.TGroupWbClearElementsNotify;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard.TGroupWbDelElementNotify;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard.TGroupWbDelPageNotify;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard.TGroupWbElementsResponse;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard.TGroupWbStartDemonstrateNotify;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard.TGroupWbStopDemonstrateNotify;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard.TGroupWbTurnPageNotify;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard.TGroupWbUseLaserPenNotify;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.NotificationMessageProxy;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.pb.PacketBase.Packet;
import com.quavivik.pb.tgroup.PacketTGroup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A stateless dispatcher behind the NotificationMessageProxy interface. Its only field is the
 * shared instance. Each handler it reaches is looked up through ProxyFactory when its case runs,
 * not cached, so whatever ProxyFactory returns at that moment receives the message.
 */
public class NotificationMessageProxyImplForTGroup implements NotificationMessageProxy
{
    // 单例
    private static NotificationMessageProxyImplForTGroup mInstance = null;

    /**
     * Private so that getInstance is the only way to get an object. The body is empty because the
     * class holds no per-instance data to set up.
     */
    private NotificationMessageProxyImplForTGroup()
    {

    }

    /**
     * Returns the shared dispatcher and creates it on the first call. Once the instance exists,
     * the unlocked outer test lets later calls return it without taking the class lock.
     */
    public static NotificationMessageProxyImplForTGroup getInstance()
    {
        if (null == mInstance)
        {
            // Locking on the class object makes threads that all saw null at the outer test enter
            // one at a time.
            synchronized (NotificationMessageProxyImplForTGroup.class)
            {
                // Checked again under the lock. A thread that waited at the lock while another
                // thread created the instance sees it as non-null here and does not build a second
                // one.
                if (null == mInstance)
                {
                    mInstance = new NotificationMessageProxyImplForTGroup();
                }
            }
        }

        // After the first call, every caller gets this same object, so handlers see a single
        // dispatcher.
        return mInstance;
    }

    /**
     * Handles one message. Only subCmd picks the branch; cmd is read only to build log text. The
     * generic T lets a caller pass either message shape, and each case casts t to the type it
     * expects. In the Packet cases, a t of any other type is skipped by the instanceof test. In
     * the TGroupCommandBase cases, a t of another type makes the cast throw ClassCastException.
     * Only the media and video cases (34309, 34306, 32900, 32903, 33063, 33060, 32935, 32932)
     * catch that exception; in every other case it leaves this method. A null t passes every cast
     * and reaches the null checks.
     */
    @Override
    public <T extends MessageLite> void onNotify(int cmd, int subCmd, T t)
    {
        // Each label matches exactly one sub-command, so the order of the cases has no effect. A
        // new sub-command needs a value not used by any existing label, because a duplicate label
        // would not compile. Any value not listed falls to default and is dropped without a log
        // line.
        switch(subCmd)
        {
            /**
             * 云直播可用时长ntf
             */
            case 253:
            {
                // The instanceof test also rejects null, because null is never an instance of
                // Packet. In that case no handler runs and nothing is logged, unlike the
                // TGroupCommandBase cases, which log.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    // Passes the whole tgroup notify message rather than one extension, so the
                    // group proxy reads whichever fields it needs for the usable-time update.
                    ProxyFactory.getInstance().getTGroupProxy().notifyLiveUsableTime(packet.getTgroupNotify());
                }

                break;
            }

            /**
             * 云直播解除禁言ntf
             */
            case 236:
            {
                // Same Packet guard as above. A message of any other shape is ignored quietly.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    // Unmute and mute (233) reach two separate group-proxy methods, even though
                    // both are given the same tgroup notify type.
                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupDelMute(packet.getTgroupNotify());
                }
                break;
            }

            /**
             * 云直播禁言ntf
             */
            case 233:
            {
                // Handled exactly like 236, but routed to the add-mute method.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupAddMute(packet.getTgroupNotify());
                }
                break;
            }

            /**
             * 云直播邀请结果ntf
             */
            case 237:
            {
                // The invite-result notify is passed whole. This case reads no extension, so it
                // does not depend on which extension the sender attached.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    ProxyFactory.getInstance().getTGroupProxy().notifyInviteResultNtf(packet.getTgroupNotify());
                }
                break;
            }

            /**
             * 云直播房间人数变化ntf
             */
            case 102:
            {
                // Passes the whole notify to the group proxy for the change in the member count.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupUserNumChanged(packet.getTgroupNotify());
                }
                break;
            }

            /**
             * 云直播加入黑名单ntf
             */
            case 224:
            {
                // Handled like the other Packet cases. Blacklist add (224) and removal (227) go to
                // a matching pair of group-proxy methods.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupAddBlack(packet.getTgroupNotify());
                }
                break;
            }

            /**
             * 云直播移除黑名单ntf
             */
            case 227:
            {
                // Same guard and pass-through as 224, but routed to the removal method.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupDelBlack(packet.getTgroupNotify());
                }
                break;
            }

            /**
             * 云直播阅读回执ntf
             */
            case 289:
            {
                // Passes the whole notify for the read receipt. No extension is picked out here,
                // so the group proxy reads the content itself.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    ProxyFactory.getInstance().getTGroupProxy().notifyChatMsgRead(packet.getTgroupNotify());
                }
                break;
            }

            /**
             * 上麦邀请ntf
             */
            case 306:
            {
                // Unlike the Packet cases above, this one and those that follow it up to 24 read a
                // PacketTGroup extension from the tgroup notify and pass the group id separately.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;
                    // This is the only Packet case handled by the mic-and-handup proxy, and the
                    // only one that casts the group id to int. If the id type is wider than int, a
                    // value outside the int range would not survive the cast unchanged. No
                    // hasExtension check is made, so under protobuf rules an absent extension
                    // yields its default message instead of null.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().notifyTGroupInviteMic((int) packet.getTgroupNotify().getGroupId(), packet.getTgroupNotify().getExtension(PacketTGroup.micAddInviteNtf));
                }

                break;
            }

            /**
             * 取消视频邀请
             */
            case 30:
            {
                // Sub-commands 24, 27, 30 and 33 carry video-invite data. All four go to the group
                // proxy with the group id passed without a cast.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    // The group id is read twice from the same notify, once for the id and once as
                    // the holder of the extension. An absent extension yields the protobuf default
                    // rather than null.
                    ProxyFactory.getInstance().getTGroupProxy().notifyTGroupCancelInviteVideo(packet.getTgroupNotify().getGroupId(), packet.getTgroupNotify().getExtension(PacketTGroup.mvDelInviteNtf));
                }
                break;
            }

            /**
             * 取消上麦邀请ntf
             */
            case 309:
            {
                // Mic-invite cancellation goes to the group proxy, while the mic invite itself
                // (306) goes to the mic-and-handup proxy. A change to either flow has to follow
                // both routes.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;
                    // Unlike 306, the group id is passed here without the int cast.
                    ProxyFactory.getInstance().getTGroupProxy().notifyTGroupCancelMicInvite(packet.getTgroupNotify().getGroupId(), packet.getTgroupNotify().getExtension(PacketTGroup.micDelInviteNtf));
                }
                break;
            }

            /**
             * 回复上麦邀请
             */
            case 312:
            {
                // The reply to a mic invite is routed to the group proxy with its reply extension.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    // As in every Packet case, a message that is not a Packet is ignored without
                    // any log line.
                    ProxyFactory.getInstance().getTGroupProxy().notifyTGroupMicReplyInvite(packet.getTgroupNotify().getGroupId(), packet.getTgroupNotify().getExtension(PacketTGroup.micReplyInviteNtf));
                }
                break;
            }

            /**
             * 视频邀请的回复
             */
            case 33:
            {
                // Passes the reply to a video invite, read from the mvReplyInviteNtf extension.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    // Reads the extension without checking that it is present, so the handler may
                    // receive protobuf's default message.
                    ProxyFactory.getInstance().getTGroupProxy().notifyTGroupInviteVideoAnswer(packet.getTgroupNotify().getGroupId(), packet.getTgroupNotify().getExtension(PacketTGroup.mvReplyInviteNtf));
                }
                break;
            }

            /**
             * 收到添加视频邀请
             */
            case 27:
            {
                // Passes a newly added video invite to the group proxy.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;

                    // Same pattern as 30 and 33: the group id, then the matching video-invite
                    // extension.
                    ProxyFactory.getInstance().getTGroupProxy().notifyTGroupInviteVideo(packet.getTgroupNotify().getGroupId(), packet.getTgroupNotify().getExtension(PacketTGroup.mvAddInviteNtf));
                }
                break;
            }

            /**
             * 视频邀请列表的通知
             */
            case 24:
            {
                // Passes the full list of video invites, so the handler gets the whole list in one
                // notify rather than a single change.
                if (t instanceof Packet)
                {
                    Packet packet = (Packet) t;
                    // The list extension is read without a presence check, like the other Packet
                    // extension cases.
                    ProxyFactory.getInstance().getTGroupProxy().notifyTGroupInviteVideoList(packet.getTgroupNotify().getGroupId(), packet.getTgroupNotify().getExtension(PacketTGroup.mvInviteListNtf));
                }

                break;
            }

            /**
             * 云直播状态响应
             */
            case 4097:
            {
                // From here on, each case casts t to TGroupCommandBase outside any try block. A
                // message of another type therefore throws ClassCastException out of onNotify,
                // while null passes the cast and is caught by the test below.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                // Both conditions are needed. The null check guards the hasExtension call, and
                // hasExtension keeps the handler from receiving a default message when the sender
                // attached a different extension.
                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.groupStatusResponse))
                {
                    TGroupGroupStatusResponse groupStatusResponse = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.groupStatusResponse);

                    // This is the only TGroupCommandBase case that passes no group id. The status
                    // response is handed over on its own.
                    ProxyFactory.getInstance().getTGroupProxy().responseGroupStatus(groupStatusResponse);
                }
                else
                {
                    // Both a null message and an absent extension end here with the same log text,
                    // so the log cannot tell the two apart.
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播用户变化
             */
            case 8195:
            {
                // Membership changes for the whole group are routed through the group id carried
                // on the command base itself, not inside the extension.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.usersChangeNotify))
                {
                    TGroupUsersChangeNotify usersChangeNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.usersChangeNotify);

                    // Passes the group id from the envelope together with the users-change notify
                    // to the group proxy.
                    ProxyFactory.getInstance().getTGroupProxy().notifyUsersChange(tgroupCommandBase.getGroupId(), usersChangeNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播申请加入
             */
            case 8224:
            {
                // A join request goes to the group proxy. The result of that request is split by
                // audience into 8225 for the requesting user and 8226 for the managers.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.requestJoinNotify))
                {
                    TGroupRequestJoinNotify requestJoinNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.requestJoinNotify);

                    // The extension is read only after hasExtension has confirmed it, so the
                    // handler never sees a default message from this case.
                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupReqJoin(tgroupCommandBase.getGroupId(), requestJoinNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播申请加入结果（通知用户）
             */
            case 8225:
            {
                // Handles the outcome of a join request as sent to the user who asked, with its
                // own extension type.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.requestJoinResultNotify))
                {
                    TGroupRequestJoinResultNotify requestJoinResultNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.requestJoinResultNotify);

                    // Passes the group id and the user-facing result notify.
                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupReqJoinResultToUser(tgroupCommandBase.getGroupId(), requestJoinResultNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播申请加入结果（通知管理员）
             */
            case 8226:
            {
                // Handles the outcome of a join request as seen by managers. It uses a separate
                // extension from 8225, so one command base carries only one of the two.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.requestJoinResultNotifyManager))
                {
                    TGroupRequestJoinResultNotifyManager requestJoinResultNotifyManager = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.requestJoinResultNotifyManager);

                    // Routes the manager-facing result to its own group-proxy method.
                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupReqJoinResultToMananger(tgroupCommandBase.getGroupId(), requestJoinResultNotifyManager);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播邀请
             */
            case 8227:
            {
                // An invitation into the group goes to notifyInvite with the envelope's group id.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.inviteNotify))
                {
                    TGroupInviteNotify inviteNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.inviteNotify);
                    // The invite notify is passed on unchanged, and no field is read here.
                    ProxyFactory.getInstance().getTGroupProxy().notifyInvite(tgroupCommandBase.getGroupId(), inviteNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            // Handles a user joining the group through the userJoinNotify extension. It pairs with
            // 8241 for a user leaving.
            case 8240:
            {
                // Cast outside a try block, like the neighbouring cases, so a message of the wrong
                // type escapes as ClassCastException.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.userJoinNotify))
                {
                    TGroupUserJoinNotify userJoinNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.userJoinNotify);

                    // Passes the join notify to the group proxy together with the group id.
                    ProxyFactory.getInstance().getTGroupProxy().notifyUserJoined(tgroupCommandBase.getGroupId(), userJoinNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播用户离开
             */
            case 8241:
            {
                // The leave notify follows the same guard and log path as the join notify in 8240.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.userLeaveNotify))
                {
                    TGroupUserLeaveNotify userLeaveNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.userLeaveNotify);

                    // Routes the departure to notifyUserLeaved with the envelope's group id.
                    ProxyFactory.getInstance().getTGroupProxy().notifyUserLeaved(tgroupCommandBase.getGroupId(), userLeaveNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播创建
             */
            case 8449:
            {
                // A group-created notify is forwarded only when the extension is present. This
                // case has no else branch, so a null message or a missing extension is dropped
                // without a log line.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.createdNotify))
                {
                    TGroupCreatedNotify createdNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.createdNotify);
                    // Passes the created notify and the envelope's group id to the group proxy.
                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupCreated(tgroupCommandBase.getGroupId(), createdNotify);
                }

                break;
            }

            /**
             * 云直播解散
             */
            case 8450:
            {
                // Handles dissolution of the group. Unlike 8449, a failed check here is logged.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if( tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.dismissedNotify))
                {
                    TGroupDismissedNotify dismissedNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.dismissedNotify);

                    // Passes the dismissed notify so the group proxy can react to the group
                    // ending.
                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupDismissed(tgroupCommandBase.getGroupId(), dismissedNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播修改用户身份
             */
            case 12290:
            {
                // A change of a member's identity in the group is forwarded as a
                // modifyUserIdentityNotify.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.modifyUserIdentityNotify))
                {
                    TGroupModifyUserIdentityNotify modifyUserIdentityNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.modifyUserIdentityNotify);

                    // The group id comes from the command base, and the identity details travel in
                    // the extension.
                    ProxyFactory.getInstance().getTGroupProxy().notifyUserIdentityModify(tgroupCommandBase.getGroupId(), modifyUserIdentityNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播停止用户活动
             */
            case 12544:
            {
                // Handles an order to stop a user's activity in the group.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.stopUserActivityNotify))
                {
                    TGroupStopUserActivityNotify stopUserActivityNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.stopUserActivityNotify);

                    // Forwards the stop-activity notify unchanged to the group proxy.
                    ProxyFactory.getInstance().getTGroupProxy().notifyStopUserActivity(tgroupCommandBase.getGroupId(), stopUserActivityNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播修改基本信息
             */
            case 16388:
            {
                // A change to the group's base information. The nick change (16391) is a separate
                // case and extension.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.modifyBaseInfoNotify))
                {
                    TGroupModifyBaseInfoNotify modifyBaseInfoNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.modifyBaseInfoNotify);

                    // Passes the base-info notify to the group proxy.
                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupModifyBaseInfo(tgroupCommandBase.getGroupId(), modifyBaseInfoNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播用户活跃开关
             */
            case 16397:
            {
                // Handles the user-activity switch for the group.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.userActiveSwitchNotify))
                {
                    TGroupUserActiveSwitchNotify userActiveSwitchNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.userActiveSwitchNotify);

                    // Forwards the switch notify with the envelope's group id.
                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupUserActiveSwitch(tgroupCommandBase.getGroupId(), userActiveSwitchNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播开始直播
             */
            case 16645:
            {
                // The live start (16645) and the live stop (16648) each have their own extension
                // and group-proxy method.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.startLiveNotify))
                {
                    TGroupStartLiveNotify startLiveNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.startLiveNotify);

                    // Passes the start-live notify to the group proxy.
                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupStartLive(tgroupCommandBase.getGroupId(), startLiveNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播停止直播
             */
            case 16648:
            {
                // Same guard as the start case, but with the stopLiveNotify extension.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.stopLiveNotify))
                {
                    TGroupStopLiveNotify stopLiveNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.stopLiveNotify);

                    // Routes the stop to notifyGroupStopLive.
                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupStopLive(tgroupCommandBase.getGroupId(), stopLiveNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 PPT 开始演示
             */
            case 32772:
            {
                // The PPT cases from 32772 to 32792 all go to the PPT proxy, one extension and
                // method per event.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupPPT.pptStartDemonstrateNotify))
                {
                    TGroupPptStartDemonstrateNotify pptStartDemonstrateNotify = tgroupCommandBase.getExtension(RalteDorTGroupPPT.pptStartDemonstrateNotify);

                    // Passes the demonstration-start notify with the group id.
                    ProxyFactory.getInstance().getTGroupPptProxy().notifyPptStartDemonstrate(tgroupCommandBase.getGroupId(), pptStartDemonstrateNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 PPT 停止演示
             */
            case 32775:
            {
                // Ends a PPT demonstration. It pairs with 32772.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupPPT.pptStopDemonstrateNotify))
                {
                    TGroupPptStopDemonstrateNotify pptStopDemonstrateNotify = tgroupCommandBase.getExtension(RalteDorTGroupPPT.pptStopDemonstrateNotify);

                    // Routes the stop notify to the PPT proxy.
                    ProxyFactory.getInstance().getTGroupPptProxy().notifyPptStopDemonstrate(tgroupCommandBase.getGroupId(), pptStopDemonstrateNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 PPT 翻页
             */
            case 32778:
            {
                // A PPT page turn, read from the pptTurnPageNotify extension.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupPPT.pptTurnPageNotify))
                {
                    TGroupPptTurnPageNotify pptTurnPageNotify = tgroupCommandBase.getExtension(RalteDorTGroupPPT.pptTurnPageNotify);

                    // This is the PPT proxy's page-turn method, kept apart from the whiteboard
                    // page turn in 32848.
                    ProxyFactory.getInstance().getTGroupPptProxy().notifyTGroupPptTurnPage(tgroupCommandBase.getGroupId(), pptTurnPageNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 PPT 绘图元素响应
             */
            case 32780:
            {
                // This is a response, not a notify, carrying the drawing elements of a PPT. The
                // whiteboard has its own elements response in 32850.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupPPT.pptWbElementsResponse))
                {
                    TGroupPptWbElementsResponse wbElementsResponse = tgroupCommandBase.getExtension(RalteDorTGroupPPT.pptWbElementsResponse);

                    // Passes the elements response to responsePptWbElements together with the
                    // group id.
                    ProxyFactory.getInstance().getTGroupPptProxy().responsePptWbElements(tgroupCommandBase.getGroupId(), wbElementsResponse);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 PPT 添加绘图元素
             */
            case 32783:
            {
                // Adds one drawing element on top of a PPT.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupPPT.pptWbAddElementNotify))
                {
                    TGroupPptWbAddElementNotify wbAddElementNotify = tgroupCommandBase.getExtension(RalteDorTGroupPPT.pptWbAddElementNotify);

                    // Forwarded to the PPT proxy, not the whiteboard proxy, even though the
                    // extension name mentions the whiteboard.
                    ProxyFactory.getInstance().getTGroupPptProxy().notifyPptWbAddElement(tgroupCommandBase.getGroupId(), wbAddElementNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 PPT 删除绘图元素
             */
            case 32786:
            {
                // Deletes a drawing element on a PPT.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupPPT.pptWbDelElementNotify))
                {
                    TGroupPptWbDelElementNotify wbDelElementNotify = tgroupCommandBase.getExtension(RalteDorTGroupPPT.pptWbDelElementNotify);

                    // Passes the delete notify with the group id.
                    ProxyFactory.getInstance().getTGroupPptProxy().notifyPptWbDelElement(tgroupCommandBase.getGroupId(), wbDelElementNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 PPT 清除绘图元素
             */
            case 32789:
            {
                // Clears the drawing elements on a PPT.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupPPT.pptWbClearElementsNotify))
                {
                    TGroupPptWbClearElementsNotify wbClearElementsNotify = tgroupCommandBase.getExtension(RalteDorTGroupPPT.pptWbClearElementsNotify);

                    // Routes the clear notify to notifyPptWbClearElement.
                    ProxyFactory.getInstance().getTGroupPptProxy().notifyPptWbClearElement(tgroupCommandBase.getGroupId(), wbClearElementsNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 PPT 激光笔
             */
            case 32792:
            {
                // Laser-pen use over a PPT.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupPPT.pptWbUseLaserPenNotify))
                {
                    TGroupPptWbUseLaserPenNotify wbUseLaserPenNotify = tgroupCommandBase.getExtension(RalteDorTGroupPPT.pptWbUseLaserPenNotify);

                    // Passes the laser-pen notify to the PPT proxy.
                    ProxyFactory.getInstance().getTGroupPptProxy().notifyPptWbUseLaserPen(tgroupCommandBase.getGroupId(), wbUseLaserPenNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 白板 开始演示
             */
            case 32836:
            {
                // The whiteboard cases from 32836 to 32862 go to the whiteboard proxy and mirror
                // the PPT set, adding page add and delete (32842, 32845).
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupWhiteBoard.wbStartDemonstrateNotify))
                {
                    TGroupWbStartDemonstrateNotify wbStartDemonstrateNotify = tgroupCommandBase.getExtension(RalteDorTGroupWhiteBoard.wbStartDemonstrateNotify);

                    // Passes the whiteboard demonstration-start notify with the group id.
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBStartDemonstrate(tgroupCommandBase.getGroupId(), wbStartDemonstrateNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 白板 停止演示
             */
            case 32839:
            {
                // Ends a whiteboard demonstration. It pairs with 32836.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupWhiteBoard.wbStopDemonstrateNotify))
                {
                    TGroupWbStopDemonstrateNotify wbStopDemonstrateNotify = tgroupCommandBase.getExtension(RalteDorTGroupWhiteBoard.wbStopDemonstrateNotify);

                    // Routes the stop notify to the whiteboard proxy.
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBStopDemonstrate(tgroupCommandBase.getGroupId(), wbStopDemonstrateNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 白板 添加页
             */
            case 32842:
            {
                // A page added to the whiteboard, which has no counterpart among the PPT cases.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupWhiteBoard.wbAddPageNotify))
                {
                    TGroupWbAddPageNotify wbAddPageNotify = tgroupCommandBase.getExtension(RalteDorTGroupWhiteBoard.wbAddPageNotify);

                    // Passes the add-page notify with the group id.
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBAddPage(tgroupCommandBase.getGroupId(), wbAddPageNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 白板 删除页
             */
            case 32845:
            {
                // A whiteboard page deleted.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupWhiteBoard.wbDelPageNotify))
                {
                    TGroupWbDelPageNotify wbDelPageNotify = tgroupCommandBase.getExtension(RalteDorTGroupWhiteBoard.wbDelPageNotify);

                    // Routes the delete-page notify to the whiteboard proxy.
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBDelPage(tgroupCommandBase.getGroupId(), wbDelPageNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 白板 翻页
             */
            case 32848:
            {
                // A whiteboard page turn.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupWhiteBoard.wbTurnPageNotify))
                {
                    TGroupWbTurnPageNotify wbTurnPageNotify = tgroupCommandBase.getExtension(RalteDorTGroupWhiteBoard.wbTurnPageNotify);

                    // Forwarded to notifyWBTurnPage, kept apart from the PPT page turn.
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBTurnPage(tgroupCommandBase.getGroupId(), wbTurnPageNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 白板 绘图元素响应
             */
            case 32850:
            {
                // A response carrying the whiteboard's drawing elements, handled by a response
                // method rather than a notify method.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupWhiteBoard.wbElementsResponse))
                {
                    TGroupWbElementsResponse wbElementsResponse = tgroupCommandBase.getExtension(RalteDorTGroupWhiteBoard.wbElementsResponse);

                    // Passes the elements response with the group id.
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().responseWBElements(tgroupCommandBase.getGroupId(), wbElementsResponse);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 白板 添加绘图元素
             */
            case 32853:
            {
                // Adds a drawing element on the whiteboard.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupWhiteBoard.wbAddElementNotify))
                {
                    TGroupWbAddElementNotify wbAddElementNotify = tgroupCommandBase.getExtension(RalteDorTGroupWhiteBoard.wbAddElementNotify);

                    // Passes the add-element notify to the whiteboard proxy.
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBAddElement(tgroupCommandBase.getGroupId(), wbAddElementNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 白板 删除绘图元素
             */
            case 32856:
            {
                // Deletes a drawing element on the whiteboard.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupWhiteBoard.wbDelElementNotify))
                {
                    TGroupWbDelElementNotify wbDelElementNotify = tgroupCommandBase.getExtension(RalteDorTGroupWhiteBoard.wbDelElementNotify);

                    // Routes the delete notify with the group id.
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBDelElement(tgroupCommandBase.getGroupId(), wbDelElementNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 白板 清除绘图元素
             */
            case 32859:
            {
                // Clears the elements on the whiteboard.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupWhiteBoard.wbClearElementsNotify))
                {
                    TGroupWbClearElementsNotify wbClearElementsNotify = tgroupCommandBase.getExtension(RalteDorTGroupWhiteBoard.wbClearElementsNotify);

                    // Passes the clear notify to notifyWBClearElements.
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBClearElements(tgroupCommandBase.getGroupId(), wbClearElementsNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播 白板 激光笔
             */
            case 32862:
            {
                // Laser-pen use on the whiteboard.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupWhiteBoard.wbUseLaserPenNotify))
                {
                    TGroupWbUseLaserPenNotify wbUseLaserPenNotify = tgroupCommandBase.getExtension(RalteDorTGroupWhiteBoard.wbUseLaserPenNotify);

                    // Routes the laser-pen notify to the whiteboard proxy.
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBUseLaserPen(tgroupCommandBase.getGroupId(), wbUseLaserPenNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播用户列表变化
             */
            case 14:
            {
                // Sub-command 14 is small in number but expects a TGroupCommandBase, not a Packet,
                // so a Packet arriving here throws at the cast.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.userListResChangeNotify))
                {
                    TGroupUserListResChangeNotify userListResChangeNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.userListResChangeNotify);

                    // Passes the user-list change notify to the group proxy together with the
                    // group id.
                    ProxyFactory.getInstance().getTGroupProxy().notifyUserListChange(tgroupCommandBase.getGroupId(), userListResChangeNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 云直播通过广播 修改云直播nick
             */
            case 16391:
            {
                // A group nick change arriving as a broadcast, with its own extension separate
                // from the base-info change in 16388.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.modifyGnickNotify))
                {
                    TGroupModifyGnickNotify modifyGnickNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.modifyGnickNotify);

                    // Forwards the nick-change notify with the group id.
                    ProxyFactory.getInstance().getTGroupProxy().notifyGroupModifyGnick(tgroupCommandBase.getGroupId(), modifyGnickNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 广播接收
             */
            case 32938:
            {
                // The usable time for video goes to the video proxy. The usable time for the live
                // group arrives instead as Packet case 253 and goes to the group proxy.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupVideo.vsUsableTimeNotify))
                {
                    TGroupVsUsableTimeNotify vsUsableTimeNotify = tgroupCommandBase.getExtension(RalteDorTGroupVideo.vsUsableTimeNotify);
                    // Passes the video usable-time notify and the envelope's group id.
                    ProxyFactory.getInstance().getVideoProxy().notifyVideoUsableTime(tgroupCommandBase.getGroupId(), vsUsableTimeNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 答题卡状态
             */
            case 32988:
            {
                // The answer-card status goes to the quiz proxy.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupQuiz.answerCardStatusNotify))
                {
                    TGroupAnswerCardStatusNotify answerCardStatusNotify = tgroupCommandBase.getExtension(RalteDorTGroupQuiz.answerCardStatusNotify);

                    // Passes the status notify with the group id.
                    ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCardStatus(tgroupCommandBase.getGroupId(), answerCardStatusNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 答题卡
             */
            case 32991:
            {
                // The answer card itself, as opposed to its status in 32988.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupQuiz.answerCardNotify))
                {
                    TGroupAnswerCardNotify answerCardNotify = tgroupCommandBase.getExtension(RalteDorTGroupQuiz.answerCardNotify);

                    // Routes the answer-card notify to the quiz proxy.
                    ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCard(tgroupCommandBase.getGroupId(), answerCardNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 广播接收
             */
            case 34309:
            {
                // From here, the media cases wrap the cast in a try block, so a message of the
                // wrong type is logged and dropped instead of leaving onNotify.
                try
                {
                    TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                    if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupMedia.speakListNotify))
                    {
                        TGroupSpeakListNotify speakListNotify = tgroupCommandBase.getExtension(RalteDorTGroupMedia.speakListNotify);

                        // Only the JSON text of the speak-list notify goes to the video UI proxy,
                        // under code 4. That proxy does the parsing, and the group id is not
                        // passed on.
                        ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(4, speakListNotify.getJson());
                    }
                    else
                    {
                        LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                    }
                }
                catch(ClassCastException e)
                {
                    // Only a cast failure is caught here. Any other exception raised by the
                    // handler still propagates.
                    LogUtils.d("TGroupCommandBase ClassCastException");
                }
                break;
            }

            /**
             * 广播接收
             */
            case 34306:
            {
                try
                {
                    // Same guarded cast as 34309. This case also decodes the JSON into a MediaInfo
                    // object before notifying.
                    TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                    if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupMedia.mediaInfoNotify))
                    {
                        TGroupMediaInfoNotify mediaInfoNotify = tgroupCommandBase.getExtension(RalteDorTGroupMedia.mediaInfoNotify);
                        // Starts as null so that a failed parse still sends a notify, with null as
                        // its payload.
                        MediaInfo mediaInfo = null;
                        try
                        {
                            // Gson fills a new MediaInfo from the JSON text. If Gson yields null,
                            // the two field assignments below are skipped.
                            mediaInfo = new Gson().fromJson(mediaInfoNotify.getJson(), MediaInfo.class);
                            if (mediaInfo != null)
                            {
                                // The code and mask come from the protobuf fields, not from the
                                // JSON. If the JSON has fields with the same names, these
                                // assignments overwrite them.
                                mediaInfo.code = mediaInfoNotify.getRetCode();
                                mediaInfo.mask = mediaInfoNotify.getMediaInfoMask();
                            }
                        }
                        catch (JsonSyntaxException e)
                        {
                            // Only a JsonSyntaxException is caught. mediaInfo then stays null, and
                            // the notify below still runs.
                            e.printStackTrace();
                        }


                        // Code 9 is sent whether or not parsing succeeded, so the UI proxy has to
                        // accept a null MediaInfo.
                        ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(9, mediaInfo);
                    }
                    else
                    {
                        LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                    }
                }
                catch (ClassCastException e)
                {
                    // Reached only when t is not a TGroupCommandBase.
                    LogUtils.d("TGroupCommandBase ClassCastException");
                }

                break;
            }

            /**
             * 最近记录
             */
            case 34313:
            {
                // The recent-record card list goes to the group proxy. Like the plain cases, this
                // cast is not guarded by a try block.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupOperationFlow.cardListNotify))
                {
                    TGroupCardListNotify cardListNotify = tgroupCommandBase.getExtension(RalteDorTGroupOperationFlow.cardListNotify);

                    // Passes the card-list notify with the group id to recentlyRecordNotify.
                    ProxyFactory.getInstance().getTGroupProxy().recentlyRecordNotify(tgroupCommandBase.getGroupId(), cardListNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 广播接收
             */
            case 32900:
            {
                // Desktop open (32900), desktop close (32903), share stop (33063) and share start
                // (33060) parse their JSON the same way and differ only in the extension and the
                // UI code sent.
                try
                {
                    TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                    if (tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupVideo.desktopOpenNotify))
                    {
                        TGroupDesktopOpenNotify notify = tgroupCommandBase.getExtension(RalteDorTGroupVideo.desktopOpenNotify);

                        // The operator id is set before parsing, but this object is sent only if
                        // the whole parse succeeds. On failure resultVo stays null and the
                        // operator id is lost.
                        TGroupMediaUserVo userVo = new TGroupMediaUserVo();
                        userVo.setOperateId(notify.getOperatorId());
                        // 解析失败时通知 null
                        TGroupMediaUserVo resultVo = null;

                        // Expects JSON such as {"users":[{...}]}, and only the first user is read.
                        // If "users" is missing or is not an array, optJSONArray returns null and
                        // getJSONObject throws. An empty array also throws. Either way the catch
                        // leaves resultVo null.
                        try {
                            JSONObject json = new JSONObject(notify.getJson());
                            JSONArray array = json.optJSONArray("users");
                            JSONObject obj = array.getJSONObject(0);
                            // Gson maps the first user object to TGroupUserVo. Its six fields are
                            // then copied one by one into the media value object.
                            TGroupUserVo user = new Gson().fromJson(obj.toString(), TGroupUserVo.class);

                            userVo.setAcc(user.getAcc());
                            userVo.setGnick(user.getGnick());
                            userVo.setIdentity(user.getIdentity());
                            userVo.setNick(user.getNick());
                            userVo.setTitle(user.getTitle());
                            userVo.setUid(user.getUid());
                            // Assigned only after every copy has succeeded, so the notify carries
                            // either a fully built object or null.
                            resultVo = userVo;

                        } catch (Exception e) {
                            // Catching Exception also covers JSONException and the null
                            // dereference from a missing array, so no parse failure escapes this
                            // case.
                            e.printStackTrace();
                        }

                        // Code 7 is sent with resultVo, which is null if parsing failed.
                        ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(7, resultVo);
                    } else {
                        LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                    }
                }
                catch (ClassCastException e)
                {
                    LogUtils.d("TGroupCommandBase ClassCastException");
                }

                break;
            }

            /**
             * 广播接收
             */
            case 32903:
            {
                try
                {
                    // Same guarded cast and parsing as 32900, but for the desktop-close extension.
                    TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                    if (tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupVideo.desktopCloseNotify))
                    {
                        TGroupDesktopCloseNotify notify = tgroupCommandBase.getExtension(RalteDorTGroupVideo.desktopCloseNotify);

                        // The operator id here likewise survives only if the parse below succeeds.
                        TGroupMediaUserVo userVo = new TGroupMediaUserVo();
                        userVo.setOperateId(notify.getOperatorId());
                        // 解析失败时通知 null
                        TGroupMediaUserVo resultVo = null;
                        // The same rule holds: the first entry of "users" is read, and a missing
                        // or empty array leaves resultVo null.
                        try {
                            JSONObject json = new JSONObject(notify.getJson());
                            JSONArray array = json.optJSONArray("users");
                            JSONObject obj = array.getJSONObject(0);
                            TGroupUserVo user = new Gson().fromJson(obj.toString(), TGroupUserVo.class);

                            userVo.setAcc(user.getAcc());
                            userVo.setGnick(user.getGnick());
                            userVo.setIdentity(user.getIdentity());
                            userVo.setNick(user.getNick());
                            userVo.setTitle(user.getTitle());
                            userVo.setUid(user.getUid());
                            // Set only at the end, so a failure anywhere above leaves null.
                            resultVo = userVo;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Code 8 is sent, with null on failure.
                        ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(8, resultVo);
                    }
                    else
                    {
                        LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                    }
                }
                catch (ClassCastException e)
                {
                    LogUtils.d("TGroupCommandBase ClassCastException");
                }

                break;
            }

            /**
             * 取消共享
             */
            case 33063:
            {
                try
                {
                    // Same pattern as the desktop cases, with the share-stop extension.
                    TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                    if (tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupVideo.vpStopDemonstrateNotify))
                    {
                        TGroupVpStopDemonstrateNotify notify = tgroupCommandBase.getExtension(RalteDorTGroupVideo.vpStopDemonstrateNotify);
                        TGroupMediaUserVo userVo = new TGroupMediaUserVo();
                        // The operator id is recorded first, but it reaches the UI only if the
                        // whole parse succeeds.
                        userVo.setOperateId(notify.getOperatorId());
                        // 解析失败时通知 null
                        TGroupMediaUserVo resultVo = null;
                        try {
                            // Parses {"users":[...]} and takes index 0. Any failure in this block
                            // drops to the catch with resultVo still null.
                            JSONObject json = new JSONObject(notify.getJson());
                            JSONArray array = json.optJSONArray("users");
                            JSONObject obj = array.getJSONObject(0);
                            TGroupUserVo user = new Gson().fromJson(obj.toString(), TGroupUserVo.class);

                            userVo.setAcc(user.getAcc());
                            userVo.setGnick(user.getGnick());
                            userVo.setIdentity(user.getIdentity());
                            userVo.setNick(user.getNick());
                            userVo.setTitle(user.getTitle());
                            userVo.setUid(user.getUid());
                            resultVo = userVo;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Code 11 is sent, paired with 10 for the start of sharing in 33060.
                        ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(11, resultVo);
                    }
                    else
                    {
                        LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                    }
                }
                catch(ClassCastException e)
                {
                    LogUtils.d("TGroupCommandBase ClassCastException");
                }

                break;
            }


            /**
             * 发起共享
             */
            case 33060:
            {
                try
                {
                    // Share start, with the same handling as 33063.
                    TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                    if (tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupVideo.vpStartDemonstrateNotify))
                    {
                        TGroupVpStartDemonstrateNotify notify = tgroupCommandBase.getExtension(RalteDorTGroupVideo.vpStartDemonstrateNotify);
                        TGroupMediaUserVo userVo = new TGroupMediaUserVo();
                        // The operator id is set before the parse and is discarded if the parse
                        // fails.
                        userVo.setOperateId(notify.getOperatorId());
                        // 解析失败时通知 null
                        TGroupMediaUserVo resultVo = null;

                        try {
                            // Reads only the first user, and a missing or empty "users" array
                            // throws inside this try block.
                            JSONObject json = new JSONObject(notify.getJson());
                            JSONArray array = json.optJSONArray("users");
                            JSONObject obj = array.getJSONObject(0);
                            TGroupUserVo user = new Gson().fromJson(obj.toString(), TGroupUserVo.class);

                            userVo.setAcc(user.getAcc());
                            userVo.setGnick(user.getGnick());
                            userVo.setIdentity(user.getIdentity());
                            userVo.setNick(user.getNick());
                            userVo.setTitle(user.getTitle());
                            userVo.setUid(user.getUid());
                            // Marks the build as complete. Only from this point is a non-null
                            // value sent.
                            resultVo = userVo;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Code 10 is sent, with null if parsing failed.
                        ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(10, resultVo);
                    }
                    else
                    {
                        LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                    }
                }
                catch(ClassCastException e)
                {
                    LogUtils.d("TGroupCommandBase ClassCastException");
                }

                break;
            }

            /**
             * 关闭视频
             */
            case 32935:
            {
                try
                {
                    // Video close differs from the four sharing cases: the value object is always
                    // sent, and each JSON field is tested before it is used.
                    TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                    if (tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupVideo.videoCloseNotify))
                    {
                        TGroupVideoCloseNotify notify = tgroupCommandBase.getExtension(RalteDorTGroupVideo.videoCloseNotify);
                        // Logs the operator id and the raw JSON before parsing, so a bad payload
                        // can still be inspected in the log.
                        LogUtils.d("notify.getOperatorId() = " + notify.getOperatorId() + ",notify.getJson() = " + notify.getJson());
                        TGroupMediaUserVo userVo = new TGroupMediaUserVo();
                        userVo.setOperateId(notify.getOperatorId());
                        try {
                            JSONObject json = new JSONObject(notify.getJson());
                            // The reason is read before the users. For {"reason":2,"users":"x"},
                            // the reason is set to 2 and the users block is skipped, because
                            // optJSONArray returns null for a non-array value. A non-numeric
                            // reason makes getInt throw, and the users are then never read.
                            if (json.has("reason"))
                            {
                                userVo.setReason(json.getInt("reason"));
                            }
                            // Calls optJSONArray more than once and requires a non-empty array.
                            // For {"users":[]} the block is skipped, and only the operator id and
                            // any reason are sent.
                            if (json.has("users") && json.optJSONArray("users") != null && json.optJSONArray("users").length() > 0)
                            {
                                JSONArray array = json.optJSONArray("users");
                                JSONObject obj = array.getJSONObject(0);
                                TGroupUserVo user = new Gson().fromJson(obj.toString(), TGroupUserVo.class);
                                userVo.setAcc(user.getAcc());
                                userVo.setGnick(user.getGnick());
                                userVo.setIdentity(user.getIdentity());
                                userVo.setNick(user.getNick());
                                userVo.setTitle(user.getTitle());
                                userVo.setUid(user.getUid());
                            }
                        }
                        catch (Exception e)
                        {
                            // A failure here keeps whatever was already set on userVo, because
                            // that object is sent regardless.
                            e.printStackTrace();
                        }

                        LogUtils.d("VIDEO_ACTION: 002");
                        // Code 6 is always sent with a non-null userVo, which may hold only the
                        // operator id.
                        ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(6, userVo);
                    }
                    else
                    {
                        LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                    }
                }
                catch(ClassCastException e)
                {
                    LogUtils.d("TGroupCommandBase ClassCastException");
                }

                break;
            }

            /**
             * 打开视频
             */
            case 32932:
            {
                try
                {
                    // Video open, like video close, always sends userVo, but it tests only for the
                    // presence of "users".
                    TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                    if (tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupVideo.videoOpenNotify))
                    {
                        TGroupVideoOpenNotify notify = tgroupCommandBase.getExtension(RalteDorTGroupVideo.videoOpenNotify);
                        TGroupMediaUserVo userVo = new TGroupMediaUserVo();
                        userVo.setOperateId(notify.getOperatorId());
                        try {
                            JSONObject json = new JSONObject(notify.getJson());
                            // has("users") does not check that the value is a non-empty array. A
                            // null or empty value makes the next lines throw into the catch, and
                            // userVo keeps just the operator id.
                            if (json.has("users"))
                            {
                                JSONArray array = json.optJSONArray("users");
                                JSONObject obj = array.getJSONObject(0);
                                TGroupUserVo user = new Gson().fromJson(obj.toString(), TGroupUserVo.class);

                                userVo.setAcc(user.getAcc());
                                userVo.setGnick(user.getGnick());
                                userVo.setIdentity(user.getIdentity());
                                userVo.setNick(user.getNick());
                                userVo.setTitle(user.getTitle());
                                userVo.setUid(user.getUid());
                            }
                        }
                        catch (Exception e)
                        {
                            // On failure userVo is still sent with only the operator id.
                            e.printStackTrace();
                        }

                        LogUtils.d("VIDEO_ACTION: 003");
                        // Code 5 is sent with userVo, which is never null at this point.
                        ProxyFactory.getInstance().getUINotifyForVideoProxy().notify(5, userVo);
                    }
                    else
                    {
                        LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                    }
                }
                catch(ClassCastException e)
                {
                    LogUtils.d("TGroupCommandBase ClassCastException");
                }

                break;
            }

            /**
             * 花瓣接收
             */
            case 33795:
            {
                // The three flower cases go to the props proxy without a try block around the
                // cast.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupFlower.flowerRecvNotify))
                {
                    TGroupFlowerRecvNotify flowerRecvNotify = tgroupCommandBase.getExtension(RalteDorTGroupFlower.flowerRecvNotify);

                    // Passes the received-flower notify with the group id.
                    ProxyFactory.getInstance().getTGroupPropsProxy().recieveFlowerNotify(tgroupCommandBase.getGroupId(), flowerRecvNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 广播接收
             */
            case 33797:
            {
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                // Despite its sub-command, this carries a response extension,
                // flowerIncSendResponse, which is handled as a receive notify.
                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupFlower.flowerIncSendResponse))
                {
                    TGroupFlowerIncSendResponse flowerIncSendResponse = tgroupCommandBase.getExtension(RalteDorTGroupFlower.flowerIncSendResponse);

                    // Routes the increased-send response to the props proxy.
                    ProxyFactory.getInstance().getTGroupPropsProxy().receiveIncSendFlowerNotify(tgroupCommandBase.getGroupId(), flowerIncSendResponse);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }

            /**
             * 广播接收
             */
            case 33800:
            {
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                // Reads the extension whose generated name is flowerPResponseentNotify, as it
                // stands.
                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupFlower.flowerPResponseentNotify))
                {
                    TGroupFlowerPResponseentNotify presentedFlowerNotify = tgroupCommandBase.getExtension(RalteDorTGroupFlower.flowerPResponseentNotify);

                    // Passes it to the props proxy's presentedFlowerNotify together with the group
                    // id.
                    ProxyFactory.getInstance().getTGroupPropsProxy().presentedFlowerNotify(tgroupCommandBase.getGroupId(), presentedFlowerNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ",sudCmd = " + subCmd + ",the response is null");
                }

                break;
            }


            /**
             * 当前用户上麦
             */
            case 33092:
            {
                // The mic cases from 33092 to 33111 and the hand-raise cases from 33156 to 33162
                // go to the mic-and-handup proxy, and their logs put a space after each comma.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupMicList.micAddMeNotify))
                {
                    TGroupMicAddMeNotify micAddMeNotify = tgroupCommandBase.getExtension(RalteDorTGroupMicList.micAddMeNotify);

                    // Passes the notify that the current user was added to the mic, with the group
                    // id.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micUpNotify(tgroupCommandBase.getGroupId(), micAddMeNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }

            /**
             * 其他用户上麦ntf
             */
            case 33095:
            {
                // The same event as 33092, but for another user, so it has a separate extension
                // and method.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupMicList.micAddOtherNotify))
                {
                    TGroupMicAddOtherNotify micAddOtherNotify = tgroupCommandBase.getExtension(RalteDorTGroupMicList.micAddOtherNotify);

                    // Routes the other-user mic notify to micUpOtherNotify.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micUpOtherNotify(tgroupCommandBase.getGroupId(), micAddOtherNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }

            /**
             * 上麦请求
             */
            case 33096:
            {
                // A request to add someone to the mic, awaiting a check, forwarded with its own
                // extension.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupMicList.micAddOtherCheckRequestNotify))
                {
                    TGroupMicAddOtherCheckRequestNotify micAddOtherCheckRequestNotify = tgroupCommandBase.getExtension(RalteDorTGroupMicList.micAddOtherCheckRequestNotify);

                    // Passes the check request to micUpRequestNotify.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micUpRequestNotify(tgroupCommandBase.getGroupId(), micAddOtherCheckRequestNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }

            /**
             * 下麦
             */
            case 33100:
            {
                // The current user removed from the mic. It pairs with 33092.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupMicList.micDelMeNotify))
                {
                    TGroupMicDelMeNotify micDelMeNotify = tgroupCommandBase.getExtension(RalteDorTGroupMicList.micDelMeNotify);

                    // Routes the notify to micDownNotify with the group id.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micDownNotify(tgroupCommandBase.getGroupId(), micDelMeNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }


            /**
             * 其他用户下麦
             */
            case 33103:
            {
                // Another user removed from the mic. It pairs with 33095.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupMicList.micDelOtherNotify))
                {
                    TGroupMicDelOtherNotify micDelOtherNotify = tgroupCommandBase.getExtension(RalteDorTGroupMicList.micDelOtherNotify);

                    // Passes the notify to micDownOtherNotify.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micDownOtherNotify(tgroupCommandBase.getGroupId(), micDelOtherNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }

            /**
             * 移动上麦的用户
             */
            case 33106:
            {
                // A user moved within the mic list.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupMicList.micMoveNotify))
                {
                    TGroupMicMoveNotify micDemoveNotify = tgroupCommandBase.getExtension(RalteDorTGroupMicList.micMoveNotify);

                    // The move notify is passed unchanged with the group id.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micMoveNotify(tgroupCommandBase.getGroupId(), micDemoveNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }

            /**
             * 清除麦列表
             */
            case 33109:
            {
                // The whole mic list cleared.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupMicList.micClearNotify))
                {
                    TGroupMicClearNotify micClearNotify = tgroupCommandBase.getExtension(RalteDorTGroupMicList.micClearNotify);

                    // Routes the clear notify to micClearedNotify.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micClearedNotify(tgroupCommandBase.getGroupId(), micClearNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }

            /**
             * 上麦超时
             */
            case 33110:
            {
                // A timeout on the mic, forwarded with its own extension.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupMicList.micTimeoutNotify))
                {
                    TGroupMicTimeoutNotify micTimeoutNotify = tgroupCommandBase.getExtension(RalteDorTGroupMicList.micTimeoutNotify);

                    // Passes the timeout notify to micTimeOutNotify.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micTimeOutNotify(tgroupCommandBase.getGroupId(), micTimeoutNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }

            /**
             * 麦序变化
             */
            case 33111:
            {
                // A change in the mic order.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupMicList.micChangeNotify))
                {
                    TGroupMicChangeNotify micChangeNotify = tgroupCommandBase.getExtension(RalteDorTGroupMicList.micChangeNotify);

                    // Passes the change notify with the group id.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micChangeNotify(tgroupCommandBase.getGroupId(), micChangeNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }

            /**
             * 新学员举手
             */
            case 33156:
            {
                // A user's hand raised. Removal is handled in 33159 and clearing in 33162.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupHandUp.handupAddNotify))
                {
                    TGroupHandupAddNotify handupAddNotify = tgroupCommandBase.getExtension(RalteDorTGroupHandUp.handupAddNotify);

                    // Routes the raise to handUpNotify.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().handUpNotify(tgroupCommandBase.getGroupId(), handupAddNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }

            /**
             * 学员撤销举手
             */
            case 33159:
            {
                // A raised hand withdrawn.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupHandUp.handupDelNotify))
                {
                    TGroupHandupDelNotify handupDelNotify = tgroupCommandBase.getExtension(RalteDorTGroupHandUp.handupDelNotify);

                    // Routes the withdrawal to handDownNotify with the group id.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().handDownNotify(tgroupCommandBase.getGroupId(), handupDelNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }

            /**
             * 清除举手列表
             */
            case 33162:
            {
                // The hand-raise list cleared.
                TGroupCommandBase tgroupCommandBase = (TGroupCommandBase) t;

                if(tgroupCommandBase != null && tgroupCommandBase.hasExtension(RalteDorTGroupHandUp.handupClearNotify))
                {
                    TGroupHandupClearNotify handupClearNotify = tgroupCommandBase.getExtension(RalteDorTGroupHandUp.handupClearNotify);

                    // Passes the clear notify to handUpClearedNotify.
                    ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().handUpClearedNotify(tgroupCommandBase.getGroupId(), handupClearNotify);
                }
                else
                {
                    LogUtils.d("cmd = " + cmd + ", sudCmd = " + subCmd + ", the response is null");
                }

                break;
            }

            // Any sub-command not listed above ends here and is dropped without a handler call or
            // a log line.
            default:
            {
                break;
            }
        }
    }
}
