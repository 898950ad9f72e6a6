package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Asks whether a url supports the transparent header. Read from the page's JSON by the JS bridge.
 */
public class SupportTransparentHeaderVo implements BaseJSModelData {
    private String url;

    public String getUrl() {
        return url;
    }
}
