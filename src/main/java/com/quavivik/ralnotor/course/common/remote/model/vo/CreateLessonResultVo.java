package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * The ids of a lesson just created and its courseware.
 */
public class CreateLessonResultVo implements Serializable {
    private long lessonId;
    private long coursewareId;

    public long getLessonId() {
        return lessonId;
    }

    public long getCoursewareId() {
        return coursewareId;
    }
}
