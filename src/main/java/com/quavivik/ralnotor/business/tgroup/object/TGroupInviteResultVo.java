/*
 * Holds one user's answer to an invitation: id, account, nick, an integer result and a refusal
 * reason, all read from JSON through Gson's @SerializedName keys.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupInviteResultVo {

    /**
     * The three user fields come from the keys "user_id", "user_account" and "user_nick". If a key
     * is absent, the id stays 0 and the strings stay null.
     */
    @SerializedName("user_id")
    private int mUserId;

    @SerializedName("user_account")
    private String mUserAccount;

    @SerializedName("user_nick")
    private String mUserNick;

    /**
     * The raw integer from "result" is stored without any check or mapping to named values.
     */
    @SerializedName("result")
    private int mResult;

    /**
     * Filled from "refuse_reason". It stays null whenever the JSON has no such key, whatever the
     * result value is.
     */
    @SerializedName("refuse_reason")
    private String mRefuseReason;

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

    public int getResult() {
        return mResult;
    }

    public void setResult(int mResult) {
        this.mResult = mResult;
    }

    public String getRefuseReason() {
        return mRefuseReason;
    }

    public void setRefuseReason(String mRefuseReason) {
        this.mRefuseReason = mRefuseReason;
    }
}
