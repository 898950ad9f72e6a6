package com.quavivik.ralnotor.course.common.remote.model.ocs;

import java.io.Serializable;
import java.util.List;

/**
 * The body of a batch sign request: the lessons of a course and what the signs are for
 * (signType 1 is download).
 */
public class OCSItemListVo implements Serializable {
    private List<OCSItemVo> items;
    private int signType;
    private long courseId;

    public OCSItemListVo(List<OCSItemVo> items, int signType, long courseId) {
        this.items = items;
        this.signType = signType;
        this.courseId = courseId;
    }

    public List<OCSItemVo> getItems() {
        return items;
    }

    public int getSignType() {
        return signType;
    }

    public long getCourseId() {
        return courseId;
    }
}
