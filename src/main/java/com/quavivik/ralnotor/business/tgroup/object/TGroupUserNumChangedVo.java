package com.quavivik.ralnotor.business.tgroup.object;

/**
 * The number of members of a group changed.
 */
public class TGroupUserNumChangedVo {

    private long groupId;
    private int userNum;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
