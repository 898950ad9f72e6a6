/*
 * Leaf row model wrapping one GroupProgramListItemVo together with its group id and an optional
 * SeriesVideoItemVo; it reports no children and cannot expand.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.model;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListItemVo;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;

public class GroupContentItemProgramVo extends GroupContentGroupBaseVo{
    /**
     * Stored by reference through the setter and null until set.
     */
    private GroupProgramListItemVo programItemVo;
    private long groupId;
    /**
     * Separate from the SeriesVideoItemVo children of the base type: getChildAt still returns null
     * even when this field is set.
     */
    private SeriesVideoItemVo seriesVideoItemVo;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setProgramItemVo(GroupProgramListItemVo programItemVo) {
        this.programItemVo = programItemVo;
    }

    public GroupProgramListItemVo getProgramItemVo() {
        return programItemVo;
    }

    public SeriesVideoItemVo getSeriesVideoItemVo() {
        return seriesVideoItemVo;
    }

    public void setSeriesVideoItemVo(SeriesVideoItemVo seriesVideoItemVo) {
        this.seriesVideoItemVo = seriesVideoItemVo;
    }

    /**
     * Child count stays 0 regardless of which fields are set.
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
