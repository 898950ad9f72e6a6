/*
 * Holds a notification that users left a group, filled by Gson from JSON keys: leave type, user,
 * operator, the leaving users, a reason and a forbid time. Fields are stored as decoded and stay 0
 * or null when their key is missing.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TGroupUserLeavedNotifyVo {
    @SerializedName(value = "leave_type")
    private int mLeaveType;
    @SerializedName(value = "user_id")
    private int mUserId;
    @SerializedName(value = "operator_id")
    private int mOperatorId;


    @SerializedName(value = "users")
    private List<TGroupUserVo> mUsers;


    @SerializedName(value = "reason")
    private String mReason;
    /**
     * Filled from the "forbidtime" key; the field and its accessors use the spelling Tmie, so
     * getForbidTmie and setForbidTmie are the names to call.
     */
    @SerializedName(value = "forbidtime")
    private int mForbidTmie;

    public int getLeaveType() {
        return mLeaveType;
    }

    public void setLeaveType(int leaveType) {
        mLeaveType = leaveType;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public int getOperatorId() {
        return mOperatorId;
    }

    public void setOperatorId(int operatorId) {
        mOperatorId = operatorId;
    }


    public List<TGroupUserVo> getUsers() {
        return mUsers;
    }

    public void setUsers(List<TGroupUserVo> users) {
        mUsers = users;
    }


    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public int getForbidTmie() {
        return mForbidTmie;
    }

    public void setForbidTmie(int forbidTmie) {
        mForbidTmie = forbidTmie;
    }
}
