package com.quavivik.ralnotor.course.common.remote.model.ocs;

import java.io.Serializable;

/**
 * A lesson whose courseware sign is asked for, with its index in the course.
 */
public class OCSItemVo implements Serializable {
    private long coursewareId;
    private long lessonId;
    private int lessonIndex;

    public OCSItemVo(long coursewareId, long lessonId, int lessonIndex) {
        this.coursewareId = coursewareId;
        this.lessonId = lessonId;
        this.lessonIndex = lessonIndex;
    }

    public long getCoursewareId() {
        return coursewareId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }
}
