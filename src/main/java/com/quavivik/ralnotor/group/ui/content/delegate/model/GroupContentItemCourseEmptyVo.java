/*
 * Leaf row model holding a group id and a View reference, with no children and no expansion.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.model;

import android.view.View;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;

public class GroupContentItemCourseEmptyVo extends GroupContentGroupBaseVo{
    private long groupId;
    /**
     * Keeps a View object inside the model, so that view stays referenced as long as this object
     * is; null until setTagView is called.
     */
    private View tagView;

    public View getTagView() {
        return tagView;
    }

    public void setTagView(View tagView) {
        this.tagView = tagView;
    }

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
