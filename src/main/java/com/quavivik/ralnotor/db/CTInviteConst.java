/*
 * Holds the field-name strings for a group invitation, from the group id, name and summary to the
 * inviting user, the owner and the time.
 */
package com.quavivik.ralnotor.db;

public final class CTInviteConst {

	public static final String USER_COUNT = "userCount";

	public static final String GROUP_SUMMARY = "summary";

	public static final String INVITE_DATE = "datetime";

	public static final String GROUP_NAME = "gname";

	public static final String ID = "id";

	public static final String INVITE_USER_NAME = "username";

	public static final String INVITE_USER_ID = "userid";

	public static final String GROUP_ID = "gid";

	/**
	 * owerid is the same string that CTPrivateChatConst, CTRecentConst and CTShieldConst use.
	 */
	public static final String OWER_ID = "owerid";

}
