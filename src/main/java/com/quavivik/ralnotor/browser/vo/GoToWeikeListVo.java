package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens the user's own micro-lesson list; no data. Read from the page's JSON by the JS bridge.
 */
public class GoToWeikeListVo implements BaseJSModelData {
}
