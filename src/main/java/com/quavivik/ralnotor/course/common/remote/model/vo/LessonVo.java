package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * A lesson of a course as its teacher edits it; lessonStatus 10 is published.
 */
public class LessonVo extends BaseLessonVo implements Serializable {
    private long coursewareId;
    private String lessonTarget;
    private int lessonType;
    private int lessonStatus;
    private int usefulCount;
    private int uselessCount;

    public void setCoursewareId(long coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getLessonTarget() {
        return lessonTarget;
    }

    public void setLessonTarget(String lessonTarget) {
        this.lessonTarget = lessonTarget;
    }

    public void setLessonType(int lessonType) {
        this.lessonType = lessonType;
    }

    public int getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(int lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public int getUsefulCount() {
        return usefulCount;
    }

    public int getUselessCount() {
        return uselessCount;
    }
}
