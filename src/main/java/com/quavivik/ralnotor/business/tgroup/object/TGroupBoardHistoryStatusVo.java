/*
 * Records, for one group id, whether a board is open and a history video id. Plain fields with
 * getters and setters only.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

@DoNotStrip
public class TGroupBoardHistoryStatusVo implements Serializable{
    private String groupId;
    /**
     * Defaults to false. Its setter is named setBoardOpen, without the "is" prefix.
     */
    private boolean isBoardOpen;
    private String historyVideoId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isBoardOpen() {
        return isBoardOpen;
    }

    public void setBoardOpen(boolean isBoardOpen) {
        this.isBoardOpen = isBoardOpen;
    }

    public String getHistoryVideoId() {
        return historyVideoId;
    }

    public void setHistoryVideoId(String historyVideoId) {
        this.historyVideoId = historyVideoId;
    }
    
}
