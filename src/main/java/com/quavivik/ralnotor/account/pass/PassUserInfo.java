/*
 * Plain mutable holder for a pass user's identity, profile fields and tokens, with no validation.
 */
package com.quavivik.ralnotor.account.pass;

public class PassUserInfo {

    public long userId;

    public String userName;

    public String nickName;

    public String avatar;

    public String accessToken;

    public String refreshToken;

    public int tokenType;
}
