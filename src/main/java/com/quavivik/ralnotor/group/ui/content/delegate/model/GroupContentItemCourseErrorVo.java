package com.quavivik.ralnotor.group.ui.content.delegate.model;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;

/**
 * Row for a course list that failed to load; the group id tells whether its manager may retry.
 */
public class GroupContentItemCourseErrorVo extends GroupContentGroupBaseVo {
    private long groupId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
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
