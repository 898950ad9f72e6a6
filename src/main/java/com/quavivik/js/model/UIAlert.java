package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of ui_alert.
 */
public class UIAlert implements BaseJSModelData {
    @SerializedName("message")
    private String mMessage;

    @SerializedName("buttonTitle")
    private String mButtonTitle;

    public String getMessage() {
        return mMessage;
    }

    public String getButtonTitle() {
        return mButtonTitle;
    }
}
