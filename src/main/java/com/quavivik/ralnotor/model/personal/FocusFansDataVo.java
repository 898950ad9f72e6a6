/*
 * Holds a user list with a remaining count and a timeline string, each behind a plain getter and
 * setter.
 */
package com.quavivik.ralnotor.model.personal;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.ArrayList;
import java.util.List;

@DoNotStrip
public class FocusFansDataVo {
	private String lastTimeline;
	private int remainCount;
	/**
	 * Starts as an empty list, so readers get a non-null list until a setter call replaces it.
	 */
	private List<FocusFansUserInfoVo> userInfoList = new ArrayList<FocusFansUserInfoVo>();
	
	public String getLastTimeline() {
		return lastTimeline;
	}
	public void setLastTimeline(String lastTimeline) {
		this.lastTimeline = lastTimeline;
	}
	public int getRemainCount() {
		return remainCount;
	}
	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}
	public List<FocusFansUserInfoVo> getUserInfoList() {
		return userInfoList;
	}
	public void setUserInfoList(List<FocusFansUserInfoVo> userInfoList) {
		this.userInfoList = userInfoList;
	}
}
