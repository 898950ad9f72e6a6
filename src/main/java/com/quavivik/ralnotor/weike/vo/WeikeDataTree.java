/*
 * Groups three pieces of loaded data for one course: its detail, its lesson unit list and a single
 * lesson. The constructor takes all three together, and each setter replaces one of them on its
 * own. No field is checked, so any of them may be null if passed that way.
 */
package com.quavivik.ralnotor.weike.vo;

import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonSimpleVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonUnitListVo;

public class WeikeDataTree {

    /**
     * 课程基本信息
     */
    private CourseDetailVo mCourseDetailVo;
    /**
     * 课程目录
     */
    private LessonUnitListVo mLessonUnitListVo;

    /**
     * 课节信息
     */
    private LessonSimpleVo mLessonVo;

    /**
     * The arguments are stored by reference, so callers and this object share the same instances.
     */
    public WeikeDataTree(CourseDetailVo courseDetailVo, LessonUnitListVo lessonUnitListVo, LessonSimpleVo lessonVo) {
        mCourseDetailVo = courseDetailVo;
        mLessonUnitListVo = lessonUnitListVo;
        mLessonVo = lessonVo;
    }

    public CourseDetailVo getCourseDetailVo() {
        return mCourseDetailVo;
    }

    public void setCourseDetailVo(CourseDetailVo courseDetailVo) {
        mCourseDetailVo = courseDetailVo;
    }

    public LessonUnitListVo getLessonUnitListVo() {
        return mLessonUnitListVo;
    }

    public void setLessonUnitListVo(LessonUnitListVo lessonUnitListVo) {
        mLessonUnitListVo = lessonUnitListVo;
    }

    public LessonSimpleVo getLessonVo() {
        return mLessonVo;
    }

    public void setLessonVo(LessonSimpleVo lessonVo) {
        mLessonVo = lessonVo;
    }
}
