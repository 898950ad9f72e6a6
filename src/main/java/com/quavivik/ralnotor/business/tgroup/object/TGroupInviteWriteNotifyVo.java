package com.quavivik.ralnotor.business.tgroup.object;

/**
 * The user is invited to write on the white board of a live.
 */
public class TGroupInviteWriteNotifyVo {

    private long groupId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
