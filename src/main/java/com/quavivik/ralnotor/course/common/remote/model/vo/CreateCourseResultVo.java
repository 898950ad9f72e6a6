package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * The id of a course just created.
 */
public class CreateCourseResultVo implements Serializable {
    private long courseId;

    public long getCourseId() {
        return courseId;
    }
}
