package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;
import java.util.HashMap;

/**
 * Argument of network_request: the request that the app makes for the page, and the functions called with its result.
 */
public class NetworkRequestData implements BaseJSModelData {
    @SerializedName("host")
    private String mHost;

    @SerializedName("path")
    private String mPath;

    @SerializedName("method")
    private String mMethod = "GET";

    @SerializedName("headers")
    private HashMap<String,String> mHeaders = new HashMap<>();

    @SerializedName("params")
    private HashMap<String,String> mParams = new HashMap<>();

    @SerializedName("body")
    private String mBody;

    @SerializedName("successCallback")
    private String mSuccessCallback;

    @SerializedName("failCallback")
    private String mFailCallback;

    @SerializedName("completeCallback")
    private String mCompleteCallback;

    public String getHost() {
        return mHost;
    }

    public String getPath() {
        return mPath;
    }

    public String getMethod() {
        return mMethod;
    }

    public HashMap<String,String> getHeaders() {
        return mHeaders;
    }

    public HashMap<String,String> getParams() {
        return mParams;
    }

    public String getBody() {
        return mBody;
    }

    public String getSuccessCallback() {
        return mSuccessCallback;
    }

    public String getFailCallback() {
        return mFailCallback;
    }

    public String getCompleteCallback() {
        return mCompleteCallback;
    }
}
