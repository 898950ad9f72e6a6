package com.quavivik.ralnotor.model.share;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * 上报分享信息数据结构
 */
@DoNotStrip
public class ShareReqVO implements Serializable {

	/**
	 * RoomID
	 */
	@SerializedName("RoomID")
	public int roomID;

	/**
	 * EventID
	 */
	@SerializedName("EventID")
	public int eventID;

	/**
	 * GroupID
	 */
	@SerializedName("GroupID")
	public int groupID;

	/**
	 * ShareType
	 */
	@SerializedName("ShareType")
	public int shareType;
}
