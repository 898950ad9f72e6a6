/*
 * Holds the decoded reply to a group-join request, each field filled by Gson from the JSON key
 * named in its @SerializedName annotation; the getters and setters only read and write those
 * fields. Nothing checks or converts the values, so a key missing from the JSON leaves its field
 * at the Java default: 0, false or null.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import com.google.gson.annotations.SerializedName;

public class TGroupJoinResult2UserVo {
    /**
     * The JSON key "userid" lands in mAddUserId and is read through getAddUserId, not through
     * getUserId.
     */
    @SerializedName(value = "userid")
    private int mAddUserId;
    @SerializedName(value = "is_charge_group")
    private int mIsChargeGroup;
    /**
     * Typed boolean while the neighbouring charge flag is an int, so the two flags come back
     * through getters of different types.
     */
    @SerializedName(value = "is_pay_user")
    private boolean mIsPayUser;
    @SerializedName(value = "name")
    private String mName;
    @SerializedName(value = "manager_account")
    private String mManagerAccount;
    @SerializedName(value = "manager_id")
    private int mManagerId;
    @SerializedName(value = "manager_nick")
    private String mManagerNick;
    /**
     * getUserId and setUserId work on this field, which Gson fills from the key "idname"; code
     * that wants the "userid" value must call getAddUserId instead.
     */
    @SerializedName(value = "idname")
    private int mUserId;
    @SerializedName(value = "result")
    private int mResult;
    @SerializedName(value = "refuse_reason")
    private String mRefuseReason;

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getManagerId() {
        return mManagerId;
    }

    public void setManagerId(int managerId) {
        mManagerId = managerId;
    }

    public String getManagerAccount() {
        return mManagerAccount;
    }

    public void setManagerAccount(String managerAccount) {
        mManagerAccount = managerAccount;
    }

    public String getManagerNick() {
        return mManagerNick;
    }

    public void setManagerNick(String managerNick) {
        mManagerNick = managerNick;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public String getRefuseReason() {
        return mRefuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        mRefuseReason = refuseReason;
    }

    public boolean getIsPayUser() {
        return mIsPayUser;
    }

    public void setIsPayUser(boolean isPayUser) {
        mIsPayUser = isPayUser;
    }

    public int getIsChargeGroup() {
        return mIsChargeGroup;
    }

    public void setIsChargeGroup(int isChargeGroup) {
        mIsChargeGroup = isChargeGroup;
    }

    public int getAddUserId() {
        return mAddUserId;
    }

    public void setAddUserId(int addUserId) {
        mAddUserId = addUserId;
    }
}
