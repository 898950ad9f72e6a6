/*
 * Holds the field-name strings for a chat-message entry, from the owner and sender ids through
 * font settings, text and URLs to the room and show time.
 */
package com.quavivik.ralnotor.db;

public class CTChatMsgConst {

	public static final String OWNER_ID = "owner_id";
	
	public static final String ID = "id";

	public static final String USER_ID = "user_id";
	
	public static final String NICKNAME = "nickname";
	
	public static final String DATE = "date";

	public static final String FONT_COLOR = "font_color";

	public static final String FONT_STYLE = "font_style";

	public static final String MSG = "msg";
	
	/**
	 * headUrl and soundUrl are camelCase while the other values are lower snake_case, so they must
	 * be matched exactly as written.
	 */
	public static final String HEADURL = "headUrl";
	
	public static final String SOUNDURL = "soundUrl";
	
	public static final String USER_TYPE = "user_type";
	
	public static final String ROOM_ID = "room_id";
	
	public static final String SHOW_TIME = "show_time";
}
