/*
 * Pairs a subject id with a server message id as two plain ints.
 */
package com.quavivik.ralnotor.logic.object;

public class AckMessage {

    /**
     * 服务器消息ID
     */
    private int serverMsgId;

    /**
     * 订阅号ID
     */
    private int subjectId;

    /**
     * Parameters come as subject id first, then server message id. Both are int, so swapped
     * arguments still compile.
     */
    public AckMessage(int subjectId, int serverMsgId) {
        this.serverMsgId = serverMsgId;
        this.subjectId = subjectId;
    }

    public AckMessage() {
    }

    public int getServerMsgId() {
        return serverMsgId;
    }

    public void setServerMsgId(int serverMsgId) {
        this.serverMsgId = serverMsgId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
