/*
 * Leaf row model that carries only an int height, with no children and no expansion.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.model;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;

public class GroupContentItemSeriesHolderVo extends GroupContentGroupBaseVo {
    /**
     * Defaults to 0; the value is stored as given, with no unit conversion or range check here.
     */
    private int seriesHolderHeight;

    public int getSeriesHolderHeight() {
        return seriesHolderHeight;
    }

    public void setSeriesHolderHeight(int seriesHolderHeight) {
        this.seriesHolderHeight = seriesHolderHeight;
    }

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
