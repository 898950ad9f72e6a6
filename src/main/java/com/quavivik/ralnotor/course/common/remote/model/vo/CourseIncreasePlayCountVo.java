package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * The result of counting a lesson's play.
 */
public class CourseIncreasePlayCountVo implements Serializable {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
