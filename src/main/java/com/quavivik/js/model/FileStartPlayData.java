package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of file_startPlay: a recorded local id or a url, and the functions called at the end or on an error.
 */
public class FileStartPlayData implements BaseJSModelData {
    @SerializedName("localid")
    private String mLocalid;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("completeCallback")
    private String mCompleteCallback;

    @SerializedName("errorCallback")
    private String mErrorCallback;

    public String getLocalid() {
        return mLocalid;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCompleteCallback() {
        return mCompleteCallback;
    }

    public String getErrorCallback() {
        return mErrorCallback;
    }
}
