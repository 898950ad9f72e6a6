package com.quavivik.ralnotor.logic.impl;

import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.logic.NotificationMessageForPacketPBProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;

/**
 * Routes the pushed PacketBase packets by cmd, then by subCmd, to the logic proxy that handles
 * them. The numbers are those of the business layer's router for the same packets; subCmds that
 * no logic proxy handles are ignored.
 */
public class NotificationMessageForPacketPBProxyImpl implements NotificationMessageForPacketPBProxy {

    private static NotificationMessageForPacketPBProxyImpl instance = null;

    private NotificationMessageForPacketPBProxyImpl() {
    }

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

    @Override
    public <T extends MessageLite> void onNotify(int cmd, int subCmd, T data) {
        if (!(data instanceof PacketBase.Packet)) {
            return;
        }
        PacketBase.Packet packet = (PacketBase.Packet) data;
        switch (cmd) {
            case 3:
                onNotifyForBuddy(subCmd, packet);
                break;
            case 5:
                if (subCmd == 61) {
                    ProxyFactory.getInstance().getBuddyProxy().fansFocusMeNotify(packet.getUserinfoNotify());
                }
                break;
            case 12:
                onNotifyForTGroup(subCmd, packet);
                break;
            case 14:
                if (subCmd == 3) {
                    ProxyFactory.getInstance().getTextLegalityProxy()
                            .notifyLegalitySensitiveWordsResult(packet.getLegalityNotify());
                }
                break;
            default:
                break;
        }
    }

    private void onNotifyForBuddy(int subCmd, PacketBase.Packet packet) {
        switch (subCmd) {
            case 7:
                ProxyFactory.getInstance().getBuddyProxy().callFansNotify(packet.getBuddyNotify());
                break;
            case 8:
                ProxyFactory.getInstance().getBuddyProxy().programStartNotify(packet.getBuddyNotify());
                break;
            default:
                break;
        }
    }

    private void onNotifyForTGroup(int subCmd, PacketBase.Packet packet) {
        PacketBase.TGroupNotify notify = packet.getTgroupNotify();
        switch (subCmd) {
            case 87:
                // A group chat message: only a push that carries the chat extension is handled.
                if (notify != null && notify.hasExtension(PacketTGroup.chatMsgNtf)) {
                    ProxyFactory.getInstance().getChatProxy().handleGroupChatMessageNotify(notify.getGroupId(),
                            notify.getExtension(PacketTGroup.chatMsgNtf));
                }
                break;
            case 11:
                ProxyFactory.getInstance().getTGroupProxy().notifyGroupLiveViewersCountChange(notify);
                break;
            case 46:
                ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBAuthorize(notify);
                break;
            case 49:
                ProxyFactory.getInstance().getTGroupWhiteBoardProxy().notifyWBDeAuthorize(notify);
                break;
            case 172:
                ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCardInfo(notify);
                break;
            case 178:
                ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCardClose(notify);
                break;
            case 181:
                ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCardOpen(notify);
                break;
            case 184:
                ProxyFactory.getInstance().getTGroupQuizProxy().notifyCommitAnswerCard(notify);
                break;
            case 187:
                ProxyFactory.getInstance().getTGroupQuizProxy().notifyAnswerCardPublish(notify);
                break;
            case 21:
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().notifyMultipleVideoListResetNotify(notify);
                break;
            case 36:
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().notifyDelMultipleByOtherVideo(notify);
                break;
            case 39:
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().notifyDelMultipleBySelfVideo(notify);
                break;
            case 40:
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().notifyAddMultipleVideo(notify);
                break;
            case 76:
                ProxyFactory.getInstance().getVideoProxy().notifyStartRelayVideo(notify);
                break;
            case 79:
                ProxyFactory.getInstance().getVideoProxy().notifyStopRelayVideo(notify);
                break;
            case 110:
                ProxyFactory.getInstance().getVideoProxy().notifyRelayVideoUrlUsableStatus(notify);
                break;
            case 114:
                ProxyFactory.getInstance().getVideoProxy().notifyFilmMediaPlayStatusChange(notify);
                break;
            default:
                break;
        }
    }
}
