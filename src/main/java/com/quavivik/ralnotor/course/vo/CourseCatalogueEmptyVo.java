/*
 * Placeholder group for a course without a catalogue: it has no children, cannot expand, and
 * getChildAt returns null for any index.
 */
package com.quavivik.ralnotor.course.vo;

import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;

/**
 * 无目录标签
 */
public class CourseCatalogueEmptyVo extends CourseBaseGroupVo {

    @Override
    public LessonInfoVo getChildAt(int i) {
        return null;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }
}
