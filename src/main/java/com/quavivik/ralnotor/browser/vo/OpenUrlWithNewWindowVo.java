package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * A link the page wants opened (in a new window, or in place for openUrl). Read from the page's JSON by the JS bridge.
 */
public class OpenUrlWithNewWindowVo implements BaseJSModelData {
    private String url;

    public String getUrl() {
        return url;
    }
}
