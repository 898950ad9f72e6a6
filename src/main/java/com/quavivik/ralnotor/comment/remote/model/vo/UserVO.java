package com.quavivik.ralnotor.comment.remote.model.vo;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * A user as the comment and zone services send it: id, login name, nick name and avatar (with the
 * medal shown over it).
 */
public class UserVO implements Serializable {

    private int userId;
    private String userName;
    private String nickName;
    private String avatar;
    private String avatarMedalIcon;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarMedalIcon() {
        return avatarMedalIcon;
    }

    public void setAvatarMedalIcon(String avatarMedalIcon) {
        this.avatarMedalIcon = avatarMedalIcon;
    }

    /**
     * The name shown for the user: the nick name, or the login name when there is none.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(nickName) ? userName : nickName;
    }
}
