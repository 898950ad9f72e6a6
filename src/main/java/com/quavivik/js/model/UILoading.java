package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of ui_loading: show or hide the loading dialog.
 */
public class UILoading implements BaseJSModelData {
    @SerializedName("show")
    private boolean mShow = true;

    public boolean isShow() {
        return mShow;
    }
}
