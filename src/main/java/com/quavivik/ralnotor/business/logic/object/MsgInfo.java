/*
 * Per-conversation unread summary: an id, the unread count, the last and last-read message ids,
 * and an at-mention type.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class MsgInfo {
    /**
     * These three values are the ones the atMsgType comment describes; setAtMsgType accepts any
     * int and does not check it against them.
     */
    public static final int AT_MSG_TYPE_NO = 0;
    public static final int AT_MSG_TYPE_ME = 1;
    public static final int AT_MSG_TYPE_ALL = 2;

    private int id;         // 消息id
    private int unreadNum;  // 未读消息数
    private long lastMsgId; // 最后一条消息 id
    /**
     * Sits beside lastMsgId, but nothing here derives unreadNum from the two, so each value must
     * be set on its own.
     */
    private long lastReadMsg;
    private int atMsgType;  // 消息 AT 类型 0 则代表没有 at 自己的或者所有人的消息  1 代表有 at  自己的但是未读的消息 2 代表有 at  所有人的未读消息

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

    public int getAtMsgType() {
        return atMsgType;
    }

    public void setAtMsgType(int atMsgType) {
        this.atMsgType = atMsgType;
    }
}
