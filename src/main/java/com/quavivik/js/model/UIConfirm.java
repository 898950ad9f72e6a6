package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of ui_confirm.
 */
public class UIConfirm implements BaseJSModelData {
    @SerializedName("message")
    private String mMessage;

    @SerializedName("positiveButtonTitle")
    private String mPositiveButtonTitle;

    @SerializedName("negativeButtonTitle")
    private String mNegativeButtonTitle;

    public String getMessage() {
        return mMessage;
    }

    public String getPositiveButtonTitle() {
        return mPositiveButtonTitle;
    }

    public String getNegativeButtonTitle() {
        return mNegativeButtonTitle;
    }
}
