/*
 * Mutable record of a server message id and its creation time, kept as int and long respectively;
 * both stay 0 until their setters run.
 */
package com.quavivik.ralnotor.business.logic.object;

public class HandleAckInfo {
    private long createTime;
    private int serverMsgId;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getServerMsgId() {
        return serverMsgId;
    }

    public void setServerMsgId(int serverMsgId) {
        this.serverMsgId = serverMsgId;
    }
}
