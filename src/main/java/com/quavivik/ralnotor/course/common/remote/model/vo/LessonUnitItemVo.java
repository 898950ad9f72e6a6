package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A unit of a course and the ids of its lessons in order; unit 0 holds the lessons outside units.
 */
public class LessonUnitItemVo implements Serializable {
    private int unitId;
    private String unitName;
    private List<Long> lessonIdList;

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public List<Long> getLessonIdList() {
        return lessonIdList;
    }

    public void setLessonIdList(List<Long> lessonIdList) {
        this.lessonIdList = lessonIdList;
    }
}
