package com.quavivik.ralnotor.group.ui.content.message;

import java.io.Serializable;

/**
 * A chat message of the group as the content page's tip shows it: who sent it, its text, and
 * whether it @-mentions me or everyone.
 */
public class GroupContentMessageShowVo implements Serializable {

    private long groupId;
    private long serverMsgId;
    private long userId;
    private String userNick;
    private String messageShowText;
    private GroupContentMessageShowType messageShowType;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getServerMsgId() {
        return serverMsgId;
    }

    public void setServerMsgId(long serverMsgId) {
        this.serverMsgId = serverMsgId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getMessageShowText() {
        return messageShowText;
    }

    public void setMessageShowText(String messageShowText) {
        this.messageShowText = messageShowText;
    }

    public GroupContentMessageShowType getMessageShowType() {
        return messageShowType;
    }

    public void setMessageShowType(GroupContentMessageShowType messageShowType) {
        this.messageShowType = messageShowType;
    }

    public enum GroupContentMessageShowType {
        GROUP_CONTENT_MESSAGE_SHOW_TYPE_NORMAL,
        GROUP_CONTENT_MESSAGE_SHOW_TYPE_AT_ME,
        GROUP_CONTENT_MESSAGE_SHOW_TYPE_AT_ALL
    }
}
