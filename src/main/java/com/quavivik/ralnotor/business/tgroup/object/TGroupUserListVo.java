package com.quavivik.ralnotor.business.tgroup.object;

import java.util.List;

/**
 * The member list of a group with its counts.
 */
public class TGroupUserListVo {

    private int activeCount;
    private int totalCount;
    private List<TGroupUserListItemVo> groupUserListItemVoList;

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<TGroupUserListItemVo> getGroupUserListItemVoList() {
        return groupUserListItemVoList;
    }

    public void setGroupUserListItemVoList(List<TGroupUserListItemVo> groupUserListItemVoList) {
        this.groupUserListItemVoList = groupUserListItemVoList;
    }
}
