/*
 * Describes the current user's standing in a group, parsed by Gson from short JSON keys such as
 * uid, acc, nick and gnick, plus nested mute and invite objects. Accessors are plain passthroughs;
 * identity and activity are stored as given, with no range check against their documented codes.
 */
package com.quavivik.ralnotor.model.business.group;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupMyselfInfoVo {

	@SerializedName("uid")
	private long userId;
	@SerializedName("acc")
	private String userName;
	@SerializedName("nick")
	private String nickName;
	/**0:未加入群,1:游客,2:学生,3:老师*/
	@SerializedName("identity")
	private int identity;
	/**
	 * 是否在群中
	 * 0:未在群中
	 * 1:在群中
	 */
	@SerializedName("activity")
	private int activity;
	@SerializedName("gnick")
	private String groupNickName;
	
	@SerializedName("title")
	private int title;
	/**
	 * A nested object that stays null when mute_info is missing, so callers of getGroupMuteInfoVo
	 * must handle null before reading start or forbid times.
	 */
	@SerializedName("mute_info")
	private TGroupMuteInfoVo groupMuteInfoVo;
	/**
	 * The accessors for this field are getGroupInviteOperator and settGroupInviteOperator, so
	 * search for both spellings when tracing its use.
	 */
	@SerializedName("mv_invite_info")
	private TGroupInviteOperator tGroupInviteOperator;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getIdentity() {
		return identity;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public int getActivity() {
		return activity;
	}

	public void setActivity(int activity) {
		this.activity = activity;
	}

	public String getGroupNickName() {
		return groupNickName;
	}

	public void setGroupNickName(String groupNickName) {
		this.groupNickName = groupNickName;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public TGroupMuteInfoVo getGroupMuteInfoVo() {
		return groupMuteInfoVo;
	}

	public void setGroupMuteInfoVo(TGroupMuteInfoVo groupMuteInfoVo) {
		this.groupMuteInfoVo = groupMuteInfoVo;
	}

	public TGroupInviteOperator getGroupInviteOperator() {
		return tGroupInviteOperator;
	}

	public void settGroupInviteOperator(TGroupInviteOperator tGroupInviteOperator) {
		this.tGroupInviteOperator = tGroupInviteOperator;
	}
}
