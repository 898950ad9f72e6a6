package com.quavivik.ralnotor.course.vo;

import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;

/**
 * 标签vo: a heading row of the course detail page (the rating and catalogue anchors).
 */
public class CourseDetailTagVo extends CourseBaseGroupVo {
    private final String tagName;

    public CourseDetailTagVo(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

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
