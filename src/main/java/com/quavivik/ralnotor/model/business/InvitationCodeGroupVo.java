package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class InvitationCodeGroupVo implements Serializable {

    private long groupId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
