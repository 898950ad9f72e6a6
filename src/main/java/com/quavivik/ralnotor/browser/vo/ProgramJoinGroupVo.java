package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Enters a group from a content page. Read from the page's JSON by the JS bridge.
 */
public class ProgramJoinGroupVo implements BaseJSModelData {
    private long groupId;
    private String groupName;

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
