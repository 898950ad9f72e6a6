package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens the user's course orders; no data. Read from the page's JSON by the JS bridge.
 */
public class EnterCourseOrderVo implements BaseJSModelData {
}
