package com.ralnotor.module.group;

/** An interactive discussion of the group and its active type **/
public final class GroupInteractiveDiscussInfo {

    /*package*/ final long discussId;

    /*package*/ final int activeType;

    public GroupInteractiveDiscussInfo(
            long discussId,
            int activeType) {
        this.discussId = discussId;
        this.activeType = activeType;
    }

    public long getDiscussId() {
        return discussId;
    }

    public int getActiveType() {
        return activeType;
    }

    @Override
    public String toString() {
        return "GroupInteractiveDiscussInfo{" + "discussId=" + discussId + "," + "activeType=" + activeType + "}";
    }
}
