/*
 * Holds a user's id, names, avatar, medal icon and fan count. Its string getters turn a null field
 * into "", so callers need no null check. equals, hashCode and toString instead work on the raw
 * fields.
 */
package com.bytedance.volc.vod.scenekit.data.model;

import java.io.Serializable;
import java.util.Objects;

public class UserInfo implements Serializable {
    int userId;
    String avatar;
    String userName;
    String nickName;
    String avatarMedalIcon;
    int fansCount;

    public int getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarMedalIcon(String avatarMedalIcon) {
        this.avatarMedalIcon = avatarMedalIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarMedalIcon() {
        return avatarMedalIcon == null ? "" : avatarMedalIcon;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison means a subclass instance never equals a plain UserInfo, even
        // with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        UserInfo that = (UserInfo) o;
        // Compares raw fields, not getter results: users with nickName null and nickName "" give
        // the same getNickName() yet are unequal.
        return userId == that.userId && Objects.equals(avatar, that.avatar) && Objects.equals(userName, that.userName) && Objects.equals(nickName, that.nickName) && Objects.equals(avatarMedalIcon, that.avatarMedalIcon) && fansCount == that.fansCount;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, keeping equal objects' hash codes equal.
        return Objects.hash(userId, avatar, userName, nickName, avatarMedalIcon, fansCount);
    }

    @Override
    public String toString() {
        // Prints fields directly, so a null avatar shows as 'null', not the "" getAvatar()
        // returns.
        return "UserInfo{" +
                "userId=" + userId +
                ", fansCount=" + fansCount +
                ", avatar='" + avatar + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarMedalIcon='" + avatarMedalIcon + '\'' +
                '}';
    }
}
