/*
 * Mutable row model carrying a group id, series id, program count, a sequence-direction flag, a
 * has-programme flag and a cache setting; like the other leaf rows it reports no children and
 * cannot expand.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.model;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;

public class GroupContentItemCountSortVo extends GroupContentGroupBaseVo{
    private long groupId;
    private long seriesId;
    /**
     * Defaults to 1, so isEnableCache is true until another value is set.
     */
    private int enableCache = 1;
    private int programCount;
    private boolean isPositiveSequence;
    private boolean hasProgramme;

    public int getProgramCount() {
        return programCount;
    }

    public void setProgramCount(int programCount) {
        this.programCount = programCount;
    }

    public boolean isPositiveSequence() {
        return isPositiveSequence;
    }

    public void setPositiveSequence(boolean positiveSequence) {
        isPositiveSequence = positiveSequence;
    }

    public boolean isHasProgramme() {
        return hasProgramme;
    }

    public void setHasProgramme(boolean hasProgramme) {
        this.hasProgramme = hasProgramme;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public void setEnableCache(int enableCache) {
        this.enableCache = enableCache;
    }

    public int getEnableCache() {
        return enableCache;
    }

    /**
     * Only exactly 1 counts as enabled; 0, 2 or -1 all read as false.
     */
    public boolean isEnableCache() {
        return this.enableCache == 1;
    }

    /**
     * Zero children, a null child and false from isExpandable together mark this as a leaf row.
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
