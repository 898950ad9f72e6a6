/*
 * One group member as Gson reads it: id, account, nickname and an authinfo string, each from a
 * snake_case JSON key. The user fields match those of the invitation result, without a result or
 * reason.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import com.google.gson.annotations.SerializedName;

/**
 * 群成员VO对象
 *
 */

public class TGroupJoinInfoVo {
    @SerializedName(value = "user_id")
    private int mUserId;
    @SerializedName(value = "user_account")
    private String mUserAccount;
    @SerializedName(value = "user_nick")
    private String mUserNick;
    /**
     * Stored as a string; nothing in this class parses it further.
     */
    @SerializedName(value = "authinfo")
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
