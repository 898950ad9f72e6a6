package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of navigator_setTitle.
 */
public class NavigatorTitle implements BaseJSModelData {
    @SerializedName("title")
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }
}
