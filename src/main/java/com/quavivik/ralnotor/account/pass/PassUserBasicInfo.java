package com.quavivik.ralnotor.account.pass;

/**
 * A user's basic information from the pass server; while auditing, the new avatar and nick name
 * wait for approval.
 */
public class PassUserBasicInfo {
    private long userId;
    private String username;
    private String nickName;
    private boolean auditing;
    private String avatar;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isAuditing() {
        return auditing;
    }

    public void setAuditing(boolean auditing) {
        this.auditing = auditing;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
