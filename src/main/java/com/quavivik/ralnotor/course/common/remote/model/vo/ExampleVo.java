package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * An example course shown to teachers.
 */
public class ExampleVo implements Serializable {
    private long courseId;
    private String courseName;
    private String coverUrl;
    private String recommendText;

    public long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getRecommendText() {
        return recommendText;
    }
}
