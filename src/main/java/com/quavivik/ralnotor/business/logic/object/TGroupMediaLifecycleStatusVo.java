/*
 * Holds a live-media lifecycle snapshot: a status code, the group the stream belongs to and its
 * MediaInfo, all fixed at construction and read only through getters.
 */
package com.quavivik.ralnotor.business.logic.object;

public final class TGroupMediaLifecycleStatusVo {

	public static final int GroupMediaLifecycleStatus_INIT = 0;
	
	public static final int GroupMediaLifecycleStatus_ChannelEntered = 1;
	
	public static final int GroupMediaLifecycleStatus_LeaveChannel = 2;
	
	public static final int GroupMediaLifecycleStatus_Destroyed = 3;
	/** 状态*/
	private int status = GroupMediaLifecycleStatus_INIT;
	
	/** 直播所在的圈子id*/
	private int groupId;
	
	/** 直播的key值*/
	private MediaInfo info;
	
	/**
	 * Sets only the status, so groupId stays 0 and info stays null.
	 */
	public TGroupMediaLifecycleStatusVo(int status) {
		this.status = status;
	}
	
	/**
	 * Always starts in ChannelEntered, whatever state the caller is in.
	 */
	public TGroupMediaLifecycleStatusVo(int groupId, MediaInfo info) {
		this.status = GroupMediaLifecycleStatus_ChannelEntered;
		this.groupId = groupId;
		this.info = info;
	}

	public int getStatus() {
		return status;
	}

	public int getGroupId() {
		return groupId;
	}

	public MediaInfo getInfo() {
		return info;
	}
}
