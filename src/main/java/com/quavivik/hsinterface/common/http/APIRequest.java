/*
 * Holds the parts of one API call: a base URL with an optional path appended, an auth token, query
 * parameters, headers, a user agent and a free-form tag. addQueryParam, addHeader and setUserAgent
 * return this, so calls can be chained. The getters hand out the live maps rather than copies, so
 * changes a caller makes to them are seen by the request.
 */
package com.quavivik.hsinterface.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.util.StringUtils;

import java.util.HashMap;

public class APIRequest {
    private static final String TAG = "APIRequest";
    public static final String URL_DELIMITER = "/";
    private String mUrl;
    private HashMap<String,Object> RequestParamsMap = new HashMap<String,Object>();
    private HashMap<String,Object> mRequestParams = new HashMap<String,Object>();
    private HashMap<String,String> mHeaders = new HashMap<String,String>();
    private String mUserAgent = "";
    private String mToken  = "";
    private Object mTag;

    /**
     * A null url is rejected. A null or empty pathUrl leaves the URL exactly as given; otherwise
     * StringUtils.join joins the base URL and pathUrl with "/".
     */
    public APIRequest(String url, String pathUrl, String token) {

        if(url == null) {
            throw new IllegalArgumentException("url should not be null");
        }

        mUrl = url;

        if(!TextUtils.isEmpty(pathUrl)) {
            mUrl = StringUtils.join(URL_DELIMITER, mUrl,pathUrl);
        }

        mToken = token;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public String getToken() {
        return this.mToken;
    }

    public HashMap<String,Object> getRequestParams() {
        Log.d(TAG, "mRequestParams = " + mRequestParams);
        return mRequestParams;
    }

    public HashMap<String,Object> getRequestParamsMap() {
        return RequestParamsMap;
    }

    /**
     * Stores into the map returned by getRequestParamsMap. A repeated key replaces the earlier
     * value.
     */
    public APIRequest addQueryParam(String key,Object value) {
        RequestParamsMap.put(key,value);
        return this;
    }

    public APIRequest addHeader(String name,String value) {
        mHeaders.put(name,value);
        return this;
    }

    public HashMap<String,String> getHeaders() {
        return mHeaders;
    }

    public APIRequest setUserAgent(String userAgent) {

        mUserAgent = userAgent;

        return this;
    }

    public String getUserAgent() {
        return this.mUserAgent;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }
}
