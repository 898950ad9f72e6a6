package com.quavivik.ralnotor.logic.object;

/**
 * The group's live state changed, so its screen switches on its own.
 */
public class TGroupAutoSwitchNotify {

    public enum NotifyType {
        GROUP_IN_LIVE,
        GROUP_IN_ACTIVE,
        GROUP_INACTIVE
    }

    private NotifyType notifyType;

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }
}
