package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * A keyword the user clicked in the search results. Read from the page's JSON by the JS bridge.
 */
public class SearchResultClickKeywordVo implements BaseJSModelData {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
