/*
 * Leaf row model holding a list of GroupProgramItemVo entries for one series and group, plus a
 * hasMore flag; it has no adapter children of its own.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.model;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramItemVo;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;

import java.util.List;

public class GroupContentItemSeriesHorizontalVo extends GroupContentGroupBaseVo{
    /**
     * setItems keeps the caller's list itself, not a copy, so later changes to that list show
     * through here; null until set.
     */
    private List<GroupProgramItemVo> items;
    private long seriesId;
    private long groupId;
    private boolean hasMore;

    public List<GroupProgramItemVo> getItems() {
        return items;
    }

    public void setItems(List<GroupProgramItemVo> items) {
        this.items = items;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    /**
     * Returns false until setHasMore(true) is called.
     */
    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * The items list is not exposed as children: the count stays 0 however many items it holds.
     */
    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public SeriesVideoItemVo getChildAt(int position) {
        return null;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }
}
