package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;
import java.util.HashMap;

/**
 * Argument of network_upload: the file to post, where, and the function called with the answer.
 */
public class NetworkUploadData implements BaseJSModelData {
    @SerializedName("host")
    private String mHost;

    @SerializedName("path")
    private String mPath;

    @SerializedName("headers")
    private HashMap<String,String> mHeaders = new HashMap<>();

    @SerializedName("filePath")
    private String mFilePath;

    @SerializedName("successCallback")
    private String mSuccessCallback;

    public String getHost() {
        return mHost;
    }

    public String getPath() {
        return mPath;
    }

    public HashMap<String,String> getHeaders() {
        return mHeaders;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getSuccessCallback() {
        return mSuccessCallback;
    }
}
