package com.quavivik.ralnotor.logic.object;

import json.Exposed;
import json.JsonName;

public class StudyMessage {

	@Exposed
    @JsonName(name = "content")
    private String content;
    
    @Exposed
    @JsonName(name = "from_id")
    private int fromId;
    
    /**
     * A long here, read from "msg_id", while AckMessage and HandleAckInfo hold server message IDs
     * as int.
     */
    @Exposed
    @JsonName(name = "msg_id")
    private long serverMsgId;
    
    /**
     * A long, read from "msg_time".
     */
    @Exposed
    @JsonName(name = "msg_time")
    private long msgTime;
    
    /**
     * Filled from "tpl_type" and stays 0 when not set.
     */
    @Exposed
    @JsonName(name = "tpl_type")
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
