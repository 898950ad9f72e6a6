package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Asks for the current search's request id; no data. Read from the page's JSON by the JS bridge.
 */
public class SearchRequestIdVo implements BaseJSModelData {
}
