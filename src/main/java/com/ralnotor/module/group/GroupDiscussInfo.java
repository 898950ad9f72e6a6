package com.ralnotor.module.group;

/** The discussion the user has open in the group **/
public final class GroupDiscussInfo {

    /*package*/ final boolean isActive;

    /*package*/ final long openDiscuss;

    public GroupDiscussInfo(
            boolean isActive,
            long openDiscuss) {
        this.isActive = isActive;
        this.openDiscuss = openDiscuss;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public long getOpenDiscuss() {
        return openDiscuss;
    }

    @Override
    public String toString() {
        return "GroupDiscussInfo{" + "isActive=" + isActive + "," + "openDiscuss=" + openDiscuss + "}";
    }
}
