package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of file_stopRecord: the functions called with the recording.
 */
public class FileStopRecordData implements BaseJSModelData {
    @SerializedName("successCallback")
    private String mSuccessCallback;

    @SerializedName("failCallback")
    private String mFailCallback;

    @SerializedName("cancelCallback")
    private String mCancelCallback;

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
