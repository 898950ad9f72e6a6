/*
 * Carries a group mute window as two integers Gson reads from the start_time and forbid_time keys;
 * no end time is derived, and both stay 0 when absent.
 */
package com.quavivik.ralnotor.model.business.group;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupMuteInfoVo {

	@SerializedName("start_time")
	private int startTime;
	@SerializedName("forbid_time")
	private int forbidTime;

	public int getForbidTime() {
		return forbidTime;
	}

	public void setForbidTime(int forbidTime) {
		this.forbidTime = forbidTime;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
}
