/*
 * Result returned for a request made to a group manager, as Gson reads it: the user's id, account
 * and nickname, the manager's id, account and nickname, an integer result and a refusal reason.
 * Each field maps to a snake_case JSON key through @SerializedName, and the accessors drop the m
 * prefix.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import com.google.gson.annotations.SerializedName;

/**
 * 对群管发起邀请的返回结果VO对象
 *
 */

public class TGroupJoinResult2ManagerVo {
    @SerializedName(value = "user_id")
    private int mUserId;
    @SerializedName(value = "user_account")
    private String mUserAccount;
    @SerializedName(value = "user_nick")
    private String mUserNick;
    /**
     * The manager fields sit beside the user fields, so one object names both the user and the
     * manager.
     */
    @SerializedName(value = "manager_id")
    private int mManagerId;
    @SerializedName(value = "manager_account")
    private String mManagerAccount;
    @SerializedName(value = "manager_nick")
    private String mManagerNick;
    /**
     * Integer outcome; no result codes are defined in this class.
     */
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

    public int getManagerId() {
        return mManagerId;
    }

    public void setManagerId(int mManagerId) {
        this.mManagerId = mManagerId;
    }

    public String getManagerAccount() {
        return mManagerAccount;
    }

    public void setManagerAccount(String mManagerAccount) {
        this.mManagerAccount = mManagerAccount;
    }

    public String getManagerNick() {
        return mManagerNick;
    }

    public void setManagerNick(String mManagerNick) {
        this.mManagerNick = mManagerNick;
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
