package com.quavivik.ralnotor.logic.object;

/**
 * A change of one user for the screens that show the user's card.
 */
public class UserNotifyInfo {

    public enum NotifyType {
        Refresh,
        Close
    }

    private NotifyType notifyType;

    private int userId;

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
