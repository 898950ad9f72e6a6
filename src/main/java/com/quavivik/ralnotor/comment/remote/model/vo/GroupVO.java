package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;

/**
 * A group of the user, as the group lists of the zone service give it.
 */
public class GroupVO implements Serializable {

    private long groupId;
    private String groupName;
    private String avatar;
    private int openType;
    private int isCharge;
    private int memberCount;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getOpenType() {
        return openType;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
