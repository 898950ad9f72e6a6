package com.quavivik.ralnotor.business.tgroup.object;

/**
 * The user is invited to operate the courseware of a live.
 */
public class TGroupInvitePptNotifyVo {

    private long groupId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
