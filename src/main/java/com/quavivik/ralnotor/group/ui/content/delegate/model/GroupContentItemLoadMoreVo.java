/*
 * Leaf row model holding a flag for a no-more icon and a GroupContentSeriesStatus, with no
 * children and no expansion.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.model;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentSeriesStatus;

public class GroupContentItemLoadMoreVo extends GroupContentGroupBaseVo{
    /**
     * Defaults to false, so the icon flag is off until setShowNoMoreIcon(true) is called.
     */
    private boolean isShowNoMoreIcon;
    /**
     * Null until setSeriesStatus is called, so readers must allow for that.
     */
    private GroupContentSeriesStatus seriesStatus;

    public boolean isShowNoMoreIcon() {
        return isShowNoMoreIcon;
    }

    public void setShowNoMoreIcon(boolean showNoMoreIcon) {
        isShowNoMoreIcon = showNoMoreIcon;
    }

    public GroupContentSeriesStatus getSeriesStatus() {
        return seriesStatus;
    }

    public void setSeriesStatus(GroupContentSeriesStatus seriesStatus) {
        this.seriesStatus = seriesStatus;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    /**
     * Any position returns null, since this row has no children.
     */
    @Override
    public SeriesVideoItemVo getChildAt(int position) {
        return null;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }
}
