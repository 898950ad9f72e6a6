/*
 * Plain data holder filled from the session's login result on successful connect.
 */
package com.quavivik.ralnotor.account.connect;

public class ConnectUserInfo {
    public int userId;

    public String userName;
    public String nickName;

    public String accessToken;
    public String refreshToken;
    public int tokenType;

}
