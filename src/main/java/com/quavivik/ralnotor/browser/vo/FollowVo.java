package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Tells the app that the follow relation with a user changed on the page. Read from the page's JSON by the JS bridge.
 */
public class FollowVo implements BaseJSModelData {
    private int userId;
    private int relationship;

    public int getUserId() {
        return userId;
    }

    public int getRelationship() {
        return relationship;
    }
}
