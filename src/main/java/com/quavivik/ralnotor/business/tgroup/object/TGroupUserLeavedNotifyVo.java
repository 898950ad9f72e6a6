package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.util.List;

/**
 * 用户离开通知
 */
@DoNotStrip
public class TGroupUserLeavedNotifyVo {
	
	/**
	 * 离开类型
	 */
	@SerializedName("leave_type")
	private int mLeaveType;
	
	@SerializedName("user_id")
	private int mUserId;
	
	/**
	 * 是谁执行的操作
	 */
	@SerializedName("operator_id")
	private int mOperatorId;
	
	/**
	 * Null, not an empty list, when "users" is missing.
	 */
	@SerializedName("users")
	private List<TGroupUserVo> mUsers;
	
	/**
	 * 离开的原因
	 */
	@SerializedName("reason")
	private String mReason;
	
	@SerializedName("forbidtime")
	private int mForbidTmie;
	
	/**
	 * Read from the key "black". The accessors are isBlack and setBlack, and the value is false
	 * when the key is absent.
	 */
	@SerializedName("black")
	private boolean isBlack;

	/**
	 * @return Returns the leaveType.
	 */
	public int getLeaveType() {
		return mLeaveType;
	}

	/**
	 * @param type The leaveType to set.
	 */
	public void setLeaveType(int type) {
		this.mLeaveType = type;
	}

	/**
	 * @return Returns the userId.
	 */
	public int getUserId() {
		return mUserId;
	}

	/**
	 * @param userId The userId to set.
	 */
	public void setUserId(int userId) {
		this.mUserId = userId;
	}

	/**
	 * @return Returns the operatorId.
	 */
	public int getOperatorId() {
		return mOperatorId;
	}

	/**
	 * @param operatorId The operatorId to set.
	 */
	public void setOperatorId(int operatorId) {
		this.mOperatorId = operatorId;
	}

	/**
	 * @return Returns the users.
	 */
	public List<TGroupUserVo> getUsers() {
		return mUsers;
	}

	/**
	 * @param users The users to set.
	 */
	public void setUsers(List<TGroupUserVo> users) {
		this.mUsers = users;
	}

	/**
	 * @return Returns the reason.
	 */
	public String getReason() {
		return mReason;
	}

	/**
	 * @param reason The reason to set.
	 */
	public void setReason(String reason) {
		this.mReason = reason;
	}

	/**
	 * @return Returns the forbidTmie.
	 */
	public int getForbidTmie() {
		return mForbidTmie;
	}

	/**
	 * @param forbidtime The forbidTmie to set.
	 */
	public void setForbidTmie(int forbidtime) {
		this.mForbidTmie = forbidtime;
	}

	/**
	 * @return Returns the isBlack.
	 */
	public boolean isBlack() {
		return isBlack;
	}

	/**
	 * @param isBlack The isBlack to set.
	 */
	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}
	
}
