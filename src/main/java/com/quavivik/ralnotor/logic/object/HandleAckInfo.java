/*
 * Pairs a message creation time (long) with a server message id (int), both plain fields behind
 * getters and setters that default to 0.
 */
package com.quavivik.ralnotor.logic.object;

public class HandleAckInfo {

    /**
     * 消息创建时间点
     */
    private long createTime;

    /**
     * 服务器消息id
     */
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
