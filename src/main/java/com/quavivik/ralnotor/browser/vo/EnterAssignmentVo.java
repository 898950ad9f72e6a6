package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens an assignment of the group zone. Read from the page's JSON by the JS bridge.
 */
public class EnterAssignmentVo implements BaseJSModelData {
    private long assignmentId;

    public long getAssignmentId() {
        return assignmentId;
    }
}
