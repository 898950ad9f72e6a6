package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of navigator_openURL.
 */
public class OpenURLResult implements BaseJSModelData {
    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
