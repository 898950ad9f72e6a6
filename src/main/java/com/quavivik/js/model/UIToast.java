package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of ui_toast.
 */
public class UIToast implements BaseJSModelData {
    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
