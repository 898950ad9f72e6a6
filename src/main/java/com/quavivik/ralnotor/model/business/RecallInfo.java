package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class RecallInfo implements Serializable {

    private com.quavivik.ralnotor.model.business.MessageVo.DOMAIN subjectDomain;
    private int subjectId;
    private long serverMsgId;
    private long recallTime;
    private long operatorId;
    private int unreadMessageCount;

    public com.quavivik.ralnotor.model.business.MessageVo.DOMAIN getSubjectDomain() {
        return subjectDomain;
    }

    public void setSubjectDomain(com.quavivik.ralnotor.model.business.MessageVo.DOMAIN subjectDomain) {
        this.subjectDomain = subjectDomain;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public long getServerMsgId() {
        return serverMsgId;
    }

    public void setServerMsgId(long serverMsgId) {
        this.serverMsgId = serverMsgId;
    }

    public long getRecallTime() {
        return recallTime;
    }

    public void setRecallTime(long recallTime) {
        this.recallTime = recallTime;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
