package com.quavivik.restvolley.webapi;

import com.android.volley.VolleyError;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;

/**
 * Results of an asynchronous request. onStart runs on the caller's thread when the request is
 * queued; onSuccess or onFail, then onFinished, run on the main thread.
 */
public abstract class RestVolleyCallback<T> {

    private VolleyError mException;

    public void onStart(RestVolleyRequest<? extends RestVolleyRequest> request) {
    }

    public abstract void onSuccess(int statusCode, T data, Map<String, String> headers, boolean notModified,
                                   long networkTimeMs, String message);

    public abstract void onFail(int statusCode, T data, Map<String, String> headers, boolean notModified,
                                long networkTimeMs, String message);

    public void onFinished(RestVolleyRequest<? extends RestVolleyRequest> request) {
    }

    /**
     * Why the request failed (a TimeoutError, a ServerError, ...), as onFail runs; null when the
     * failure was the model's own code.
     */
    public VolleyError getException() {
        return mException;
    }

    /**
     * Set by the request before it calls onFail.
     */
    public void setException(VolleyError exception) {
        mException = exception;
    }
}
