package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A user was put on a group's black list or taken off it (TGroupDelBlackNtfVo).
 */
@DoNotStrip
public class TGroupBlackNtfVo {

    private long groupId;
    private int userId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
