/*
 * Gson maps a JSON message with keys "content", "from_id", "msg_id", "msg_time" and "tpl_type" to
 * fields behind plain getters and setters.
 */
package com.quavivik.ralnotor.logic.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudyMessage {

	@Expose
    @SerializedName("content")
    private String content;
    
    @Expose
    @SerializedName("from_id")
    private int fromId;
    
    /**
     * "msg_id" is read as a long, while "from_id" and "tpl_type" are read as ints.
     */
    @Expose
    @SerializedName("msg_id")
    private long serverMsgId;
    
    @Expose
    @SerializedName("msg_time")
    private long msgTime;
    
    @Expose
    @SerializedName("tpl_type")
    private int tplType;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFromId() {
		return fromId;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	public long getServerMsgId() {
		return serverMsgId;
	}

	public void setServerMsgId(long serverMsgId) {
		this.serverMsgId = serverMsgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public int getTplType() {
		return tplType;
	}

	public void setTplType(int tplType) {
		this.tplType = tplType;
	}
	
}
