package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The units of a course.
 */
public class LessonUnitListVo implements Serializable {
    private long courseId;
    private List<LessonUnitItemVo> unitList;

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public List<LessonUnitItemVo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<LessonUnitItemVo> unitList) {
        this.unitList = unitList;
    }
}
