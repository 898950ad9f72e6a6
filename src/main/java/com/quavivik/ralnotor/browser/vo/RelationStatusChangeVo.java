package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * The follow relation with a user changed on the page. Read from the page's JSON by the JS bridge.
 */
public class RelationStatusChangeVo implements BaseJSModelData {
    private int userId;
    private int relationStatus;

    public int getUserId() {
        return userId;
    }

    public int getRelationStatus() {
        return relationStatus;
    }
}
