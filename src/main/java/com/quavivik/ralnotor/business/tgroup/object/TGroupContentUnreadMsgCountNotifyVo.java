/*
 * Pairs a group id, through TGroupIdVo, with an unread message count that defaults to 0.
 */
package com.quavivik.ralnotor.business.tgroup.object;

public class TGroupContentUnreadMsgCountNotifyVo extends TGroupIdVo{
    private int unreadMsgCount;

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
