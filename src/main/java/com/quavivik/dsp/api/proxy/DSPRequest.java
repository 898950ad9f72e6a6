/*
 * Holds the URL, the parameter object (PARAM) and the result callback (RESULT) of a single
 * request, each exposed through a getter and setter. Subclasses supply execute(), while the batch
 * sender reads the URL, parameter and callback directly.
 */
package com.quavivik.dsp.api.proxy;

import com.quavivik.restvolley.webapi.RestVolleyCallback;

public abstract class DSPRequest<PARAM, RESULT> {

    private String mUrl;

    private PARAM mParam;

    private RestVolleyCallback<RESULT> mCallback;

    public DSPRequest(String url, PARAM param, RestVolleyCallback<RESULT> callback) {
        mUrl = url;
        mParam = param;
        mCallback = callback;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public PARAM getParam() {
        return mParam;
    }

    public void setParam(PARAM param) {
        mParam = param;
    }

    public RestVolleyCallback<RESULT> getCallback() {
        return mCallback;
    }

    public void setCallback(RestVolleyCallback<RESULT> callback) {
        mCallback = callback;
    }

    public abstract void execute();

}
