/*
 * Holds a user's whitelist membership and a switch flag, filled by Gson from the userId,
 * isInWhitelist and switchStatus keys.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

@DoNotStrip
public class WhiteListVo implements Serializable {
	@SerializedName("userId")
	private int userId;
	/**
	 * Both booleans default to false, so a payload missing either key reads as not whitelisted or
	 * switched off.
	 */
	@SerializedName("isInWhitelist")
	private boolean isInWhitelist;
	@SerializedName("switchStatus")
	private boolean switchStatus;

	public boolean isInWhitelist() {
		return isInWhitelist;
	}

	public void setInWhitelist(boolean isInWhitelist) {
		this.isInWhitelist = isInWhitelist;
	}

	public boolean isSwitchStatus() {
		return switchStatus;
	}

	public void setSwitchStatus(boolean switchStatus) {
		this.switchStatus = switchStatus;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
