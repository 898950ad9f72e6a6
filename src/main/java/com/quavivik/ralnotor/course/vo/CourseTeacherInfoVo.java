/*
 * Wraps the teacher's user card as one leaf group in the course list; it has no children, does not
 * expand, and returns null for any child index.
 */
package com.quavivik.ralnotor.course.vo;

import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;
import com.quavivik.ralnotor.business.person.object.UserCardInfoVo;

/**
 * 老师信息vo
 */
public class CourseTeacherInfoVo extends CourseBaseGroupVo {
    /**
     * Null until set; the setter keeps the passed object itself.
     */
    private UserCardInfoVo teacherInfoVo;

    public UserCardInfoVo getTeacherInfoVo() {
        return teacherInfoVo;
    }

    public void setTeacherInfoVo(UserCardInfoVo teacherInfoVo) {
        this.teacherInfoVo = teacherInfoVo;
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
