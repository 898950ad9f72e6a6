package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens a content (video) page. Read from the page's JSON by the JS bridge.
 */
public class EnterProgramVo implements BaseJSModelData {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
