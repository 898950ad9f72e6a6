/*
 * Holds one study account's details, mapped by Gson from PascalCase JSON keys such as AccountID
 * and Name onto differently named fields; every member is a plain getter or setter.
 */
package com.quavivik.ralnotor.vo;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 学习相关信息
 * 
 */
public class StudyVo {
	/** 用户ID **/
	@SerializedName(value = "AccountID")
	private long studyId;
	/** 用户名称 **/
	@SerializedName(value = "Name")
	private String studyName;
	/** 头像 **/
	@SerializedName(value = "HeadUrl")
	private String studyAvatar;
	/** 介绍信息 **/
	@SerializedName(value = "IntroduceInfo")
	private String introduceInfo;

    /**
     * Bound to the AccountType JSON key and stored as given.
     */
    @SerializedName(value = "AccountType")
    private int studyType;

	/**
	 * Has no SerializedName, so Gson reads and writes it under the key pinyin; it can also be set
	 * locally through setPinyin.
	 */
	private String pinyin;

	public String getIntroduceInfo() {
		return introduceInfo;
	}

	public void setIntroduceInfo(String introduceInfo) {
		this.introduceInfo = introduceInfo;
	}

	public long getStudyId() {
		return studyId;
	}

	public void setStudyId(long studyId) {
		this.studyId = studyId;
	}

	public String getStudyName() {
		return studyName;
	}

	public void setStudyName(String studyName) {
		this.studyName = studyName;
	}

	public String getStudyAvatar() {
		return studyAvatar;
	}

	public void setStudyAvatar(String studyAvatar) {
		this.studyAvatar = studyAvatar;
	}

	public int getStudyType() {
		return studyType;
	}

	public void setStudyType(int studyType) {
		this.studyType = studyType;
	}
	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
