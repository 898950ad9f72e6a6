package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * How many lessons of a course the user finished.
 */
public class FinishLessonCountVo implements Serializable {
    private int finishCount;

    public int getFinishCount() {
        return finishCount;
    }
}
