/*
 * Holds the outcome of a join request together with both parties: the requesting user and the
 * manager who handled it. Each side has an id, an account and a nick, and the outcome is an
 * integer result plus a refusal reason. Gson fills each field from the JSON key named in its
 * @SerializedName annotation. Getters and setters drop the "m" prefix.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupJoinResult2ManagerVo {
    /**
     * The requesting user's fields come from "user_id", "user_account" and "user_nick". The keys
     * use the same names as in TGroupJoinInfoVo and TGroupInviteResultVo.
     */
    @SerializedName("user_id")
    private int mUserId;

    @SerializedName("user_account")
    private String mUserAccount;

    @SerializedName("user_nick")
    private String mUserNick;

    /**
     * The manager's fields come from the separate keys "manager_id", "manager_account" and
     * "manager_nick". Nothing links them to the user fields.
     */
    @SerializedName("manager_id")
    private int mManagerId;

    @SerializedName("manager_account")
    private String mManagerAccount;

    @SerializedName("manager_nick")
    private String mManagerNick;

    /**
     * The raw integer from "result" is stored without any check or mapping to named values. If the
     * key is absent, it defaults to 0.
     */
    @SerializedName("result")
    private int mResult;

    /**
     * Filled from "refuse_reason". It stays null when the key is absent, whatever the result value
     * is.
     */
    @SerializedName("refuse_reason")
    private String mRefuseReason;

    /**
     * Each accessor only reads or writes its field, so values passed to setters are not checked
     * against the JSON rules.
     */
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
