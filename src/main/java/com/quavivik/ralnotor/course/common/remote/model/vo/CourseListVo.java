package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the teacher's courses.
 */
public class CourseListVo implements Serializable {
    private List<CourseVo> items;
    private int total;

    public List<CourseVo> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
