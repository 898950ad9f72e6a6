/*
 * Bundles a range of server message ids, given by a start and an end, with a MessageVo; all are
 * plain fields behind getters and setters.
 */
package com.quavivik.ralnotor.logic.object;

import com.quavivik.ralnotor.vo.MessageVo;

public class MessageSlipInfo {
	
	/**
     * 群组消息读取范围
     */
    private int startMessageServerId;
    /**
     * Upper end of the range that starts above; nothing here checks that it is not below the
     * start.
     */
    private int endMessageServerId;
    
	private MessageVo messageVo;

	public int getStartMessageServerId() {
		return startMessageServerId;
	}

	public void setStartMessageServerId(int startMessageServerId) {
		this.startMessageServerId = startMessageServerId;
	}

	public int getEndMessageServerId() {
		return endMessageServerId;
	}

	public void setEndMessageServerId(int endMessageServerId) {
		this.endMessageServerId = endMessageServerId;
	}

	public MessageVo getMessageVo() {
		return messageVo;
	}

	public void setMessageVo(MessageVo messageVo) {
		this.messageVo = messageVo;
	}
	
}
