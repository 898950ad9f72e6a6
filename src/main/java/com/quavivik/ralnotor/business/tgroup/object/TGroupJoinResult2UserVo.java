/*
 * Holds the reply to a request to join a group, filled by Gson from a JSON object whose keys the
 * @SerializedName annotations map onto the m-prefixed fields. Other code then reads or changes
 * each value through plain getters and setters. A key missing from the JSON leaves its field at
 * the Java default of 0, false or null.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupJoinResult2UserVo {

    /**
     * The JSON key "idname" fills mUserId, while the separate key "userid" fills mAddUserId
     * further down; Gson reads the two keys on their own, so one never falls back to the other.
     */
    @SerializedName("idname")
    private int mUserId;
    @SerializedName("manager_id")
    private int mManagerId;
    @SerializedName("manager_account")
    private String mManagerAccount;
    @SerializedName("manager_nick")
    private String mManagerNick;
    /**
     * A numeric result code that is taken as sent, with no range check in this class.
     */
    @SerializedName("result")
    private int mResult;
    @SerializedName("refuse_reason")
    private String mRefuseReason;
    /**
     * is_pay_user is read as a JSON boolean but is_charge_group as a number, so a true/false value
     * under is_charge_group would fail to parse into the int field below.
     */
    @SerializedName("is_pay_user")
    private boolean mIsPayUser;
    @SerializedName("is_charge_group")
    private int mIsChargeGroup;
    @SerializedName("userid")
    private int mAddUserId;
    @SerializedName("name")
    private String mName;

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getManagerId() {
        return mManagerId;
    }

    public void setManagerId(int managerId) {
        this.mManagerId = managerId;
    }

    public String getManagerAccount() {
        return mManagerAccount;
    }

    public void setManagerAccount(String managerAccount) {
        this.mManagerAccount = managerAccount;
    }

    public String getManagerNick() {
        return mManagerNick;
    }

    public void setManagerNick(String managerNick) {
        this.mManagerNick = managerNick;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        this.mResult = result;
    }

    public String getRefuseReason() {
        return mRefuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.mRefuseReason = refuseReason;
    }

    public boolean getIsPayUser() {
        return mIsPayUser;
    }

    public void setIsPayUser(boolean isPayUser) {
        this.mIsPayUser = isPayUser;
    }

    public int getIsChargeGroup() {
        return mIsChargeGroup;
    }

    public void setIsChargeGroup(int isChargeGroup) {
        this.mIsChargeGroup = isChargeGroup;
    }

    public int getAddUserId() {
        return mAddUserId;
    }

    public void setAddUserId(int addUserId) {
        this.mAddUserId = addUserId;
    }
}
