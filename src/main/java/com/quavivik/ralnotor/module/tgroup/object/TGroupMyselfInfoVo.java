/*
 * Holds the current user's own profile within a group, filled by Gson from short JSON keys, and
 * offers two checks on the identity code. The user id here is a long, unlike the int ids in the
 * other value objects of this package.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import com.google.gson.annotations.SerializedName;

public class TGroupMyselfInfoVo {
    @SerializedName(value = "uid")
    private long userId;
    @SerializedName(value = "acc")
    private String userName;
    @SerializedName(value = "nick")
    private String nickName;
    @SerializedName(value = "identity")
    private int identity;
    @SerializedName(value = "activity")
    private int activity;
    @SerializedName(value = "gnick")
    private String groupNickName;
    @SerializedName(value = "title")
    private int title;


    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * True for identity 0 through 4 inclusive and false for anything else, such as -1 or 5;
     * because a missing identity key leaves the field at 0, such a record counts as a member.
     */
    public boolean checkIsGroupMember() {
        return (identity == 2 || identity == 1 || identity == 4 || identity == 3 || identity == 0);
    }


    /**
     * Identity 0 is the one code that is both a member and ordinary, so every ordinary member also
     * passes checkIsGroupMember.
     */
    public boolean isOrdinaryMember() {
        return identity == 0;
    }

}
