/*
 * Keeps the current user's microphone state as four plain ints: own status, own hand count, how
 * many users are on the mic, and own place in that order. No serialization keys are declared, so
 * any Gson mapping would use the field names.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * 用户的状态信息
 */
@DoNotStrip
public class TGroupUserStatusVo {

	/**
	 * 自己当前状态,是上麦还是下麦
	 */
	private int curStatus;

	
	/**
	 * 自己手拍个数
	 */
	private int handSize;

	/**
	 * 当前上麦用户个数
	 */
	private int micSize;
	/**
	 * 自己的位置，是第几个上麦的
	 */
	private int mePosition;

	
	/**
	 * 自己当前状态,是上麦还是下麦
	 */
	public int getCurStatus() {
		return curStatus;
	}

	/**
	 * 自己当前状态,是上麦还是下麦
	 */
	public void setCurStatus(int curStatus) {
		this.curStatus = curStatus;
	}

	/**
	 * 当前上麦用户个数
	 */
	public int getMicSize() {
		return micSize;
	}

	/**
	 * 当前上麦用户个数
	 */
	public void setMicSize(int micSize) {
		this.micSize = micSize;
	}

	/**
	 * 自己手拍个数
	 */
	public int getHandSize() {
		return handSize;
	}

	/**
	 * 自己手拍个数
	 */
	public void setHandSize(int handSize) {
		this.handSize = handSize;
	}

	/**
	 * 自己的位置，是第几个上麦的
	 */
	public int getMePosition() {
		return mePosition;
	}

	/**
	 * 自己的位置，是第几个上麦的
	 */
	public void setMePosition(int mePosition) {
		// The value is stored as given; nothing ties it to micSize.
		this.mePosition = mePosition;
	}
}
