/*
 * Carries one user's profile, online status and message-sequence counters as a Java-serializable
 * bean with plain getters and setters. Two fields start away from Java's zero defaults:
 * flowerNumber at -1 and onLineStatus at ONLINE_STATUS_OFFLINE, so a freshly built object reads as
 * offline with no flower count set. The sequence counters come in client and server pairs, one
 * pair for end messages and one for full updates; the class only stores them and does no
 * comparison itself.
 */
package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

@DoNotStrip
public class UserInfoVo implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization read streams written before compatible
	 * field changes; changing this number makes earlier serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 6576289942292143092L;

	private int userId;
	private String userName;
	private String nickName;
	private String markName;
	private String avatar;
	private String gender;
	/**
	 * Starts at -1 rather than 0, so a count explicitly set to zero stays distinct from one that
	 * was never set.
	 */
	private int flowerNumber = -1;
	private String mood;
	private boolean isTeacher = false;
	private String remark;
	private String pinyin;
	private String remarkPinyin;

	/**
	 * The codes are not declared in numeric order: together they cover 0 through 10 with no gaps,
	 * and offline is 6, not 1, so compare against the named constants rather than assuming an
	 * ordering.
	 */
	public final static int ONLINE_STATUS_ONLINE = 0; //在线
	public final static int ONLINE_STATUS_OFFLINE = 6;//离线
	public final static int ONLINE_STATUS_MEETING = 2;//开会
	public final static int ONLINE_STATUS_BUSY = 3; //忙碌中
	public final static int ONLINE_STATUS_LEAVE = 4;//离开
	public final static int ONLINE_STATUS_HIDE = 5; //隐身
	public final static int ONLINE_STATUS_QUEUE = 1; //排队
	public final static int ONLINE_STATUS_REQUESTED = 7; //请求中
	public final static int ONLINE_STATUS_UNKNOW = 9; //未知
	public final static int ONLINE_STATUS_NOTFRIENDS = 8; //非好友
	public final static int ONLINE_STATUS_ONLINE_MOBILE = 10; //手机在线
	
	/**
	 * Starts as 6, so a user reads as offline until setOnLineStatus supplies another code; any int
	 * is accepted, including ones not listed above.
	 */
	private int onLineStatus = ONLINE_STATUS_OFFLINE;
	
	private int avatarFrame;
	private int chatMedal;

	private long curVersion; //客户端end消息seq
	private long serVersion; //服务端end消息seq

	private long curVersionFull; //客户端全量更新消息seq
	private long serVersionFull; //服务端全量更新消息seq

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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	
	
	public String getMarkName() {
		return markName;
	}

	public void setMarkName(String markName) {
		this.markName = markName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getFlowerNumber() {
		return flowerNumber;
	}

	public void setFlowerNumber(int flowerNumber) {
		this.flowerNumber = flowerNumber;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public boolean isTeacher() {
		return isTeacher;
	}

	public void setTeacher(boolean isTeacher) {
		this.isTeacher = isTeacher;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getRemarkPinyin() {
		return remarkPinyin;
	}

	public void setRemarkPinyin(String remarkPinyin) {
		this.remarkPinyin = remarkPinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getOnLineStatus() {
		return onLineStatus;
	}

	public void setOnLineStatus(int onLineStatus) {
		this.onLineStatus = onLineStatus;
	}

	
	
	public long getCurVersion() {
		return curVersion;
	}

	public void setCurVersion(long curVersion) {
		this.curVersion = curVersion;
	}

	public long getSerVersion() {
		return serVersion;
	}

	public void setSerVersion(long serVersion) {
		this.serVersion = serVersion;
	}

	public long getCurVersionFull() {
		return curVersionFull;
	}

	public void setCurVersionFull(long curVersionFull) {
		this.curVersionFull = curVersionFull;
	}

	public long getSerVersionFull() {
		return serVersionFull;
	}

	public void setSerVersionFull(long serVersionFull) {
		this.serVersionFull = serVersionFull;
	}

	public int getAvatarFrame() {
		return avatarFrame;
	}

	public void setAvatarFrame(int avatarFrame) {
		this.avatarFrame = avatarFrame;
	}

	public int getChatMedal() {
		return chatMedal;
	}

	public void setChatMedal(int chatMedal) {
		this.chatMedal = chatMedal;
	}
}
