/*
 * Leaf row model wrapping a single GroupProgramItemVo, with no children and no expansion.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.model;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramItemVo;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;

public class GroupContentItemSeriesVo extends GroupContentGroupBaseVo{
    /**
     * Null until setProgrammeItemVo is called; the setter stores the given object itself.
     */
    private GroupProgramItemVo programmeItemVo;

    public GroupProgramItemVo getProgrammeItemVo() {
        return programmeItemVo;
    }

    public void setProgrammeItemVo(GroupProgramItemVo programmeItemVo) {
        this.programmeItemVo = programmeItemVo;
    }

    /**
     * Child count is fixed at 0 whatever the wrapped item holds.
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
