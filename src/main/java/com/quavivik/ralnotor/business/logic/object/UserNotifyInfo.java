package com.quavivik.ralnotor.business.logic.object;

/**
 * A change of one user that the user's card follows.
 */
public class UserNotifyInfo {

    private int userId;
    private NotifyType notifyType;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public enum NotifyType {
        Refresh,
        Close
    }
}
