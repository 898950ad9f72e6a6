/*
 * Plain data holder for one account: numeric id, user and nick names, access and refresh tokens,
 * and flags for anonymous and third-party accounts; toString prints every field in a fixed order.
 */
package com.quavivik.lamar.account;

public class AccountInfo {

    public long userId;

    public String userName;

    public String nickName;

    public String accessToken;

    public String refreshToken;

    public boolean isAnonymous;

    public boolean isThirdParty;

    @Override
    public String toString() {
        return "userId = " + userId + ", userName = " + userName + ", nickName = " + nickName + ", accessToken = " + accessToken + ", refreshToken = " + refreshToken + ", isAnonymous = " + isAnonymous + ", isThirdParty = " + isThirdParty;
    }
}
