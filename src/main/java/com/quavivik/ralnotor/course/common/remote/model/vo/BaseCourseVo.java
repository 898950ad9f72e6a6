package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * What a course sends when it is created or updated; the course pages extend it.
 */
public class BaseCourseVo implements Serializable {
    private long courseId;
    private String courseName;
    private String coverUrl;
    private int courseStatus;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }
}
