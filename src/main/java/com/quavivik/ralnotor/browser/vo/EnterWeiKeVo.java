package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens a micro lesson. Some pages send its id as courseId, others as cousreId: courseId stays -1
 * when the page did not send it. Read from the page's JSON by the JS bridge.
 */
public class EnterWeiKeVo implements BaseJSModelData {
    private long courseId = -1;
    private long cousreId;

    public long getCourseId() {
        return courseId;
    }

    public long getCousreId() {
        return cousreId;
    }
}
