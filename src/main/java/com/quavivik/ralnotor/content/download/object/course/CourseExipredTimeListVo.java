/*
 * Wraps a list of course expiry-time entries; the list is null until setItems is called and is
 * stored as given.
 */
package com.quavivik.ralnotor.content.download.object.course;

import java.util.List;

public class CourseExipredTimeListVo {
    private List<CourseExpiredTimeVo> items;

    public List<CourseExpiredTimeVo> getItems() {
        return items;
    }

    public void setItems(List<CourseExpiredTimeVo> items) {
        this.items = items;
    }
}
