/*
 * Carries the group details nested inside a ListData entry, each field bound by @SerializedName to
 * its JSON key and reached through plain getters and setters; Serializable lets it travel inside a
 * serialized ListData.
 */
package com.bytedance.volc.vod.scenekit.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmallGroupInfo implements Serializable {

    @SerializedName("avatar")
    private String avatar;
    @SerializedName("isJoin")
    private boolean isJoin;
    @SerializedName("memberCount")
    private int memberCount;
    @SerializedName("smallGroupId")
    private String smallGroupId;
    @SerializedName("title")
    private String title;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Named getIsJoin rather than isJoin; Gson reads the isJoin field itself, so this name matters
     * only to callers.
     */
    public boolean getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getSmallGroupId() {
        return smallGroupId;
    }

    public void setSmallGroupId(String smallGroupId) {
        this.smallGroupId = smallGroupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
