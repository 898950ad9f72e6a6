package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of file_uploadImage: the local id of a chosen picture, where to upload it, and the functions called with the result.
 */
public class FileUploadImageData implements BaseJSModelData {
    @SerializedName("uri")
    private String mUri;

    @SerializedName("url")
    private String mURL;

    @SerializedName("successCallback")
    private String mSuccessCallback;

    @SerializedName("failCallback")
    private String mFailCallback;

    public String getUri() {
        return mUri;
    }

    public String getURL() {
        return mURL;
    }

    public String getSuccessCallback() {
        return mSuccessCallback;
    }

    public String getFailCallback() {
        return mFailCallback;
    }
}
