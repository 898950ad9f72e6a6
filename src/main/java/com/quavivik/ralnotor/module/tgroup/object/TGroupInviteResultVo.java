/*
 * Outcome of an invitation for one user as Gson reads it: the user's id, account and nickname, an
 * integer result and a refusal reason. Each field takes its snake_case JSON key from
 * @SerializedName.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import com.google.gson.annotations.SerializedName;

/**
 * 邀请结果返回信息VO对象
 *
 */

public class TGroupInviteResultVo {

    @SerializedName(value = "user_id")
    private int mUserId;
    @SerializedName(value = "user_account")
    private String mUserAccount;
    @SerializedName(value = "user_nick")
    private String mUserNick;
    @SerializedName(value = "result")
    private int mResult;
    /**
     * Gson leaves this null when the JSON has no refuse_reason key.
     */
    @SerializedName(value = "refuse_reason")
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
