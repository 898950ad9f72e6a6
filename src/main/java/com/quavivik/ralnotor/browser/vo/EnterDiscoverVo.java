package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Goes to the discover page; no data. Read from the page's JSON by the JS bridge.
 */
public class EnterDiscoverVo implements BaseJSModelData {
}
