/*
 * Mutable holder for a course id and a lesson id, used as the payload of the lesson-complete
 * notification; the setters let either id be changed after construction.
 */
package com.quavivik.ralnotor.weike.notify.model;

public class LessonCompleteNotifyVo {

    private long mCourseId;
    private long mLessonId;

    public LessonCompleteNotifyVo(long courseId, long lessonId) {
        this.mCourseId = courseId;
        this.mLessonId = lessonId;
    }


    public long getCourseId() {
        return mCourseId;
    }

    public void setCourseId(long courseId) {
        this.mCourseId = courseId;
    }

    public long getLessonId() {
        return mLessonId;
    }

    public void setLessonId(long lessonId) {
        this.mLessonId = lessonId;
    }
}
