package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Whether the search page found results. Read from the page's JSON by the JS bridge.
 */
public class SearchResultVo implements BaseJSModelData {
    private boolean has_result;

    public boolean isHas_result() {
        return has_result;
    }
}
