package com.quavivik.ralnotor.business.logic.object;

/**
 * Closes the floating window of a group; sort tells why (2 quit, 3 an opened search).
 */
public class FlowInfo {

    private long groupId;
    private int sort;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
