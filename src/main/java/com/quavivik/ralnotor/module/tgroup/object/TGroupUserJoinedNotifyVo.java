/*
 * Holds a notification that users joined a group, filled by Gson from snake_case JSON keys: join
 * type, affected user, operator, refusal reason, the joined users, a pay flag and group info.
 * Values are kept exactly as decoded, so missing keys leave 0, false or null.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TGroupUserJoinedNotifyVo {
    @SerializedName(value = "join_type")
    private int mJoinType;
    @SerializedName(value = "user_id")
    private int mUserId;
    @SerializedName(value = "operator_id")
    private int mOperatorId;
    @SerializedName(value = "refuse_reason")
    private String mRefuseReason;
    /**
     * Gson builds this list from the "users" array; it is null when the key is missing, so callers
     * of getUsers must handle null.
     */
    @SerializedName(value = "users")
    private List<TGroupUserVo> mUsers;
    @SerializedName(value = "is_pay_user")
    private boolean mIsPayUser;
    /**
     * Filled from the "group_info" object; its accessors keep the field's lowercase t prefix.
     */
    @SerializedName(value = "group_info")
    private TGroupInfoVo tGroupInfoVo;

    public TGroupInfoVo gettGroupInfoVo() {
        return tGroupInfoVo;
    }

    public void settGroupInfoVo(TGroupInfoVo tGroupInfoVo) {
        this.tGroupInfoVo = tGroupInfoVo;
    }

    public int getJoinType() {
        return mJoinType;
    }

    public void setJoinType(int joinType) {
        mJoinType = joinType;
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


    public boolean getIsPayUser() {
        return mIsPayUser;
    }

    public void setIsPayUser(boolean isPayUser) {
        mIsPayUser = isPayUser;
    }
}
