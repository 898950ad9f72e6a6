package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * A course of the teacher's course list; courseStatus 10 is published.
 */
public class CourseVo extends BaseCourseVo implements Serializable {
    private int lessonCount;
    private int subscribeCount;
    private String updatedTime;

    public int getLessonCount() {
        return lessonCount;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }
}
