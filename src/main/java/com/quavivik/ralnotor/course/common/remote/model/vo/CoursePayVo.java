package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * The web pay page of a course order.
 */
public class CoursePayVo implements Serializable {
    private String settlementPayUrl;

    public String getSettlementPayUrl() {
        return settlementPayUrl;
    }
}
