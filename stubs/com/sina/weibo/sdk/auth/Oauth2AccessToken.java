// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: Weibo sign-in and
// share. Here no Weibo client is installed: nothing is sent, and a call answers as without Weibo.
package com.sina.weibo.sdk.auth;

/**
 * A Weibo sign-in: the user, its token and when the token expires (ms since the epoch).
 */
public class Oauth2AccessToken {

    private final String mUid;
    private final String mAccessToken;
    private final long mExpiresTime;

    public Oauth2AccessToken(String uid, String accessToken, long expiresTime) {
        mUid = uid;
        mAccessToken = accessToken;
        mExpiresTime = expiresTime;
    }

    public String getUid() {
        return mUid;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }
}
