package com.quavivik.ralnotor.business.logic.object;

/**
 * A rest in a live class: notifyType 1 starts one of restDuration, 2 ends it, 3 ends it by force.
 */
public class RestNotifyInfo {

    private long groupId;
    private int notifyType;
    private int restDuration;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public int getRestDuration() {
        return restDuration;
    }

    public void setRestDuration(int restDuration) {
        this.restDuration = restDuration;
    }
}
