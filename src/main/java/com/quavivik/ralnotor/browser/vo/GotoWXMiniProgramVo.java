package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens a WeChat mini program: its user name (original id) and page path. Read from the page's JSON by the JS bridge.
 */
public class GotoWXMiniProgramVo implements BaseJSModelData {
    private String userName;
    private String path;

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }
}
