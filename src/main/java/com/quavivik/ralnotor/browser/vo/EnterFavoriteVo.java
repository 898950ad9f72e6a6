package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens the users a user follows. Read from the page's JSON by the JS bridge.
 */
public class EnterFavoriteVo implements BaseJSModelData {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
