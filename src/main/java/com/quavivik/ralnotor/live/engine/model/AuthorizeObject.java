package com.quavivik.ralnotor.live.engine.model;

/**
 * The account tokens that the live kit engine is given when it asks the app to authorize it.
 */
public class AuthorizeObject {
    private int tokenType;
    private String accessToken;
    private String refreshToken;
    private String clubAuth;

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getClubAuth() {
        return clubAuth;
    }

    public void setClubAuth(String clubAuth) {
        this.clubAuth = clubAuth;
    }
}
