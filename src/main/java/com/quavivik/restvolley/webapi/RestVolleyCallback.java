package com.quavivik.restvolley.webapi;

import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;

/**
 * Results of an asynchronous request. onStart runs on the caller's thread when the request is
 * queued; onSuccess or onFail, then onFinished, run on the main thread.
 */
public abstract class RestVolleyCallback<T> {

    public void onStart(RestVolleyRequest<? extends RestVolleyRequest> request) {
    }

    public abstract void onSuccess(int statusCode, T data, Map<String, String> headers, boolean notModified,
                                   long networkTimeMs, String message);

    public abstract void onFail(int statusCode, T data, Map<String, String> headers, boolean notModified,
                                long networkTimeMs, String message);

    public void onFinished(RestVolleyRequest<? extends RestVolleyRequest> request) {
    }
}
