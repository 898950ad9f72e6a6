package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * A course (group) page the user looked at: its id and price, kept as a browse record. Read from the page's JSON by the JS bridge.
 */
public class BrowseGroupRecord implements BaseJSModelData {
    private long groupId;
    private String price;

    public long getGroupId() {
        return groupId;
    }

    public String getPrice() {
        return price;
    }
}
