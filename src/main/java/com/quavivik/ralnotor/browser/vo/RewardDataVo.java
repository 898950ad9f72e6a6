package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * The reward image data the page hands to the app, passed on as it is. Read from the page's JSON by the JS bridge.
 */
public class RewardDataVo implements BaseJSModelData {
    private String content;

    public String getContent() {
        return content;
    }
}
