package com.quavivik.ralnotor.business.content.vo;

/**
 * The status of a course changed.
 */
public class CourseStatusChangeNtfVo {

    private long courseId;
    private int courseStatus;

    public CourseStatusChangeNtfVo(long courseId, int courseStatus) {
        this.courseId = courseId;
        this.courseStatus = courseStatus;
    }

    public long getCourseId() {
        return courseId;
    }

    public int getCourseStatus() {
        return courseStatus;
    }
}
