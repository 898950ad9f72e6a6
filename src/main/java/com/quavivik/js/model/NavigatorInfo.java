package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * One action of the page's action bar: its title, its icon (a url or a drawable name) and the page function it calls.
 */
public class NavigatorInfo implements BaseJSModelData {
    @SerializedName("title")
    private String mTitle;

    @SerializedName("icon")
    private String mIcon;

    @SerializedName("actionName")
    private String mActionName;

    public String getTitle() {
        return mTitle;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getActionName() {
        return mActionName;
    }
}
