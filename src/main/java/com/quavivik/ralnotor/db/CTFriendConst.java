/*
 * Holds the field-name strings for a friend entry. Several values are short forms such as fid and
 * fnk, so code should use the constants rather than retype the strings.
 */
package com.quavivik.ralnotor.db;

public class CTFriendConst {
	
	
	/**
	 * _id is the same name as Android's BaseColumns._ID.
	 */
	public static final String  ID="_id";
	/**
	 * 好话好友id
	 */
	public static final String FRIEND_ID="fid";
	
	public static final String GROUP_ID="groupid";
	
	public static final String FRIEND_ACC="facc";
	
	public static final String FRIEND_NK="fnk";
	
	public static final String UPDATE_TIME="modifytime";
	
	public static final String SORT_KEY="sortkey";
	
	public static final String LAST_MESSAGE="lastmsg";
	
	public static final String ONLINE="online";
	
	public static final String FRIENT_STATUS="status";

}
