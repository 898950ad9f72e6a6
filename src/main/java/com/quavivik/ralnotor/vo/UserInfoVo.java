/*
 * Holds a registered user's profile as a Serializable bean. It covers display and remark names,
 * avatar, gender, mood, flower count and a teacher flag. It also holds pinyin abbreviations of the
 * nickname and remark name, an online status, and local versus server version counters for member
 * data. Callers fill it through setters; RecordCardVo, for one, copies its user id and names into
 * an instance of it.
 */
package com.quavivik.ralnotor.vo;

import java.io.Serializable;

/**
 * @Description: 注册用户信息
 */
public class UserInfoVo implements Serializable {
	/**
	 * Fixed so serialized instances stay readable across builds as long as the fields stay
	 * compatible; changing it makes previously serialized objects fail to deserialize.
	 */
	private final static long serialVersionUID = 6576289942292143092L;
	private int userId;
	private String userName;
	private String nickName;
	private String markName;
	private String avatar;
	private String gender;
	/**
	 * Starts at -1 so an unset count can be told apart from a real count of zero.
	 */
	private int flowerNumber = -1; // 被点花数
	private String mood;// 心情
	private boolean isTeacher = false;

	private String pinyin; // 昵称拼音的缩写

	private String remarkPinyin; // 备注名拼音的缩写

	/**
	 * Starts at 6 rather than 0, so a fresh instance reports 6 until setOnLineStatus is called.
	 */
	private int onLineStatus = 6;
	/*** 本地 成员版本->当前版本号 **/
	private long curVersion;
	/*** 服务器 成员版本 **/
	private long serVersion;
	/*** 本地 完整成员版本->当前版本号 **/
	private long curVersionFull;
	/*** 服务器 完整成员版本 **/
	private long serVersionFull;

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

	/**
	 * Paired with isTeacher in the boolean bean naming style, so bean introspection sees a
	 * property named teacher.
	 */
	public void setTeacher(boolean isTeacher) {
		this.isTeacher = isTeacher;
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

	/**
	 * The four version counters default to 0 and are stored as given; no method here compares the
	 * local and server values.
	 */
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
}
