/*
 * Holds the field-name strings for a group chat message, covering the sender, text, font, avatar,
 * message id, send status and show time.
 */
package com.quavivik.ralnotor.db;

public class CTGroupChatConst {

	public static final String ID = "id";

	public static final String GROUP_ID = "group_id";

	public static final String USERNAME = "username";

	public static final String FROM_ID = "from_id";

	public static final String NICKNAME = "nickname";

	public static final String DATE = "date";

	public static final String FONT_COLOR = "font_color";

	public static final String MSG = "msg";

	public static final String HEADURL = "headUrl";

	public static final String MSG_ID = "msg_id";

	/**
	 * The stored name is plain status, not send_status.
	 */
	public static final String SEND_STATUS = "status";
	
	public static final String SHOW_TIME = "show_time";

	
}
