/*
 * Holds one study account's profile as parsed from JSON by Gson: each @SerializedName field takes
 * the value under the named key, while pinyin and isDisturb carry no annotation and are left to
 * Gson's default field naming. Getters and setters are plain passthroughs except
 * getSquareGapHeadUrl, which turns a missing value into an empty string.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class StudyVo {

	@SerializedName("IntroduceInfo")
	private String introduceInfo;

	/**
	 * Parsing depends only on the string in the annotation, so the Java field name can change
	 * freely but the key AccountID cannot.
	 */
	@SerializedName("AccountID")
	private long studyId;
	@SerializedName("Name")
	private String studyName;
	@SerializedName("HeadUrl")
	private String studyAvatar;
	@SerializedName("AccountType")
	private int studyType;
	
	@SerializedName("unfilled_corner_head_url")
	private String squareGapHeadUrl;
	@SerializedName("square_head_url")
	private String squareHeadUrl;

	private String pinyin;
	/**
	 * Starts as true; because the class has a no-argument constructor, Gson keeps this initial
	 * value when the payload omits the key.
	 */
	private boolean isDisturb = true;
	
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

	public boolean isDisturb() {
		return isDisturb;
	}

	public void setDisturb(boolean isDisturb) {
		this.isDisturb = isDisturb;
	}

	public String getSquareHeadUrl() {
		return squareHeadUrl;
	}

	public void setSquareHeadUrl(String squareHeadUrl) {
		this.squareHeadUrl = squareHeadUrl;
	}

	/**
	 * Unlike the other getters, a null URL comes back as an empty string, so callers can use
	 * string methods on the result without a null check.
	 */
	public String getSquareGapHeadUrl() {
		if (null == squareGapHeadUrl) {
			return "";
		}

		return squareGapHeadUrl;
	}

	public void setSquareGapHeadUrl(String squareGapHeadUrl) {
		this.squareGapHeadUrl = squareGapHeadUrl;
	}
}
