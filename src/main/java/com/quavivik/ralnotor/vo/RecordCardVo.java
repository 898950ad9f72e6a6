/*
 * Holds the data for one recorded-live card as plain fields filled through setters, and declares
 * constants for three card kinds. Two getters derive their result instead of returning a field.
 * getVideoId reads the video id from the schemaUrl query string. getRecordUser refreshes one
 * shared UserInfoVo from the card's own user fields before returning it.
 */
package com.quavivik.ralnotor.vo;

import android.net.Uri;
import android.text.TextUtils;

/**
 * @Description: 录播卡片信息
 */
public class RecordCardVo {
	/** 预告卡片 **/
	public static final int CARD_TYPE_PREVIEW = 0;
	/** 直播结束卡片 **/
	public static final int CARD_TYPE_LIVE_FINISH = 1;
	/** 回顾卡片 **/
	public static final int CARD_TYPE_REVIEW = 2;

	/** 用户ID **/
	private int userId;
	/** 创建时间--回顾卡片创建时间--预告卡片点播时间(有可能转换显示时间) **/
	private long createTime;
	/** 录播发起人用户名 **/
	private String userName;
	/** 录播发起人名称 **/
	private String nickName;
	private String rNickName;

	/** 直播标题 **/
	private String title;
	/** 直播封面 **/
	private String coverUrl;
	/** 直播主题 **/
	private String name;
	/** 直播简介 **/
	private String copyContent;

	/** 回顾视频url **/
	private String reivewUrl;
	/** 直播结束信息(有可能转换显示信息)--预告卡片点播时间(有可能转换显示时间) **/
	private String timePeriod;

	/** 跳转url **/
	private String schemaUrl;

	/** 视频id **/
	private String videoId;

	/** 直播方式 1 = game 2 = training 3 = seminary 4 = study 5 = companion **/
	private int liveType;

	/** 录播 进群人数 **/
	private String liveCount;

	/** 录播 创建者对象 **/
	private UserInfoVo recordUser;

	/**
	 * Creates the UserInfoVo once, so getRecordUser can fill and return the same object on every
	 * call without a null check.
	 */
	public RecordCardVo() {
		recordUser = new UserInfoVo();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getrNickName() {
		return rNickName;
	}

	public void setrNickName(String rNickName) {
		this.rNickName = rNickName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCopyContent() {
		return copyContent;
	}

	public void setCopyContent(String copyContent) {
		this.copyContent = copyContent;
	}

	public String getReivewUrl() {
		return reivewUrl;
	}

	public void setReivewUrl(String reivewUrl) {
		this.reivewUrl = reivewUrl;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getSchemaUrl() {
		return schemaUrl;
	}

	public void setSchemaUrl(String schemaUrl) {
		this.schemaUrl = schemaUrl;
	}

	public String getVideoId() {
		String videoId = "";
		if (null != getSchemaUrl()) {
			videoId = Uri.parse(getSchemaUrl()).getQueryParameter("videoId");
			if (!TextUtils.isEmpty(videoId)) {
				videoId = videoId.replace("/", "");
			}
		}
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public int getLiveType() {
		return liveType;
	}

	public void setLiveType(int liveType) {
		this.liveType = liveType;
	}

	public String getLiveCount() {
		return liveCount;
	}

	public void setLiveCount(String liveCount) {
		this.liveCount = liveCount;
	}

	/**
	 * Copies the current userId, userName and nickName into the shared recordUser on each call, so
	 * callers get the same instance every time. Values set on it directly for these three fields
	 * are overwritten on the next call, and later card setter calls show up only after this is
	 * called again.
	 */
	public UserInfoVo getRecordUser() {
		recordUser.setUserId(userId);
		recordUser.setUserName(userName);
		recordUser.setNickName(nickName);
		return recordUser;
	}

}
