/*
 * Stores one user's per-group settings as integer status flags, keyed by the pair of user id and
 * group id. Each status field starts at 0, which matches STATUS_DEFAULT, and the documented 1 and
 * -1 values line up with STATUS_YES and STATUS_NO. The class stores whatever integer it is given
 * and checks no range.
 */
package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class UserGroupVo {
	/**
	 * Tri-state codes for the status fields below; STATUS_DEFAULT equals each field's starting
	 * value, so a freshly built object reads as not set until a setter runs.
	 */
	public static final int STATUS_YES = 1;
	public static final int STATUS_NO = -1;
	public static final int STATUS_DEFAULT = 0;

	public static final int ANNOUNCEMENT_UPDATED = 1;
	public static final int ANNOUNCEMENT_NO_UPDATE = 0;

	// /// id
	private long id;
	// /// 群组id
	private long groupId;
	// /用户id
	private long userId;

	/**
	 * 接受消息模式
	 * 0: default
	 * 1: 接受不提示
	 * -1: 屏蔽消息
	 */
	private int statusGroupIsNotify = 0;

	/**
	 * 是否直播间
	 * 0: default
	 * 1: 是
	 * -1: 否
	 */
	private int statusShowChatMsgInLive = 0;

	// /是否聊天面板中接受直播间消息
	private int statusShowLiveMsgInChat = 0;

	// /是否只显示群主和管理的发言
	private int statusShowOnlyOwnerManager = 0;
	/**
	 * 群组公告消息播放状态
	 * 0: default
	 * 1: 已经播放
	 * -1: 未播放
	 */
	private int statusGroupAnnouncementMsg = 0;

	/**
	 * 群组公告卡片消息状态
	 * 0: default
	 * 1: 已经播放
	 * -1: 未播放
	 */
	private int statusGroupCardAnnouncementMsg = 0;
	
	private int indentity;
	

	public UserGroupVo() {

	}

	/**
	 * Parameters come userId first and groupId second, though the body assigns groupId first; new
	 * UserGroupVo(5, 9) gives userId 5 and groupId 9. The id field stays 0 until setId is called.
	 */
	public UserGroupVo(long userId, long groupId) {
		this.groupId = groupId;
		this.userId = userId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getStatusGroupIsNotify() {
		return statusGroupIsNotify;
	}

	/**
	 * Any int is accepted, so a value outside -1, 0 and 1 is stored as given.
	 */
	public void setStatusGroupIsNotify(int statusGroupIsNotify) {
		this.statusGroupIsNotify = statusGroupIsNotify;
	}

	public int getStatusShowChatMsgInLive() {
		return statusShowChatMsgInLive;
	}

	public void setStatusShowChatMsgInLive(int statusShowChatMsgInLive) {
		this.statusShowChatMsgInLive = statusShowChatMsgInLive;
	}

	public int getStatusShowLiveMsgInChat() {
		return statusShowLiveMsgInChat;
	}

	public void setStatusShowLiveMsgInChat(int statusShowLiveMsgInChat) {
		this.statusShowLiveMsgInChat = statusShowLiveMsgInChat;
	}

	public int getStatusShowOnlyOwnerManager() {
		return statusShowOnlyOwnerManager;
	}

	public void setStatusShowOnlyOwnerManager(int statusShowOnlyOwnerManager) {
		this.statusShowOnlyOwnerManager = statusShowOnlyOwnerManager;
	}

	public int getStatusGroupAnnouncementMsg() {
		return statusGroupAnnouncementMsg;
	}

	public void setStatusGroupAnnouncementMsg(int statusGroupAnnouncementMsg) {
		this.statusGroupAnnouncementMsg = statusGroupAnnouncementMsg;
	}

	public int getStatusGroupCardAnnouncementMsg() {
		return statusGroupCardAnnouncementMsg;
	}

	public void setStatusGroupCardAnnouncementMsg(int statusGroupCardAnnouncementMsg) {
		this.statusGroupCardAnnouncementMsg = statusGroupCardAnnouncementMsg;
	}

	public int getIndentity() {
		return indentity;
	}

	public void setIndentity(int indentity) {
		this.indentity = indentity;
	}
}
