package com.quavivik.ralnotor.business.logic.object;

/**
 * A change of a discussion or a friend chat; message carries the new nickname or topic.
 */
public class DiscussNotifyInfo {

    private long discussId;
    private String message;
    private NotifyType notifyType;

    public long getDiscussId() {
        return discussId;
    }

    public void setDiscussId(long discussId) {
        this.discussId = discussId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public enum NotifyType {
        Refesh,
        AddFriend,
        Kickoff,
        ModifyNickName,
        ModifyTopic
    }
}
