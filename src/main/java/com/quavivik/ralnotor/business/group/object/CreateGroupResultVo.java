package com.quavivik.ralnotor.business.group.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * The group the user created.
 */
@DoNotStrip
public class CreateGroupResultVo {

    private long groupId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
