/*
 * Records one user's membership in a group: the user and group ids, a relationship id, the user's
 * role in the group, and int switches for notification and display options. Fields are set only
 * through the constructors and setters, with no range checks, so any int passes through unchanged.
 */
package com.quavivik.ralnotor.vo;

/**
 * @Description: 用户群关系状态
 */
public class UserGroupVo {
	/**
	 * 关系id
	 */
	private long id;

	/**
	 * 所在直播间主标签id
	 */
	private long groupId;

	/**
	 * 个人用户id
	 */
	private long userId;

	/**
	 * 群是否通知0=通知 1=不通知
	 */
	private int statusGroupIsNotify = 0;

	/**
	 * 0=关闭 1=开启 在直播间查看聊天内容
	 */
	private int statusShowChatMsgInLive = 0;

	/**
	 * 0=关闭 1=开启 在聊天窗口查看直播内容
	 */
	private int statusShowLiveMsgInChat = 0;

	/**
	 * 0=关闭 1=开启 只显示讲师/助教/管理员
	 */
	private int statusShowOnlyOwnerManager = 0;

	/**
	 * 0=关闭 1=开启 显示群公告
	 */
	private int statusGroupAnnouncementMsg = 0;

	/**
	 * 0=关闭 1=开启 显示群置顶公告
	 */
	private int statusGroupCardAnnouncementMsg = 0;

	/**
	 * 群角色身份 0 未加入过该群组 1 讲师指定 2普通用户 3助教 4管理员
	 */
	private int indentity;

	/**
	 * Leaves every id and switch at 0. For statusGroupIsNotify that means notifications on, while
	 * the display switches start off and indentity 0 means the user has never joined.
	 */
	public UserGroupVo(){

	}
	/**
	 * Takes the user id first and the group id second; id stays 0 until setId is called.
	 */
	public UserGroupVo(long userId, final long grupId) {
		this.groupId = grupId;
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

	/**
	 * Here 0 means notifications on, the reverse of the other status fields where 1 means enabled,
	 * so a test for 1 on this value is a test for muted.
	 */
	public int getStatusGroupIsNotify() {
		return statusGroupIsNotify;
	}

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

	public void setStatusGroupCardAnnouncementMsg(
			int statusGroupCardAnnouncementMsg) {
		this.statusGroupCardAnnouncementMsg = statusGroupCardAnnouncementMsg;
	}

	/**
	 * Returns the role code as stored; setIndentity also accepts values outside 0 to 4.
	 */
	public int getIndentity() {
		return indentity;
	}

	public void setIndentity(int indentity) {
		this.indentity = indentity;
	}

}
