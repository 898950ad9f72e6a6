/*
 * Builds underscore-joined chat keys; from 3, to 7, id 42 gives 3_7_42, and chatType 1 adds _1.
 */
package com.quavivik.ralnotor.utils;

public class ChatUitls {
	public static String generateChatKey(int from, int to, long id){
		return String.valueOf(from) + "_" + String.valueOf(to) + "_" + String.valueOf(id);
	}
	
	public static String generateChatKey(int chatType, int from, int to, long id){
		StringBuffer sb = new StringBuffer();
		// chatType goes last, so both overloads' keys share the from_to_id prefix.
		sb.append(from).append("_")
			.append(to).append("_")
			.append(id).append("_")
			.append(chatType);
		
		return sb.toString();
	}
	
}
