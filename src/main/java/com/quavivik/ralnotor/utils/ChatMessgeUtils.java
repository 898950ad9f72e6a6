/*
 * Integer constants for chat messages: content kind (text 0, sound 2, file 3), whether the other
 * party is a teacher, and who sent the message.
 */
package com.quavivik.ralnotor.utils;

public final class ChatMessgeUtils {
	
	public final static int SOUND_MSG_TYPE = 2;
	public final static int FILE_MSG_TYPE = 3;
	public final static int TEXT_MSG_TYPE = 0;
	
	/**
	 * 对方不是老师
	 */
	public final static int USER_TYPE_NOTEACHER = 0;
	/**
	 * 对方是老师
	 */
	public final static int USER_TYPE_TEACHER = 1;
	
	/**
	 * 标识是别人发送的消息
	 */
	public final static int SENDBYOTHER = 0;
	/**
	 * 消息是自己发送的
	 */
	public final static int SENDBYSELF = 1;
	
}
