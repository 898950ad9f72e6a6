/*
 * Holds the field-name strings for a private chat message. The sender and the receiver each have
 * an id, acc and nk, followed by time, text, font, avatar, message id, send status, show time and
 * owner.
 */
package com.quavivik.ralnotor.db;

public final class CTPrivateChatConst {

	public static final String ID = "id";

	public static final String FROM_ID = "from_id";

	public static final String FROM_ACC = "from_acc";

	public static final String FROM_NK = "from_nk";

	public static final String TO_ID = "to_id";

	public static final String TO_ACC = "to_acc";

	public static final String TO_NK = "to_nk";

	public static final String DATE = "date";

	public static final String FONT_COLOR = "font_color";

	public static final String MSG = "msg";

	public static final String HEADURL = "headUrl";

	public static final String MSG_ID = "msg_id";

	/**
	 * The value is plain status, the same as in CTGroupChatConst.
	 */
	public static final String SEND_STATUS = "status";
	
	public static final String SHOW_TIME = "show_time";
	
	public static final String OWER_ID = "owerid";

}
