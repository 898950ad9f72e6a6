/*
 * Models a notice that a user joined the group: Gson reads a join type, user id, operator id, user
 * list, paying-user flag, refusal reason and group info from snake_case keys. When a key is
 * absent, its int stays 0, the flag stays false and objects stay null.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.util.List;

/**
 * 用户加入通知
 */
@DoNotStrip
public class TGroupUserJoinedNotifyVo {
	
	/**
	 * 加入类型
	 */
	@SerializedName("join_type")
	private int mJoinType;
	
	@SerializedName("user_id")
	private int mUserId;
	
	/**
	 * 是谁执行的操作
	 */
	@SerializedName("operator_id")
	private int mOperatorId;
	
	@SerializedName("users")
	private List<TGroupUserVo> mUsers;
	
	/**
	 * This flag is read through getIsPayUser and setIsPayUser rather than an is-prefixed accessor.
	 */
	@SerializedName("is_pay_user")
	private boolean mIsPayUser;
	
	@SerializedName("refuse_reason")
	private String mRefuseReason;
	
	/**
	 * TGroupInfoVo comes from this same package, so it needs no import.
	 */
	@SerializedName("group_info")
	private TGroupInfoVo tGroupInfoVo;
	
	public int getJoinType() {
		return mJoinType;
	}

	public void setJoinType(int mJoinType) {
		this.mJoinType = mJoinType;
	}

	public int getUserId() {
		return mUserId;
	}

	public void setUserId(int mUserId) {
		this.mUserId = mUserId;
	}

	public int getOperatorId() {
		return mOperatorId;
	}

	public void setOperatorId(int mOperatorId) {
		this.mOperatorId = mOperatorId;
	}

	public List<TGroupUserVo> getUsers() {
		return mUsers;
	}

	public void setUsers(List<TGroupUserVo> mUsers) {
		this.mUsers = mUsers;
	}

	public boolean getIsPayUser() {
		return mIsPayUser;
	}

	public void setIsPayUser(boolean mIsPayUser) {
		this.mIsPayUser = mIsPayUser;
	}

	public TGroupInfoVo gettGroupInfoVo() {
		return tGroupInfoVo;
	}

	public void settGroupInfoVo(TGroupInfoVo tGroupInfoVo) {
		this.tGroupInfoVo = tGroupInfoVo;
	}
}
