/*
 * Routes server push packets to the business proxy that handles them, chosen first by cmd and then
 * by subCmd. onNotify takes any protobuf message but acts only on a PacketBase.Packet. Each
 * per-cmd method pulls the matching notify sub-message out of the packet and calls a proxy
 * obtained from ProxyFactory. Unknown cmd or subCmd values fall through to default and are dropped
 * with no log or error. For cmd 12, a set of subCmds is passed on again, with cmd and the whole
 * packet, to the TGroup notification proxy.
 */
package com.quavivik.ralnotor.business.logic.impl;

import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.NotificationMessageForPacketPBProxy;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;
import com.quavivik.pb.user.PacketUser;

public class NotificationMessageForPacketPBProxyImpl implements NotificationMessageForPacketPBProxy {
    /**
     * Class.toString yields "class " followed by the fully qualified name, so that is the tag that
     * appears in the log.
     */
    private static final String TAG = NotificationMessageForPacketPBProxyImpl.class.toString();

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static NotificationMessageForPacketPBProxyImpl instance = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private NotificationMessageForPacketPBProxyImpl() {

    }

    /**
     * Double-checked lazy creation locked on the class object; the inner null check stops two
     * threads that both saw null from each creating an instance.
     */
    public static NotificationMessageForPacketPBProxyImpl getInstance() {
        if (instance == null) {
            synchronized (NotificationMessageForPacketPBProxyImpl.class) {
                if (instance == null) {
                    instance = new NotificationMessageForPacketPBProxyImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Data that is not a PacketBase.Packet, including null, is ignored because instanceof is false
     * for null. The cmd picks the handler and subCmd is passed along. Only the TGroup handler also
     * gets cmd, because it may forward the packet to another dispatcher that takes cmd.
     */
    @Override
    public <T extends MessageLite> void onNotify(int cmd, int subCmd, T data) {
        if (data instanceof PacketBase.Packet) {
            PacketBase.Packet packet = (PacketBase.Packet) data;
            switch (cmd) {
                case 3:
                    onNotifyForBuddy(subCmd, packet);
                    break;
                case 5:
                    onNotifyForUserInfo(subCmd, packet);
                    break;
                case 12:
                    onNotifyForTGroup(cmd, subCmd, packet);
                    break;
                case 7:
                    onNotifyForNotice(subCmd, packet);
                    break;
                case 14:
                    onNotifyForLegality(subCmd, packet);
                    break;
                case 15:
                    onNotifyForWidget(subCmd, packet);
                    break;
                case 112:
                    onNotifyForPublicaccount(subCmd, packet);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Both handled subCmds pass the same publicaccountNtf message to the study proxy; only the
     * subCmd decides which method runs.
     */
    private void onNotifyForPublicaccount(int subCmd, PacketBase.Packet packet) {
        switch (subCmd) {
            case 3:
                ProxyFactory.getInstance().getStudyProxy().handleMessageResponseNotify(packet.getPublicaccountNtf());
                break;
            case 6: // 消息免打扰变化
                ProxyFactory.getInstance().getStudyProxy().handleDisturbSettingNotify(packet.getPublicaccountNtf());
                break;
            default:
                break;
        }

    }

    /**
     * Only subCmd 3 is handled; the legality notify message goes to the text legality proxy.
     */
    private void onNotifyForLegality(int subCmd, PacketBase.Packet packet) {
        switch (subCmd) {
            case 3:
                ProxyFactory.getInstance().getTextLegalityProxy()
                        .notifyLegalitySensitiveWordsResult(packet.getLegalityNotify());
                break;

            default:
                break;
        }

    }

    /**
     * Most subCmds go to the buddy proxy with the buddyNotify message, but 19 goes to the chat
     * proxy. Example: subCmd 28 calls notifyAddFans and 30 calls notifyRemoveFans, both with the
     * same buddyNotify message.
     */
    private void onNotifyForBuddy(int subCmd, PacketBase.Packet packet) {
        switch (subCmd) {
            case 40:
                ProxyFactory.getInstance().getBuddyProxy().notifyChatMsgRead(packet.getBuddyNotify());
                break;
            case 7:
                ProxyFactory.getInstance().getBuddyProxy().callFansNotify(packet.getBuddyNotify());
                break;
            case 21:
                ProxyFactory.getInstance().getBuddyProxy().programmeStartNotify(packet.getBuddyNotify());
                break;
            case 8:
                ProxyFactory.getInstance().getBuddyProxy().programStartNotify(packet.getBuddyNotify());
                break;
            case 23:
                ProxyFactory.getInstance().getBuddyProxy().notifyChargeGroupProgramStart(packet.getBuddyNotify());
                break;
            case 19:
                ProxyFactory.getInstance().getChatProxy().handleBuddyChatMessageNotify(packet.getBuddyNotify());
                break;

            case 16:
                ProxyFactory.getInstance().getBuddyProxy().notifyBuddyVoiceMsgHearSyn(packet.getBuddyNotify());
                break;
            case 28:
                ProxyFactory.getInstance().getBuddyProxy().notifyAddFans(packet.getBuddyNotify());
                break;
            case 30:
                ProxyFactory.getInstance().getBuddyProxy().notifyRemoveFans(packet.getBuddyNotify());
                break;
            case 29:
                ProxyFactory.getInstance().getBuddyProxy().notifyFollowChange(packet.getBuddyNotify());
                break;

            case 36:
                ProxyFactory.getInstance().getBuddyProxy().notifyRecallMsg(packet.getBuddyNotify());
                break;

            default:
                break;
        }

    }

    /**
     * Spreads TGroup pushes over several proxies (group, sale, whiteboard, quiz, props, mic and
     * hand-up, video, PPT), each receiving the tgroupNotify message. The exceptions are subCmd 87,
     * which is unwrapped here, and the group near the end, which is re-dispatched.
     */
    private void onNotifyForTGroup(int cmd, int subCmd, PacketBase.Packet packet) {
        switch (subCmd) {
            case 87:
                PacketBase.TGroupNotify response = packet.getTgroupNotify();
                // Group chat is the one case checked here: without the chatMsgNtf extension the
                // push is logged and dropped.
                if (response == null || !response.hasExtension(PacketTGroup.chatMsgNtf)) {
                    LogUtils.d(TAG, "notify groupchat result is null");
                    // Returning leaves the whole method, which has the same effect as break
                    // because nothing follows the switch.
                    return;
                }

                PacketTGroup.TGroupChatMsgNtf sourceData = response.getExtension(PacketTGroup.chatMsgNtf);

                if (sourceData != null) {

                    // The group id comes from the outer TGroupNotify because only the extracted
                    // chat payload is passed on.
                    ProxyFactory.getInstance().getChatProxy()
                            .handleGroupChatMessageNotify(response.getGroupId(), sourceData);

                } else {
                    LogUtils.d(TAG, "no source data");
                }

                break;
            // Live sale pushes 295, 298 and 301 go to the sale proxy as info, start and stop
            // calls.
            case 295:
                ProxyFactory.getInstance().getTGroupSaleProxy().notifyLiveSaleInfo(packet.getTgroupNotify());
                break;
            case 298:
                ProxyFactory.getInstance().getTGroupSaleProxy().notifyStartLiveSaleInfo(packet.getTgroupNotify());
                break;
            case 301:
                ProxyFactory.getInstance().getTGroupSaleProxy().notifyStopLiveSaleInfo(packet.getTgroupNotify());
                break;

            case 194:
                ProxyFactory.getInstance().getTGroupProxy().notifySetMute(packet.getTgroupNotify());
                break;

            case 195:
                ProxyFactory.getInstance().getTGroupProxy().notifyRemindSetMute(packet.getTgroupNotify());
                break;
            case 11:
                ProxyFactory
                        .getInstance()
                        .getTGroupProxy()
                        .notifyGroupLiveViewersCountChange(
                                packet.getTgroupNotify());
                break;
            case 221:
                ProxyFactory
                        .getInstance()
                        .getTGroupProxy()
                        .notifyMultipleVideoStatusChanged(
                                packet.getTgroupNotify());
                break;
            case 220:
                ProxyFactory.getInstance().getTGroupProxy().notifyVideoStatusChanged(packet.getTgroupNotify());
                break;
            case 199:
                ProxyFactory.getInstance().getTGroupProxy().notifyGroupVoiceMsgHearSyn(packet.getTgroupNotify());
                break;

            // Whiteboard authorize (46) and de-authorize (49) go to the whiteboard proxy.
            case 46:
                ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBAuthorize(packet.getTgroupNotify());
                break;
            case 49:
                ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBDeAuthorize(packet.getTgroupNotify());
                break;

            // Answer-card pushes go to the quiz proxy. Every case ends in break, so the order of
            // the cases has no effect.
            case 181:
                ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCardOpen(packet.getTgroupNotify());
                break;
            case 172:
                ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCardInfo(packet.getTgroupNotify());
                break;
            case 184:
                ProxyFactory.getInstance().getTGroupQuizProxy().notifyCommitAnswerCard(packet.getTgroupNotify());
                break;
            case 178:
                ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCardClose(packet.getTgroupNotify());
                break;
            case 187:
                ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCardPublish(packet.getTgroupNotify());
                break;

            case 238:
                ProxyFactory.getInstance().getTGroupPropsProxy().notifyReceiveGift(packet.getTgroupNotify());
                break;
            case 242:
                ProxyFactory.getInstance().getTGroupProxy().notifyIllegalNotification(packet.getTgroupNotify());
                break;
            case 245:
                ProxyFactory.getInstance().getTGroupProxy().notifyPauseLiveNotification(packet.getTgroupNotify());
                break;
            case 248:
                ProxyFactory.getInstance().getTGroupProxy().notifyContinueLiveNotification(packet.getTgroupNotify());
                break;
            case 282: // 撤回消息
                ProxyFactory.getInstance().getTGroupProxy().notifyRecallMsg(packet.getTgroupNotify());
                break;
            case 21:
                // Mic and hand-up pushes 21, 39, 40 and 36 go to a separate proxy from the plain
                // video relay pushes that follow.
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
                        .notifyMultipleVideoListResetNotify(packet.getTgroupNotify());
                break;
            case 39:
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
                        .notifyDelMultipleBySelfVideo(packet.getTgroupNotify());
                break;
            case 40:
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().notifyAddMultipleVideo(packet.getTgroupNotify());
                break;
            case 36:
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy()
                        .notifyDelMultipleByOtherVideo(packet.getTgroupNotify());
                break;
            case 76:
                ProxyFactory.getInstance().getVideoProxy().notifyStartRelayVideo(packet.getTgroupNotify());
                break;
            case 79:
                ProxyFactory.getInstance().getVideoProxy().notifyStopRelayVideo(packet.getTgroupNotify());
                break;
            case 110:
                ProxyFactory.getInstance().getVideoProxy().notifyRelayVideoUrlUsableStatus(packet.getTgroupNotify());
                break;
            case 114:
                ProxyFactory.getInstance().getVideoProxy().notifyFilmMediaPlayStatusChange(packet.getTgroupNotify());
                break;
            case 268:
                ProxyFactory.getInstance().getTGroupPptProxy().notifyPptInteractSet(packet.getTgroupNotify());
                break;
            case 256:
                ProxyFactory.getInstance().getTGroupPptProxy().notifyPptAnimationMsg(packet.getTgroupNotify());
                break;
            // This class does not handle these subCmds itself; they go with the original cmd and
            // the full packet to the TGroup notification proxy, which is why this method takes
            // cmd.
            case 24:
            case 27:
            case 30:
            case 33:
            case 224:
            case 227:
            case 233:
            case 236:
            case 237:
            case 253:
            case 289:
            case 306:
            case 309:
            case 312:
                ProxyFactory.getInstance().getNotificationMessageProxyForTGroup().onNotify(cmd, subCmd, packet);
                break;
            default:
                break;
        }

    }

    /**
     * subCmd 61 goes to the buddy proxy and the rest to the user proxy. For 89 and 92 the sticker
     * extension is unwrapped here; the other subCmds receive the whole userinfoNotify message.
     */
    private void onNotifyForUserInfo(int subCmd, PacketBase.Packet packet) {
        switch (subCmd) {
            case 61:
                ProxyFactory.getInstance().getBuddyProxy().fansFocusMeNotify(packet.getUserinfoNotify());
                break;
            case 89:
                ProxyFactory.getInstance().getUserProxy().notifyStickerAdd(packet.getUserinfoNotify()
                        .getExtension(PacketUser.addStickerNtf));
                break;
            case 92:
                ProxyFactory.getInstance().getUserProxy().notifyStickerDelete(packet.getUserinfoNotify()
                        .getExtension(PacketUser.delStickerNtf));
                break;
            case 97:
                ProxyFactory.getInstance().getUserProxy().notifyAddTopMessage(packet.getUserinfoNotify());
                break;
            case 100:
                ProxyFactory.getInstance().getUserProxy().notifyDelTopMessage(packet.getUserinfoNotify());
                break;
            case 108:
                ProxyFactory.getInstance().getUserProxy().notifyDelRecentItem(packet.getUserinfoNotify());
                break;
            case 111:
                ProxyFactory.getInstance().getUserProxy().notifyGetRecentList(packet.getUserinfoNotify());
                break;
            case 103:// 贴纸更新
                ProxyFactory.getInstance().getUserProxy().notifyStickerMessage(packet.getUserinfoNotify());
                break;

            default:
                break;
        }

    }

    /**
     * Only subCmd 4 is handled, passing noticeNotify to the notice proxy's notifyCommonNotice.
     */
    private void onNotifyForNotice(int subCmd, PacketBase.Packet packet) {
        switch (subCmd) {
            case 4:
                ProxyFactory.getInstance().getNoticeProxy().notifyCommonNotice(packet.getNoticeNotify());
                break;

            default:
                break;
        }

    }

    /**
     * subCmds 1, 2, 3 and 6 each call a different widget proxy method with the widgetNotify
     * message.
     */
    private void onNotifyForWidget(int subCmd, PacketBase.Packet packet) {
        switch (subCmd) {
            case 1:
                ProxyFactory.getInstance().getTGroupWidgetProxy().notifyWidgetStart(packet.getWidgetNotify());
                break;

            case 2:
                ProxyFactory.getInstance().getTGroupWidgetProxy().notifyWidgetEnd(packet.getWidgetNotify());
                break;

            case 3:
                ProxyFactory.getInstance().getTGroupWidgetProxy()
                        .notifyWidgetUserOffline(packet.getWidgetNotify());
                break;
            case 6:
                ProxyFactory.getInstance().getTGroupWidgetProxy()
                        .notifyWidgetReceiveData(packet.getWidgetNotify());
                break;

            default:
                break;
        }

    }
}
