package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * Whether the user may enter a course.
 */
public class CourseEntryVo implements Serializable {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
