/*
 * Holds the three field-name strings of a friend group: _id, groupid and groupname.
 */
package com.quavivik.ralnotor.db;

public class CTFriendGroupConst {

	public static final String ID = "_id";
	
	public static final String GROUP_ID = "groupid";
	
	public static final String GROUP_NAME = "groupname";
	
	
}
