package com.quavivik.ralnotor.group.ui.content.message;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;

import java.util.List;

/**
 * The group chat as the group's content page sees it: while receiving, each new batch of the
 * group's chat messages raises the unread count by the messages of others and shows the newest of
 * them as a tip (an @-me or @-all mention wins over a plain message); on request it reads the
 * unread count of the group's conversation. Members only (identity 0 to 4).
 */
public class GroupContentMessageControl {

    private static final int CONTENT_TYPE_RICH_TEXT = 12;

    private final Activity mActivity;
    private long mGroupId;
    private int mUserIdentify = -1;
    private boolean mReceiving;
    /** The page asked for the receiving: a member's role arriving later (the page sets it once the group's info is in) starts it. */
    private boolean mReceiveAsked;
    private GroupMessageListener mListener;

    public GroupContentMessageControl(Activity activity, long groupId) {
        mActivity = activity;
        mGroupId = groupId;
    }

    public void setMessageListener(GroupMessageListener listener) {
        mListener = listener;
    }

    /**
     * A new group stops the receiving for the old one; the caller starts it again.
     */
    public void setGroupId(long groupId) {
        if (groupId != mGroupId) {
            stopReceiveMessage();
        }
        mGroupId = groupId;
    }

    public void setUserIdentify(int userIdentify) {
        mUserIdentify = userIdentify;
        if (mReceiveAsked) {
            startReceiveMessage();
        }
    }

    private boolean isMember() {
        return mUserIdentify >= 0 && mUserIdentify <= 4;
    }

    /**
     * Hands the stored unread count of the group's conversation to the listener (0 when there is
     * no conversation yet).
     */
    public void getMessageUnreadCount() {
        if (mGroupId <= 0 || mListener == null) {
            return;
        }
        ConversationVo conversation = ProxyFactory.getInstance().getConversationProxy().getConversion(
                MessageVo.CATEGORY.GroupChat.getValue(), mGroupId, MessageVo.DOMAIN.Group.getValue());
        mListener.onGroupUnreadMessageCount(mGroupId, conversation == null ? 0 : conversation.getUnreadMessageCount());
    }

    public void startReceiveMessage() {
        mReceiveAsked = true;
        if (mGroupId <= 0 || !isMember() || mReceiving) {
            return;
        }
        mReceiving = true;
        final long groupId = mGroupId;
        ProxyFactory.getInstance().getUINotifyProxy().registerChatNotifyCallBack(
                MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), groupId,
                new NotifyCallBack<List<MessageVo>>() {
                    @Override
                    public void onNotify(List<MessageVo> messages) {
                        onNewMessages(groupId, messages);
                    }
                });
    }

    public void stopReceiveMessage() {
        mReceiveAsked = false;
        if (!mReceiving) {
            return;
        }
        mReceiving = false;
        ProxyFactory.getInstance().getUINotifyProxy().unregisterChatNotifyCallBack(
                MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), mGroupId);
    }

    public void shutDown() {
        stopReceiveMessage();
        mListener = null;
    }

    void onNewMessages(long groupId, List<MessageVo> messages) {
        GroupMessageListener listener = mListener;
        if (listener == null || messages == null || messages.isEmpty() || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        long myUserId = CCAccountSDK.getInstance().getUserId();
        int othersCount = 0;
        GroupContentMessageShowVo tip = null;
        for (MessageVo message : messages) {
            if (message == null || message.getSubjectId() != groupId || message.getFromId() == myUserId) {
                continue;
            }
            othersCount++;
            GroupContentMessageShowVo vo = toShowVo(groupId, message);
            if (tip == null || tip.getMessageShowType() == GroupContentMessageShowVo.GroupContentMessageShowType.GROUP_CONTENT_MESSAGE_SHOW_TYPE_NORMAL
                    || vo.getMessageShowType() != GroupContentMessageShowVo.GroupContentMessageShowType.GROUP_CONTENT_MESSAGE_SHOW_TYPE_NORMAL) {
                tip = vo;
            }
        }
        if (othersCount == 0) {
            return;
        }
        listener.onGroupUnreadMessageCountChange(groupId, othersCount);
        if (tip != null && !TextUtils.isEmpty(tip.getMessageShowText())) {
            listener.onGroupMessageUpdate(groupId, tip);
        }
    }

    static GroupContentMessageShowVo toShowVo(long groupId, MessageVo message) {
        GroupContentMessageShowVo vo = new GroupContentMessageShowVo();
        vo.setGroupId(groupId);
        vo.setServerMsgId(message.getServerMsgId());
        vo.setUserId(message.getFromId());
        vo.setUserNick(message.getFromGroupNickName());
        vo.setMessageShowText(TextUtils.isEmpty(message.getBriefText()) ? message.getContent() : message.getBriefText());
        GroupContentMessageShowVo.GroupContentMessageShowType type = GroupContentMessageShowVo.GroupContentMessageShowType.GROUP_CONTENT_MESSAGE_SHOW_TYPE_NORMAL;
        if (message.getContentType() == CONTENT_TYPE_RICH_TEXT && message.getContentObject() instanceof RichText) {
            RichText text = (RichText) message.getContentObject();
            if (text.isAtMe()) {
                type = GroupContentMessageShowVo.GroupContentMessageShowType.GROUP_CONTENT_MESSAGE_SHOW_TYPE_AT_ME;
            } else if (text.isAtAll()) {
                type = GroupContentMessageShowVo.GroupContentMessageShowType.GROUP_CONTENT_MESSAGE_SHOW_TYPE_AT_ALL;
            }
        }
        vo.setMessageShowType(type);
        return vo;
    }

    public interface GroupMessageListener {

        void onGroupMessageUpdate(long groupId, GroupContentMessageShowVo messageVo);

        void onGroupUnreadMessageCountChange(long groupId, int unReadMsgChangeCount);

        void onGroupUnreadMessageCount(long groupId, int unReadMsgCount);
    }
}
