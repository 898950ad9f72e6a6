/*
 * Holds available and used time as two ints with plain accessors; unlike
 * TGroupRecordInfo.UsableTime it has no start time and no JSON key annotations.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * 可用时长信息
 */
@DoNotStrip
public class TGroupVideoUsableTimeVo {

	/**
	 * 可用时间
	 */
	private int avaliableTime;
	
	/**
	 * 已用时间
	 */
	private int usedTime;

	public int getAvaliableTime() {
		return avaliableTime;
	}

	public void setAvaliableTime(int avaliableTime) {
		this.avaliableTime = avaliableTime;
	}

	public int getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(int usedTime) {
		this.usedTime = usedTime;
	}

}
