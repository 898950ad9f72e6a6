package com.quavivik.ralnotor.logic.object;

/**
 * A change of one group for the screens that show it.
 */
public class GroupNotifyInfo {

    public enum NotifyType {
        Refresh,
        Close,
        Finish,
        OpenTypeChanged
    }

    private NotifyType notifyType;

    private int groupId;

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
