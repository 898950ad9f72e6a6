/*
 * Holds the summary that arrives when a live session ends: a flower count, the lesson name, number
 * and time, plus four live-time quota figures. The first four fields are bound to snake_case JSON
 * keys. The quota fields have no @SerializedName, so Gson matches them by field name. toString
 * prints every field.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupStopLiveExtraInfo {
	
	@SerializedName("live_flower")
	private int mLiveFlower;
	
	/**
	 * 课次名称
	 */
	@SerializedName("live_name")
	private String mLiveName;
	
	/**
	 * 课次序号
	 */
	@SerializedName("live_num")
	private int mLiveNum;
	
	/**
	 * 课次时间
	 */
	@SerializedName("live_time")
	private int mLiveTime;
	
	private int liveTimeMonthly;
	private int liveTimePackageTotal;
	private int liveTimePackageLeft;
	private int liveTimeMonthlyUsed;

	/**
	 * The accessors drop the m prefix: getLiveFlower returns mLiveFlower, which stays 0 when
	 * live_flower is absent.
	 */
	public int getLiveFlower() {
		return mLiveFlower;
	}

	public void setLiveFlower(int mLiveFlower) {
		this.mLiveFlower = mLiveFlower;
	}

	public String getLiveName() {
		return mLiveName;
	}

	public void setLiveName(String mLiveName) {
		this.mLiveName = mLiveName;
	}

	public int getLiveNum() {
		return mLiveNum;
	}

	public void setLiveNum(int mLiveNum) {
		this.mLiveNum = mLiveNum;
	}

	public int getLiveTime() {
		return mLiveTime;
	}

	public void setLiveTime(int mLiveTime) {
		this.mLiveTime = mLiveTime;
	}
	
	public int getLiveTimeMonthly() {
		return liveTimeMonthly;
	}

	public void setLiveTimeMonthly(int liveTimeMonthly) {
		this.liveTimeMonthly = liveTimeMonthly;
	}

	public int getLiveTimePackageTotal() {
		return liveTimePackageTotal;
	}

	public void setLiveTimePackageTotal(int liveTimePackageTotal) {
		this.liveTimePackageTotal = liveTimePackageTotal;
	}

	public int getLiveTimePackageLeft() {
		return liveTimePackageLeft;
	}

	public void setLiveTimePackageLeft(int liveTimePackageLeft) {
		this.liveTimePackageLeft = liveTimePackageLeft;
	}

	public int getLiveTimeMonthlyUsed() {
		return liveTimeMonthlyUsed;
	}

	public void setLiveTimeMonthlyUsed(int liveTimeMonthlyUsed) {
		this.liveTimeMonthlyUsed = liveTimeMonthlyUsed;
	}

	@Override
	public String toString() {
		// Builds, for example, TGroupStopLiveExtraInfo{mLiveFlower=2, mLiveName='Unit 1',
		// mLiveNum=3, ...}; a null name prints as 'null' inside the quotes.
		return "TGroupStopLiveExtraInfo{" +
				"mLiveFlower=" + mLiveFlower +
				", mLiveName='" + mLiveName + '\'' +
				", mLiveNum=" + mLiveNum +
				", mLiveTime=" + mLiveTime +
				", liveTimeMonthly=" + liveTimeMonthly +
				", liveTimePackageTotal=" + liveTimePackageTotal +
				", liveTimePackageLeft=" + liveTimePackageLeft +
				", liveTimeMonthlyUsed=" + liveTimeMonthlyUsed +
				'}';
	}
}
