package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Shows or hides the header bar. Read from the page's JSON by the JS bridge.
 */
public class ToggleHeaderBarVo implements BaseJSModelData {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
