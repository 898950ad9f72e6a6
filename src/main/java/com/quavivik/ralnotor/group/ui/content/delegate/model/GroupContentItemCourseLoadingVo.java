/*
 * Stateless leaf row model: it carries no fields, reports zero children, returns null for any
 * child position and is not expandable.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.model;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;

public class GroupContentItemCourseLoadingVo extends GroupContentGroupBaseVo{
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
