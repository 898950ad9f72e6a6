package com.quavivik.ralnotor.module.tgroup.object;

import java.util.List;

import o.fc;

/**
 * mUserId carries the tag "user_id", while TGroupJoinResult2UserVo uses "userid" and "idname".
 * Tags cannot be copied between these classes.
 */
public class TGroupUserJoinedNotifyVo {
    @fc(ˊ = "join_type")
    private int mJoinType;
    @fc(ˊ = "user_id")
    private int mUserId;
    @fc(ˊ = "operator_id")
    private int mOperatorId;
    @fc(ˊ = "refuse_reason")
    private String mRefuseReason;
    /**
     * Null when the value is absent, so it must be checked before iterating.
     */
    @fc(ˊ = "users")
    private List<TGroupUserVo> mUsers;
    @fc(ˊ = "is_pay_user")
    private boolean mIsPayUser;
    /**
     * Left null when no group info arrives. The accessor names start with "gett".
     */
    @fc(ˊ = "group_info")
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
