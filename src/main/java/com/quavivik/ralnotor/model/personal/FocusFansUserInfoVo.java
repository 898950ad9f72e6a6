/*
 * Serializable record of one user in a follow list, whose identity for equals and hashCode is the
 * userId alone; the nested FansType enum maps a selection state to an int code and back.
 */
package com.quavivik.ralnotor.model.personal;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

@DoNotStrip
public class FocusFansUserInfoVo implements Serializable{
	/**
	 * Codes that relationState is meant to hold; nothing in this class checks relationState
	 * against them.
	 */
	public static final int RELATION_STATE_SINGLE = 1;	// 单向关注
	public static final int RELATION_STATE_BOTH = 2;	// 双方互相关注
	private String avatar;
	private String createTimeline;
	private String nickName;
	private int userId;
	private String userName;
	private int tag;
	/**
	 * Starts true, so an object never passed to setOpenLiveAlert reports the alert as on.
	 */
	private boolean isOpenLiveAlert = true;
	private int relationState;
	/**
	 * Starts as UnSelect rather than null.
	 */
	private FansType fansType = FansType.UnSelect;
	private boolean groupMember;

	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getCreateTimeline() {
		return createTimeline;
	}
	public void setCreateTimeline(String createTimeline) {
		this.createTimeline = createTimeline;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	
	public boolean isOpenLiveAlert() {
		return isOpenLiveAlert;
	}
	
	public void setOpenLiveAlert(boolean isOpenLiveAlert) {
		this.isOpenLiveAlert = isOpenLiveAlert;
	}
	
	public int getRelationState() {
		return relationState;
	}
	
	public void setRelationState(int relationState) {
		this.relationState = relationState;
	}
	
	public FansType getFansType() {
		return fansType;
	}
	
	public void setFansType(FansType fansType) {
		this.fansType = fansType;
	}
	
	public boolean isGroupMember() {
		return groupMember;
	}
	
	public void setGroupMember(boolean groupMember) {
		this.groupMember = groupMember;
	}
	/**
	 * Compares only userId, so two entries with the same id but different names are equal, which
	 * lets list or set lookups match by id.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof FocusFansUserInfoVo) {
			FocusFansUserInfoVo other = (FocusFansUserInfoVo) o;
			return userId == other.getUserId();
		}
		return false;
	}

	/**
	 * Returns userId itself, matching equals so equal objects share a hash.
	 */
	@Override
	public int hashCode() {
		return userId;
	}
	
	public enum FansType {
		Select(1),
		UnSelect(2),
		Disable(3);
		private int value;
		private FansType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
		
		/**
		 * Scans the constants in order and returns the one whose code matches, e.g. 2 gives
		 * UnSelect and 4 gives null.
		 */
		public static FansType fromValue(int value) {
			for(FansType status : FansType.values()) {
				if(status.getValue() == value) {
					return status;
				}
			}
			return null;
		}
	}
}
