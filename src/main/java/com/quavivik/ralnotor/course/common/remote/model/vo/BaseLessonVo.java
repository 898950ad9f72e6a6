package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * What a lesson sends when it is created or updated (an update carries its course id).
 */
public class BaseLessonVo implements Serializable {
    private long lessonId;
    private long courseId;
    private String lessonName;

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }
}
