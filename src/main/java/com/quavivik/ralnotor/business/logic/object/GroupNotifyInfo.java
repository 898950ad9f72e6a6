package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A change of one group that its open screens follow: they refresh, close, finish or follow its
 * open type.
 */
@DoNotStrip
public class GroupNotifyInfo {

    private long groupId;
    private int identity;
    private NotifyType notifyType;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public enum NotifyType {
        Refresh,
        /** refresh everything but the group chat */
        RefreshExceptGroupChat,
        OpenTypeChanged,
        Close,
        Finish
    }
}
