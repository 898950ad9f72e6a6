/*
 * Marker group that holds no data of its own; it has no children, never expands, and returns null
 * from getChildAt.
 */
package com.quavivik.ralnotor.course.vo;

import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;

/**
 * 可跳转课程详情vo
 */
public class CourseDetailAnchorVo extends CourseBaseGroupVo {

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
