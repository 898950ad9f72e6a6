package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens the complex search with more results. Read from the page's JSON by the JS bridge.
 */
public class SearchMoreVo implements BaseJSModelData {
    private String keyword;
    private String type;

    public String getKeyword() {
        return keyword;
    }

    public String getType() {
        return type;
    }
}
