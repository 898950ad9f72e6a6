package com.ralnotor.module.group;

/** 打开群的结果: the last message id, whether the group is opened the first time, and the reason of a refusal **/
public final class GroupOpenInfo {

    /*package*/ final int msgId;

    /*package*/ final boolean firstOpen;

    /*package*/ final String reason;

    public GroupOpenInfo(
            int msgId,
            boolean firstOpen,
            String reason) {
        this.msgId = msgId;
        this.firstOpen = firstOpen;
        this.reason = reason;
    }

    public int getMsgId() {
        return msgId;
    }

    public boolean getFirstOpen() {
        return firstOpen;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "GroupOpenInfo{" + "msgId=" + msgId + "," + "firstOpen=" + firstOpen + "," + "reason=" + reason + "}";
    }
}
