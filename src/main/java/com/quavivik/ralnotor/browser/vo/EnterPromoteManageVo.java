package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens the promoter or promoted-goods management; no data. Read from the page's JSON by the JS bridge.
 */
public class EnterPromoteManageVo implements BaseJSModelData {
}
