package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens the chat with a user (the group zone also uses it as an empty payload). Read from the page's JSON by the JS bridge.
 */
public class EnterChatVo implements BaseJSModelData {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
