/*
 * Marks a span of server message ids from a start id to an end id together with a MessageVo; both
 * ids are long, default to 0, and nothing here checks their order.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.MessageVo;

@DoNotStrip
public class MessageSlipInfo {
    private long startMessageServerId;
    private long endMessageServerId;
    /**
     * Stored and returned as the same reference that was passed in.
     */
    private MessageVo messageVo;

    public long getStartMessageServerId() {
        return startMessageServerId;
    }

    public void setStartMessageServerId(long startMessageServerId) {
        this.startMessageServerId = startMessageServerId;
    }

    public long getEndMessageServerId() {
        return endMessageServerId;
    }

    public void setEndMessageServerId(long endMessageServerId) {
        this.endMessageServerId = endMessageServerId;
    }

    public MessageVo getMessageVo() {
        return messageVo;
    }

    public void setMessageVo(MessageVo messageVo) {
        this.messageVo = messageVo;
    }
}
