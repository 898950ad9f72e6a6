package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens the confirmation for joining a group. Read from the page's JSON by the JS bridge.
 */
public class EnterGroupAddConfirmVo implements BaseJSModelData {
    private long groupId;

    public long getGroupId() {
        return groupId;
    }
}
