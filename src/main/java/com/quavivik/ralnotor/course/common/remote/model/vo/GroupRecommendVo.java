package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * A group that a course recommends, with the teacher's reason; isCharge 1 is a paid group.
 */
public class GroupRecommendVo implements Serializable {
    private int groupId;
    private String groupName;
    private String avatar;
    private int memberCount;
    private int isCharge;
    private String price;
    private String recommendReason;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public String getPrice() {
        return price;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }
}
