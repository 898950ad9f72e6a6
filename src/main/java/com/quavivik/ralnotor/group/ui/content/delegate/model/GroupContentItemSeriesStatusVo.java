/*
 * Leaf row model pairing a GroupContentSeriesStatus with the id of the series it belongs to; it
 * has no children and cannot expand.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.model;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentSeriesStatus;

public class GroupContentItemSeriesStatusVo extends GroupContentGroupBaseVo{
    /**
     * Null until setSeriesStatus is called.
     */
    private GroupContentSeriesStatus seriesStatus;
    /**
     * Defaults to 0 until setSeriesId is called.
     */
    private long seriesId;

    public GroupContentSeriesStatus getSeriesStatus() {
        return seriesStatus;
    }

    public void setSeriesStatus(GroupContentSeriesStatus seriesStatus) {
        this.seriesStatus = seriesStatus;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public long getSeriesId() {
        return seriesId;
    }

    /**
     * Fixed at 0, because this row has no child items.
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
