package com.quavivik.ralnotor.logic.object;

/**
 * The message state of one group or contact on the server: unread count, last message id, last
 * read id and whether an unread message mentions the user.
 */
public class MsgInfo {

    private int id;

    private int unreadNum;

    private long lastMsgId;

    private long lastReadMsg;

    private boolean hasAtMsg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public long getLastReadMsg() {
        return lastReadMsg;
    }

    public void setLastReadMsg(long lastReadMsg) {
        this.lastReadMsg = lastReadMsg;
    }

    public boolean isHasAtMsg() {
        return hasAtMsg;
    }

    public void setHasAtMsg(boolean hasAtMsg) {
        this.hasAtMsg = hasAtMsg;
    }
}
