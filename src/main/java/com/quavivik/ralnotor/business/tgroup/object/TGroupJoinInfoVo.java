/*
 * Holds one user's join data read from JSON through Gson's @SerializedName keys: id, account, nick
 * and an auth info string.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupJoinInfoVo {

    /**
     * Comes from "user_id"; if the key is absent, the value stays 0. The account and nick come
     * from "user_account" and "user_nick".
     */
    @SerializedName("user_id")
    private int mUserId;

    @SerializedName("user_account")
    private String mUserAccount;

    @SerializedName("user_nick")
    private String mUserNick;

    /**
     * Gson accepts the key only as "authinfo", with no underscore, unlike the other keys here. The
     * string is stored without any check.
     */
    @SerializedName("authinfo")
    private String mAuthinfo;

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public String getUserAccount() {
        return mUserAccount;
    }

    public void setUserAccount(String mUserAccount) {
        this.mUserAccount = mUserAccount;
    }

    public String getUserNick() {
        return mUserNick;
    }

    public void setUserNick(String mUserNick) {
        this.mUserNick = mUserNick;
    }

    public String getAuthinfo() {
        return mAuthinfo;
    }

    public void setAuthinfo(String mAuthinfo) {
        this.mAuthinfo = mAuthinfo;
    }
}
