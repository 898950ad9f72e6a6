package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Asks whether the feedback has unread answers; no data. Read from the page's JSON by the JS bridge.
 */
public class GetFaqFeedbackRedhotVo implements BaseJSModelData {
}
