package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Follows or opens WeChat; no data. Read from the page's JSON by the JS bridge.
 */
public class EnterWeChatVo implements BaseJSModelData {
}
