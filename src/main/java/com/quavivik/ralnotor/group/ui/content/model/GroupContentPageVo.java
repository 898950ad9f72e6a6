package com.quavivik.ralnotor.group.ui.content.model;

import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * One page of the group content list: its rows, whether more follow, and where the next page starts.
 */
public class GroupContentPageVo implements Serializable {

    private List<GroupContentGroupBaseVo> dataList;
    private boolean hasMore;
    private int start;

    public List<GroupContentGroupBaseVo> getDataList() {
        return dataList;
    }

    public void setDataList(List<GroupContentGroupBaseVo> dataList) {
        this.dataList = dataList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
