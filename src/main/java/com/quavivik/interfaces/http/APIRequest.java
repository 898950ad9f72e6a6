/*
 * Holds what a caller sets up for one HTTP call: the full URL, query parameters, headers, a user
 * agent, a tag and the response once one is stored. The constructor joins the base URL and path
 * with exactly one slash between them. The chained add and set methods return this, so a request
 * can be built in one expression; getters hand out the live maps rather than copies made here.
 */
package com.quavivik.interfaces.http;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * api request
 */
public class APIRequest {

    public static final String URL_DELIMITER = "/";

    private static final String TAG = "APIRequest";

    /**
     * params collection.
     */
    private HashMap<String, Object> mRequestParams = new HashMap<>();

    private HashMap<String, String> mHeaders = new HashMap<>();

    private String mUrl;

    private String mUserAgent = "";

    private Object mTag;
    /**
     * return value.
     */
    private APIResponse<String> mResponse;

    /**
     * A null base throws. A null or empty path keeps the base URL exactly as given, including any
     * trailing slash.
     */
    public APIRequest(String baseUrl, String url) {
        if (baseUrl == null) {
            throw new IllegalArgumentException("url should not be null");
        }
        mUrl = baseUrl;
        if (!TextUtils.isEmpty(url)) {
            mUrl = combineUrlAndPath(URL_DELIMITER, baseUrl, url);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns the map itself, so changes made by the caller affect this request; each call also
     * writes the map to the debug log.
     */
    public HashMap<String, Object> getRequestParams() {
        Log.d(TAG, "mRequestParams = " + mRequestParams);
        return mRequestParams;
    }

    @Deprecated
    public HashMap<String, Object> getRequestParamsMap() {
        return getRequestParams();
    }

    /**
     * A repeated key replaces its earlier value, since a map holds one value per key.
     */
    public APIRequest addQueryParam(String key, Object value) {
        this.mRequestParams.put(key, value);
        return this;
    }

    public APIRequest addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }


    public APIRequest setUserAgent(String useAgent) {
        mUserAgent = useAgent;
        return this;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public APIResponse<String> getResponse() {
        return mResponse;
    }

    public void setResponse(APIResponse<String> response) {
        this.mResponse = response;
    }

    private String combineUrlAndPath(String delimiter, String url, String path) {
        String tempUrl = (url.endsWith(delimiter) ? url.substring(0, url.length() - delimiter.length()) : url);
        String tempPath = path.startsWith(delimiter) ? path.substring(delimiter.length()) : path;
        return tempUrl + delimiter + tempPath;
    }

}
