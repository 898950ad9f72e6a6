/*
 * Gathers string keys and the integer codes that go with them, grouped by use: invite status, user
 * lookup, local source types, group id, and the screen a request comes from.
 */
package com.quavivik.ralnotor.module.add.constant;

/**
 * 跨模块的常量请集中存放在这里
 */
public class Constant {

	/** 邀请好友状态的key */
	public static final String KEY_INVITE_STATUS = "invite_status";
	public static final int ADD_FRIEND_MY_FULL = 4;
	
	/** 获取用户信息的KEY和VALUE */
	public static final String KEY_USERVO = "uservo";
	public static final String KEY_USERID = "userid";
	
	/**
	 * The VALUE_LOCAL_ codes run 1 to 5, counting VALUE_LOCAL_OFFICIAL below, and are distinct
	 * from one another.
	 */
	public static final int VALUE_LOCAL_CONTACT = 1;
	public static final int VALUE_LOCAL_GROUP = 2;
	public static final int VALUE_LOCAL_DISCUSS = 3;
	public static final int VALUE_LOCAL_CLASS = 4;
	
	/** 公众号 */
	public static final int VALUE_LOCAL_OFFICIAL = 5;
	
	public static final String KEY_GROUPID = "groupid";
	
	public final static String KEY_FROM_WHERE = "from_where";
	/**
	 * The VALUE_FROM_ codes are distinct, run from 9 to 19 without gaps, and share no value with
	 * the VALUE_LOCAL_ codes.
	 */
	public final static int VALUE_FROM_CHAT_HEAD = 9;
	public final static int VALUE_FROM_CHAT = 10;
	public final static int VALUE_FROM_NEW_FRIEND = 11;
	public final static int VALUE_FROM_NEW_GROUP = 12;
	public final static int VALUE_FROM_OTHER = 13;
	public final static int VALUE_FROM_GROUP = 14;
	public final static int VALUE_FROM_DISCUSS = 15;
	public final static int VALUE_FROM_ROOMCHAT = 16;
	public final static int VALUE_FROM_PPT = 17;
	public final static int VALUE_FROM_MICLIST = 18;
	/** 从群成员列表跳转到添加好友 */
	public final static int VALUE_FROM_GROUP_MEMBER = 19;
}
