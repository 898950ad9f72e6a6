/*
 * Holds one discussion event as plain mutable fields. The type string picks out which of the other
 * fields matter, and a nested DiscussInfo carries five more string and int values. Nothing here
 * checks or links the fields; callers set and read each one through its own getter and setter. An
 * unset int reads as 0 and an unset reference as null.
 */
package com.quavivik.hjaction.client.object;

public class DiscussHandlerData {
	
	/**
	 * The TYPE_ constants are plain lowercase strings, but nothing in this class compares type
	 * against them, so any string or null passed to setType is kept as given.
	 */
	public static final String TYPE_CHAT = "chat";
	public static final String TYPE_INVITE = "invite";
	public static final String TYPE_KICK = "kick";
	public static final String TYPE_INFO = "info";
	public static final String TYPE_INFO_NEW = "info_new";
	public static final String TYPE_TOPIC_CHANGED = "topic_changed";
	public static final String TYPE_LAST_MODIFY = "last_modify";
	public static final String TYPE_DISMISS = "dismiss";
	public static final String TYPE_ADD_USER = "add_user";
	public static final String TYPE_DELETE_USER = "delete_user";
	
	/**
	 * These fields are package-private, so other classes in this package can read and write them
	 * directly without the accessors.
	 */
	String type;
	int discuss_id;
	int offline_msg_count;
	String discuss_topic;
	DiscussInfo info;
	int time;
	int msg_type;
	int sender_id;
	int msg_id;
	String msg_data; 
	int user_id;
	int user_count;
	
	public int getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}
	public int getSender_id() {
		return sender_id;
	}
	public void setSender_id(int sender_id) {
		this.sender_id = sender_id;
	}
	public int getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}
	public String getMsg_data() {
		return msg_data;
	}
	public void setMsg_data(String msg_data) {
		this.msg_data = msg_data;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getDiscuss_id() {
		return discuss_id;
	}
	public void setDiscuss_id(int discuss_id) {
		this.discuss_id = discuss_id;
	}
	public int getOffline_msg_count() {
		return offline_msg_count;
	}
	public void setOffline_msg_count(int offline_msg_count) {
		this.offline_msg_count = offline_msg_count;
	}
	public String getDiscuss_topic() {
		return discuss_topic;
	}
	public void setDiscuss_topic(String discuss_topic) {
		this.discuss_topic = discuss_topic;
	}
	public DiscussInfo getInfo() {
		return info;
	}
	public void setInfo(DiscussInfo info) {
		this.info = info;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getUser_count() {
		return user_count;
	}
	public void setUser_count(int user_count) {
		this.user_count = user_count;
	}
	/**
	 * Reports only type, discuss_id, offline_msg_count, discuss_topic and info, and leaves out
	 * time, the message fields, user_id and user_count. A null info or topic prints as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "DiscussHandlerData [type=" + type + ", discuss_id="
				+ discuss_id + ", offline_msg_count=" + offline_msg_count
				+ ", discuss_topic=" + discuss_topic + ", info=" + info + "]";
	}


	/**
	 * DiscussInfo is an inner, non-static class, so creating one needs an enclosing
	 * DiscussHandlerData instance, as in outer.new DiscussInfo(). Its toString is what the outer
	 * toString prints after info=.
	 */
	public class DiscussInfo{
		String in;
		int lt;
		String nm;
		String tp;
		String un;
		public String getIn() {
			return in;
		}
		public void setIn(String in) {
			this.in = in;
		}
		public int getLt() {
			return lt;
		}
		public void setLt(int lt) {
			this.lt = lt;
		}
		public String getNm() {
			return nm;
		}
		public void setNm(String nm) {
			this.nm = nm;
		}
		public String getTp() {
			return tp;
		}
		public void setTp(String tp) {
			this.tp = tp;
		}
		public String getUn() {
			return un;
		}
		public void setUn(String un) {
			this.un = un;
		}
		@Override
		public String toString() {
			return "DiscussInfo [in=" + in + ", lt=" + lt + ", nm=" + nm
					+ ", tp=" + tp + ", un=" + un + "]";
		}
		
		


	}
}
