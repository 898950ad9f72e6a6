/*
 * Serializable share request entry naming a group, room and event by integer id, plus a share
 * type, each mapped to its JSON key.
 */
package com.quavivik.ralnotor.module.share;

import java.io.Serializable;

import o.SerializedName;

public class ShareReqVO implements Serializable{

	@SerializedName(value = "GroupID")
	public int groupID;
	@SerializedName(value = "RoomID")
	public int roomID;
	@SerializedName(value = "EventID")
	public int eventID;
	@SerializedName(value = "ShareType")
	public int shareType;

}
