/*
 * Serializable holder of a group id, whether the board is currently open, and the id of its
 * playback carrier.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import java.io.Serializable;

public class TGroupBoardHistoryStatusVo implements Serializable {
    private String groupId;//群组ID
    private boolean isBoardOpen;//看板娘当前状态
    private String historyVideoId;//回放载体ID

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isBoardOpen() {
        return isBoardOpen;
    }

    /**
     * Named setBoardOpen while the field is isBoardOpen, following the bean pattern for boolean
     * isX getters.
     */
    public void setBoardOpen(boolean boardOpen) {
        isBoardOpen = boardOpen;
    }

    public String getHistoryVideoId() {
        return historyVideoId;
    }

    public void setHistoryVideoId(String historyVideoId) {
        this.historyVideoId = historyVideoId;
    }
}
