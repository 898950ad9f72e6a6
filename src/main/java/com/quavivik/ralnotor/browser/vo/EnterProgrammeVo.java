package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens a programme (series) page. Read from the page's JSON by the JS bridge.
 */
public class EnterProgrammeVo implements BaseJSModelData {
    private long programmeId;

    public long getProgrammeId() {
        return programmeId;
    }
}
