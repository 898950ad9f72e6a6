package com.quavivik.ralnotor.utils;

/**
 * @comment 消息类型
 */
public class MessageTypeUtils {
	
	/**
	 * Each type has its own int code, so a new type needs an unused value.
	 */
	public static final int FRIEND_CHAT = 0;		// 好友聊天消息
	public static final int GROUP_CHAT = 1;			// 群聊天消息
	public static final int GROUP_INVITE = 2;		// 群邀请消息
	public static final int FRIEND_INVITE = 3;		// 好友邀请消息
	public static final int OTHER_EVENTS = 4;		// 其他事件
	public static final int DICUSS_CHAT = 5;		// 讨论组消息
}
