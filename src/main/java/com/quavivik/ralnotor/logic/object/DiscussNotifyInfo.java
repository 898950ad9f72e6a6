package com.quavivik.ralnotor.logic.object;

/**
 * A change of one discussion (or one-to-one chat) for its chat and card screens.
 */
public class DiscussNotifyInfo {

    public enum NotifyType {
        Refesh,
        Kickoff,
        ModifyTopic,
        ModifyNickName,
        AddFriend
    }

    private NotifyType notifyType;

    private long discussId;

    private String message;

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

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
}
