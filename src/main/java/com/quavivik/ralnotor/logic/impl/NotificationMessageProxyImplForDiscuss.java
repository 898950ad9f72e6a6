/*
 * Routes discussion-group notifications by subCmd to the matching handler from ProxyFactory,
 * mostly on the discuss proxy and, for chat messages, on the chat proxy. Each case casts the
 * payload to the protobuf message type for that subCmd, so a payload of another type throws
 * ClassCastException. cmd takes no part in the routing, and subCmd values with no case are dropped
 * silently. A single instance is handed out by getInstance, which creates it on first call.
 */
package com.quavivik.ralnotor.logic.impl;

import raltedor.pb.im.discuss.RalteDorIMDiscuss;

import com.quavivik.ralnotor.logic.NotificationMessageProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;

import com.google.protobuf.MessageLite;

public class NotificationMessageProxyImplForDiscuss implements NotificationMessageProxy {

    @Override
    public <T extends MessageLite> void onNotify(int cmd, int subCmd, T payload) {

        // Routing uses subCmd alone; for example, subCmd 36 sends a DiscussChatMessage to the chat
        // proxy, while 5, 6, 8, 11, 15, 17, 32 and 39 go to the discuss proxy.
        switch (subCmd) {
            case 5:
                RalteDorIMDiscuss.DiscussYouInvitedNotify inviteNotify = (RalteDorIMDiscuss.DiscussYouInvitedNotify) payload;
                ProxyFactory.getInstance().getDiscussProxy().discussNotifyInvite(inviteNotify);
                break;

            case 32:
                RalteDorIMDiscuss.DiscussYouKickedNotify kickOffNotify = (RalteDorIMDiscuss.DiscussYouKickedNotify) payload;
                ProxyFactory.getInstance().getDiscussProxy().kickoffNotify(kickOffNotify);
                break;
            case 15:
                RalteDorIMDiscuss.DiscussBaseInfoResponse baseInfoResp = (RalteDorIMDiscuss.DiscussBaseInfoResponse) payload;
                ProxyFactory.getInstance().getDiscussProxy().discussBasicInfoNotify(baseInfoResp);
                break;
            case 17:
                RalteDorIMDiscuss.DiscussMemberListResponse memberListResp = (RalteDorIMDiscuss.DiscussMemberListResponse) payload;
                ProxyFactory.getInstance().getDiscussProxy().discussMemberListNotify(memberListResp);
                break;
            case 11:
                RalteDorIMDiscuss.DiscussTopicChangedNotify modifyTopicNotify = (RalteDorIMDiscuss.DiscussTopicChangedNotify) payload;
                ProxyFactory.getInstance().getDiscussProxy().modifyTopicNotify(modifyTopicNotify);
                break;

            case 36:
                RalteDorIMDiscuss.DiscussChatMessage chatMessage = (RalteDorIMDiscuss.DiscussChatMessage) payload;
                ProxyFactory.getInstance().getChatProxy().handleDiscussChatMessageNotify(chatMessage);
                break;
            case 6:
                RalteDorIMDiscuss.DiscussUserJoinedNotify userJoinedNotify = (RalteDorIMDiscuss.DiscussUserJoinedNotify) payload;
                ProxyFactory.getInstance().getDiscussProxy().discussUserJoinedNotify(userJoinedNotify);
                break;

            case 8:
                RalteDorIMDiscuss.DiscussUserLeavedNotify userLeaveNotify = (RalteDorIMDiscuss.DiscussUserLeavedNotify) payload;
                // A user-left notification is handled by discussRemoveUserNotify, the same handler
                // name used for removals.
                ProxyFactory.getInstance().getDiscussProxy().discussRemoveUserNotify(userLeaveNotify);
                break;
            case 39:
                RalteDorIMDiscuss.DiscussInfoForAppResponse discussInfoNotify = (RalteDorIMDiscuss.DiscussInfoForAppResponse) payload;
                ProxyFactory.getInstance().getDiscussProxy().discussInfoForAppNotify(discussInfoNotify);
                break;
        }
    }

    /**
     * Holds the shared instance once the first getInstance call creates it.
     */
    private static NotificationMessageProxyImplForDiscuss instance = null;

    /**
     * The private constructor keeps getInstance as the only way to obtain an instance.
     */
    private NotificationMessageProxyImplForDiscuss() {

    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check, done under
     * the class lock, stops two racing callers from each creating one.
     */
    public static NotificationMessageProxyImplForDiscuss getInstance() {
        if (instance == null) {
            synchronized (NotificationMessageProxyImplForDiscuss.class) {
                if (instance == null) {
                    instance = new NotificationMessageProxyImplForDiscuss();
                }
                return instance;
            }
        }
        return instance;
    }

}
