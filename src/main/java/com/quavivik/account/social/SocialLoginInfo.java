/*
 * Plain holder for the credentials and profile data that one social login produces; each login
 * class fills only the fields its platform returns.
 */
package com.quavivik.account.social;

public class SocialLoginInfo {
    public String accessToken;
    public String openID;
    public String expiresIn;
    public String refreshToken;
    public int platformValue;

    /**
     * Unlike the other text fields, these start as empty strings rather than null.
     */
    public String operator = "";
    public String bundle = "";
    public String nick;
    public String avatar;
    @Override
    public String toString() {
        return "Social login info -->accessToken:" + accessToken + ",openID:" + openID + ",expiresIn:" + expiresIn + ",refreshToken:" + refreshToken + ",platformValue:" + platformValue
                + "nick: " + nick + "avatar: " + avatar
                + ",operator:" + operator
                + ",bundle:" + bundle;
    }
}
