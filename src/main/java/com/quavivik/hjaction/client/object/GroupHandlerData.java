/*
 * Holds one group event as plain mutable fields, in the same shape as the discussion holder but
 * with inviter details, group type, user limit and a result code. The type string is meant to
 * match one of the TYPE_ constants, but no member checks it. Each field is set and read on its own
 * through its accessor pair. An unset int reads as 0 and an unset reference as null, so a reader
 * cannot tell a missing value from a real 0.
 */
package com.quavivik.hjaction.client.object;

public class GroupHandlerData {
	
	/**
	 * Besides the constants it shares with the discussion holder, this list adds invite_result,
	 * name_changed, join_result and apply_join_result, and it has no topic_changed.
	 */
	public static final String TYPE_CHAT = "chat";
	public static final String TYPE_INVITE = "invite";
	public static final String TYPE_INVITE_RESULT = "invite_result";
	public static final String TYPE_KICK = "kick";
	public static final String TYPE_INFO = "info";
	public static final String TYPE_INFO_NEW = "info_new";
	public static final String TYPE_NAME_CHANGED = "name_changed";
	public static final String TYPE_LAST_MODIFY = "last_modify";
	public static final String TYPE_DISMISS = "dismiss";
	public static final String TYPE_ADD_USER = "add_user";
	public static final String TYPE_DELETE_USER = "delete_user";
	public static final String TYPE_JOIN_RESULT = "join_result";
	public static final String TYPE_APPLY_JOIN_RESULT = "apply_join_result";
	
	/**
	 * These fields are package-private, so classes in this package can write them directly and
	 * skip the setters.
	 */
	String type;
	int group_id;
	String group_name;
	int invitor_id;
	String invitor_account;
	String invitor_nickname;
	int group_type;
	int offline_msg_count;
	int user_limit;
	GroupInfo info;
	/**
	 * time is a plain int, and this class applies no unit or conversion to it; it is stored and
	 * returned unchanged.
	 */
	int time;
	int msg_type;
	int sender_id;
	int msg_id;
	String msg_data; 
	int user_id;
	int result;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getGroup_id() {
		return group_id;
	}
	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public int getInvitor_id() {
		return invitor_id;
	}
	public void setInvitor_id(int invitor_id) {
		this.invitor_id = invitor_id;
	}
	public String getInvitor_account() {
		return invitor_account;
	}
	public void setInvitor_account(String invitor_account) {
		this.invitor_account = invitor_account;
	}
	public String getInvitor_nickname() {
		return invitor_nickname;
	}
	public void setInvitor_nickname(String invitor_nickname) {
		this.invitor_nickname = invitor_nickname;
	}
	public int getGroup_type() {
		return group_type;
	}
	public void setGroup_type(int group_type) {
		this.group_type = group_type;
	}
	public int getOffline_msg_count() {
		return offline_msg_count;
	}
	public void setOffline_msg_count(int offline_msg_count) {
		this.offline_msg_count = offline_msg_count;
	}
	public int getUser_limit() {
		return user_limit;
	}
	public void setUser_limit(int user_limit) {
		this.user_limit = user_limit;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public GroupInfo getInfo() {
		return info;
	}
	public void setInfo(GroupInfo info) {
		this.info = info;
	}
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
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	/**
	 * Unlike the discussion holder, this toString lists every field, ending with result. A null
	 * string prints as the text null, and info is printed through GroupInfo.toString.
	 */
	@Override
	public String toString() {
		return "GroupHandlerData [type=" + type + ", group_id=" + group_id
				+ ", group_name=" + group_name + ", invitor_id=" + invitor_id
				+ ", invitor_account=" + invitor_account
				+ ", invitor_nickname=" + invitor_nickname + ", group_type="
				+ group_type + ", offline_msg_count=" + offline_msg_count
				+ ", user_limit=" + user_limit + ", info=" + info + ", time="
				+ time + ", msg_type=" + msg_type + ", sender_id=" + sender_id
				+ ", msg_id=" + msg_id + ", msg_data=" + msg_data
				+ ", user_id=" + user_id + ", result=" +result + "]";
	}


	/**
	 * GroupInfo has the same five fields and accessors as DiscussInfo but is a separate type, so
	 * values cannot pass between the two holders without copying each field. As a non-static inner
	 * class it needs an enclosing GroupHandlerData, created as outer.new GroupInfo().
	 */
	public class GroupInfo{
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
			return "GroupInfo [in=" + in + ", lt=" + lt + ", nm=" + nm
					+ ", tp=" + tp + ", un=" + un + "]";
		}
		
		
	}
	
}
