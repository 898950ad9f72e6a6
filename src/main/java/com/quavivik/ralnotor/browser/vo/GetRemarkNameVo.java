package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Asks for the remark name the user gave a buddy. Read from the page's JSON by the JS bridge.
 */
public class GetRemarkNameVo implements BaseJSModelData {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
