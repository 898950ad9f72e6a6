package com.quavivik.ralnotor.square.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One group of a category's group list (GroupCategoryData): its id, name, description, avatar,
 * member count and whether the user has joined it.
 */
public class Item implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("memberCount")
    private long memberCount;

    @SerializedName("isJoin")
    private boolean isJoin;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public boolean getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }
}
