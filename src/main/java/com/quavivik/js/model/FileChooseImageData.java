package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of file_chooseImage: how many pictures, and the functions called with the result.
 */
public class FileChooseImageData implements BaseJSModelData {
    @SerializedName("maxPictureCount")
    private int mMaxPictureCount = 9;

    @SerializedName("successCallback")
    private String mSuccessCallback;

    @SerializedName("failCallback")
    private String mFailCallback;

    @SerializedName("cancelCallback")
    private String mCancelCallback;

    public int getMaxPictureCount() {
        return mMaxPictureCount;
    }

    public String getSuccessCallback() {
        return mSuccessCallback;
    }

    public String getFailCallback() {
        return mFailCallback;
    }

    public String getCancelCallback() {
        return mCancelCallback;
    }
}
