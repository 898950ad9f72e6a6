package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's subscribed courses.
 */
@DoNotStrip
public class CourseListVo implements Serializable {

    private List<CourseItemVo> items;
    private long timeline;
    private boolean nextPage;

    public List<CourseItemVo> getItems() {
        return items;
    }

    public long getTimeline() {
        return timeline;
    }

    public boolean isNextPage() {
        return nextPage;
    }
}
