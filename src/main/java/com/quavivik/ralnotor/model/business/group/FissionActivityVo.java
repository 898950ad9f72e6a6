/*
 * Describes a fission-card activity parsed by Gson and classifies it by typeId through
 * isFromBackGround.
 */
package com.quavivik.ralnotor.model.business.group;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

@DoNotStrip
public class FissionActivityVo implements Serializable{

	//// 后台裂变卡片
	public static final int BACKGROUND_SET_FISSION_CARD = 0;
	/// 群主临时裂变卡片
	public static final int TEACHER_SET_FISSION_CARD = 1;
	
	//结束日期
	@SerializedName("endDate")
	private String endDate;
	//活动id
	@SerializedName("activityId")
	private long activityId;
	//已关注
	@SerializedName("followedCount")
	private int followedCount;
	//0:后台裂变卡片,1:老师临时裂变卡片
	@SerializedName("typeId")
	private int typeId;
	
	public long getActivityId() {
		return activityId;
	}
	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public int getFollowedCount() {
		return followedCount;
	}
	public void setFollowedCount(int followedCount) {
		this.followedCount = followedCount;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	
	/**
	 * 判断活动是否是后台设置的裂变卡片
	 * @return true 后台设置的裂变卡片，反之老师临时设置的裂变卡片
	 */
	public boolean isFromBackGround() {
		// Only typeId 0 counts as background: 1 and any other value, such as 2, return false.
		// Because an int field starts at 0, a payload without typeId also returns true.
		return (typeId == BACKGROUND_SET_FISSION_CARD);
	}
}
