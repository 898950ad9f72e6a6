package com.ralnotor.module.login;

/** 登录用户信息: the user that the native login module signed in **/
public final class LoginUserInfo {

    /*package*/ final long identifier;

    /*package*/ final String loginname;

    /*package*/ final String nickname;

    /*package*/ final String accessToken;

    /*package*/ final String refreshToken;

    public LoginUserInfo(
            long identifier,
            String loginname,
            String nickname,
            String accessToken,
            String refreshToken) {
        this.identifier = identifier;
        this.loginname = loginname;
        this.nickname = nickname;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public long getIdentifier() {
        return identifier;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return "LoginUserInfo{" +
                "identifier=" + identifier +
                "," + "loginname=" + loginname +
                "," + "nickname=" + nickname +
                "}";
    }
}
