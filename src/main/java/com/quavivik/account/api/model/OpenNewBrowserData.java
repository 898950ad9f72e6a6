package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * The page that the login page asks to open in a new browser window (an agreement, a help page).
 */
public class OpenNewBrowserData implements BaseJSModelData {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
