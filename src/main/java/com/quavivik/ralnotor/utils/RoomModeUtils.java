/*
 * Holds process-wide room permission flags as static booleans, each true until initRoomCtrolStatus
 * overwrites them from a comma-separated string of positional values. Callers read the flags
 * through the public getters. Apart from setAllowRecord, the setters are private, so that string
 * is the only other way to change the flags.
 */
package com.quavivik.ralnotor.utils;

import android.text.TextUtils;

public final class RoomModeUtils {

	/** 聊天模式 */
	public final static int ROOM_MODE_DIALOG = 0;
	/** 排麦模式 */
	public final static int ROOM_MODE_MICQUEUE = 1;
	/** 听课模式 */
	public final static int ROOM_MODE_CLASS = 2;

	/** 是否允许发语音特效 */
	private static boolean allowSoundEffect = true;
	private static boolean allowText = true;
	private static boolean allowPic = true;
	private static boolean allowExpress = true;
	/** 是否允许排麦 */
	private static boolean allowJoinmicqueue = true;
	/** 是否允许举手 */
	private static boolean allowHandup = true;
	/** 是否允许录制 */
	private static boolean allowRecord = true;

	public static boolean isAllowSoundEffect() {
		return allowSoundEffect;
	}

	private static void setAllowSoundEffect(final boolean allowSoundEffect) {
		RoomModeUtils.allowSoundEffect = allowSoundEffect;
	}

	public static boolean isAllowText() {
		return allowText;
	}

	private static void setAllowText(final boolean allowText) {
		RoomModeUtils.allowText = allowText;
	}

	public static boolean isAllowPic() {
		return allowPic;
	}

	private static void setAllowPic(final boolean allowPic) {
		RoomModeUtils.allowPic = allowPic;
	}

	public static boolean isAllowExpress() {
		return allowExpress;
	}

	private static void setAllowExpress(final boolean allowExpress) {
		RoomModeUtils.allowExpress = allowExpress;
	}

	public static boolean isAllowJoinmicqueue() {
		return allowJoinmicqueue;
	}

	private static void setAllowJoinmicqueue(final boolean allowJoinmicqueue) {
		RoomModeUtils.allowJoinmicqueue = allowJoinmicqueue;
	}

	public static boolean isAllowHandup() {
		return allowHandup;
	}

	private static void setAllowHandup(final boolean allowHandup) {
		RoomModeUtils.allowHandup = allowHandup;
	}

	public static boolean isAllowRecord() {
		return allowRecord;
	}

	public static void setAllowRecord(final boolean allowRecord) {
		RoomModeUtils.allowRecord = allowRecord;
	}

	/** 房间权限初始化 */
	public static void initRoomCtrolStatus(final String flag) {
		// A null or empty flag string leaves every permission as it was.
		if (!TextUtils.isEmpty(flag)) {
			// split drops trailing empty strings, so "1,0,," yields two entries and positions 2
			// onward keep their previous values. Positions past 6 are ignored.
			String[] flagArray = flag.split("\\,");
			boolean bool;
			for (int i = 0; i < flagArray.length; i++) {
				// An empty entry between commas counts as false, and only the number 1 grants a
				// permission. A non-numeric entry makes parseInt throw NumberFormatException,
				// leaving that position and every later one unchanged.
				bool = false;
				if (!TextUtils.isEmpty(flagArray[i])) {
					if (Integer.parseInt(flagArray[i]) == 1) {
						bool = true;
					}
					else {
						bool = false;
					}
				}
				// The entry's position picks the flag: "1,0,,1" sets sound effects true, text
				// false, pictures false and expressions true, and leaves the other three flags
				// unchanged.
				switch (i) {
					case 0:
						// 是否允许发语音特效
						setAllowSoundEffect(bool);
						break;
					case 1:
						// 是否允许发言
						setAllowText(bool);
						break;
					case 2:
						// 是否允许发送图片
						setAllowPic(bool);
						break;
					case 3:
						// 是否允许发送表情
						setAllowExpress(bool);
						break;
					case 4:
						// 判断是否允许排麦发言
						setAllowJoinmicqueue(bool);
						break;
					case 5:
						// 判断是否允许举手发言
						setAllowHandup(bool);
						break;
					case 6:
						// 判断是否允许录制
						setAllowRecord(bool);
						break;
					default:
						break;
				}
			}
		}
	}

}
