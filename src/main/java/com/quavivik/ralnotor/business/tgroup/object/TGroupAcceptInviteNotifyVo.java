package com.quavivik.ralnotor.business.tgroup.object;

/**
 * The user accepted an invitation of a live: type 1 to the white board, 2 to the courseware.
 */
public class TGroupAcceptInviteNotifyVo {

    private long groupId;
    private int type;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
