package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens a user's home page. Read from the page's JSON by the JS bridge.
 */
public class EnterUserHomepage implements BaseJSModelData {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
