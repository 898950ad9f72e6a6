package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Opens a topic of the group zone. Read from the page's JSON by the JS bridge.
 */
public class EnterTopicVo implements BaseJSModelData {
    private long topicId;

    public long getTopicId() {
        return topicId;
    }
}
