/*
 * Builds a REST request for each HTTP verb, fills in its parameters, adds tracing headers and runs
 * it through AccountSDKAPIRequestWrapper. request picks the verb from a Volley method code, and
 * get, post, put and delete each build the matching request type against the base URL that the
 * subclass returns from getMainUrl. Each call makes a new random id and sends it as both the B3
 * span id and trace id. Results reach the caller's callback through a wrapper that passes every
 * argument along unchanged.
 */
package com.quavivik.account.api;

import android.content.Context;

import com.android.volley.Request;
import com.quavivik.common.util.LogUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.DeleteRequest;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;
import com.quavivik.restvolley.webapi.request.PutRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Subclasses supply only getMainUrl, and every verb method calls it on each request, so the base
 * URL can change between calls.
 */
public abstract class AbsRestVolleyRequest {

    /**
     * Entry point for String responses: each branch fixes the response class to String.class and
     * forwards the path, callback and params unchanged.
     */
    public void request(Context context, int method, String suffixPath, final RestVolleyCallback<String> callback, Map<String, Object> params) {
        switch (method) {
            case Request.Method.GET:
                get(context, suffixPath, String.class, callback, params);
                break;
            case Request.Method.POST:
                post(context, suffixPath, String.class, callback, params);
                break;
            case Request.Method.PUT:
                put(context, suffixPath, String.class, callback, params);
                break;
            case Request.Method.DELETE:
                delete(context, suffixPath, String.class, callback, params);
                break;
            // For any other method code, an error is logged and no request is made, so the
            // callback is never called.
            default:
                LogUtils.e("Not Supported!!!");
                break;
        }
    }

    /**
     * Sends a POST to getMainUrl() plus path. The callback gets the response parsed as
     * responseClass.
     */
    protected <T extends Serializable> void post(Context context, String path, final Class<T> responseClass, final RestVolleyCallback<T> callback, Map<String, Object> params) {
        System.currentTimeMillis();
        // Each call makes a fresh Random, so each request gets its own id. The id is later
        // hex-encoded for the headers.
        final long reqId = Math.abs(new Random().nextLong());

        // Only toString is overridden, so the log line shows the URL, body parameters and URL
        // parameters.
        PostRequest request = new PostRequest(context) {
            @Override
            public String toString() {
                return "{url : " + getUrl() + ", paramslist : " + getParamsList().toString() + ", url_param : " + getUrlParams().toString() + "}";
            }
        };
        request.url(getMainUrl(), path);
        // A null params map sends the request with no parameters. Otherwise each entry is added
        // under its own key.
        if (params != null) {
            for (String key : params.keySet()) {
                request.addParams(key, params.get(key));
            }
        }
        // Logged before sending, so the log holds every parameter, including any credentials
        // passed in params.
        LogUtils.i("PostRequest -- " + request.toString());
        // For example, an id of 255 becomes "ff". The same string fills both tracing ids below.
        String requestId = Long.toHexString(reqId);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-B3-SpanId", requestId);
        headers.put("X-B3-TraceId", requestId);
        // Marks the trace as sampled on every request; "1" is the B3 sampled value.
        headers.put("X-B3-Sampled", "1");
        // The wrapper attaches the headers map, and execute parses the response into
        // responseClass. The anonymous callback relays success and failure to the caller with all
        // arguments untouched.
        new AccountSDKAPIRequestWrapper(request, headers).getAPIRequest().execute(responseClass, new RestVolleyCallback<T>() {
            @Override
            public void onSuccess(int statusCode, T data, Map<String, String> headers, boolean isCache, long millisTime, String url) {
                System.currentTimeMillis();
                callback.onSuccess(statusCode, data, headers, isCache, millisTime, url);
            }

            @Override
            public void onFail(int statusCode, T data, Map<String, String> headers, boolean isCache, long millisTime, String url) {
                System.currentTimeMillis();
                callback.onFail(statusCode, data, headers, isCache, millisTime, url);
            }
        });
    }

    /**
     * Convenience overload that uses the subclass's base URL. The other overload lets a caller
     * target a different host.
     */
    protected <T extends Serializable> void get(Context context, String path, final Class<T> responseClass, final RestVolleyCallback<T> callback, Map<String, Object> params) {
        get(context, getMainUrl(), path, responseClass, callback, params);
    }

    /**
     * Same flow as post, but with a GetRequest and a base URL given by the caller instead of
     * getMainUrl().
     */
    protected <T extends Serializable> void get(Context context, String mainUrl, String path, final Class<T> responseClass, final RestVolleyCallback<T> callback, Map<String, Object> params) {
        System.currentTimeMillis();
        final long reqId = Math.abs(new Random().nextLong());

        // GET has no body, so the log string shows only the URL parameters.
        GetRequest request = new GetRequest(context) {
            @Override
            public String toString() {
                return "{url : " + getUrl() + ", paramslist : " + getUrlParams().toString() + "}";
            }
        };
        request.url(mainUrl, path);
        if (params != null) {
            for (String key : params.keySet()) {
                request.addParams(key, params.get(key));
            }
        }

        LogUtils.i("GetRequest -- " + request.toString());
        String requestId = Long.toHexString(reqId);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-B3-SpanId", requestId);
        headers.put("X-B3-TraceId", requestId);
        headers.put("X-B3-Sampled", "1");
        new AccountSDKAPIRequestWrapper(request, headers).getAPIRequest().execute(responseClass, new RestVolleyCallback<T>() {
            @Override
            public void onSuccess(int statusCode, T data, Map<String, String> headers, boolean isCache, long millisTime, String url) {
                System.currentTimeMillis();
                callback.onSuccess(statusCode, data, headers, isCache, millisTime, url);
            }

            @Override
            public void onFail(int statusCode, T data, Map<String, String> headers, boolean isCache, long millisTime, String url) {
                System.currentTimeMillis();
                callback.onFail(statusCode, data, headers, isCache, millisTime, url);
            }
        });
    }

    /**
     * PUT variant. It differs from post only in the request type it builds.
     */
    protected <T extends Serializable> void put(Context context, String path, final Class<T> responseClass, final RestVolleyCallback<T> callback, Map<String, Object> params) {
        System.currentTimeMillis();
        final long reqId = Math.abs(new Random().nextLong());


        PutRequest request = new PutRequest(context) {
            @Override
            public String toString() {
                return "{url : " + getUrl() + ", paramslist : " + getParamsList().toString() + ", url_param : " + getUrlParams().toString() + "}";
            }
        };
        request.url(getMainUrl(), path);
        if (params != null) {
            for (String key : params.keySet()) {
                request.addParams(key, params.get(key));
            }
        }

        LogUtils.i("PutRequest -- " + request.toString());

        String requestId = Long.toHexString(reqId);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-B3-SpanId", requestId);
        headers.put("X-B3-TraceId", requestId);
        headers.put("X-B3-Sampled", "1");
        new AccountSDKAPIRequestWrapper(request, headers).getAPIRequest().execute(responseClass,
                new RestVolleyCallback<T>() {
                    @Override
                    public void onSuccess(int statusCode, T data, Map<String, String> headers, boolean isCache, long millisTime, String url) {
                        System.currentTimeMillis();
                        callback.onSuccess(statusCode, data, headers, isCache, millisTime, url);
                    }

                    @Override
                    public void onFail(int statusCode, T data, Map<String, String> headers, boolean isCache, long millisTime, String url) {
                        System.currentTimeMillis();
                        callback.onFail(statusCode, data, headers, isCache, millisTime, url);
                    }
                });
    }

    /**
     * DELETE variant, built the same way as post and put.
     */
    protected <T extends Serializable> void delete(Context context, String path, final Class<T> responseClass, final RestVolleyCallback<T> callback, Map<String, Object> params) {
        System.currentTimeMillis();
        final long reqId = Math.abs(new Random().nextLong());

        DeleteRequest request = new DeleteRequest(context) {
            @Override
            public String toString() {
                return "{url : " + getUrl() + ", paramslist : " + getParamsList().toString() + ", url_param : " + getUrlParams().toString() + "}";
            }
        };
        request.url(getMainUrl(), path);
        if (params != null) {
            for (String key : params.keySet()) {
                request.addParams(key, params.get(key));
            }
        }

        LogUtils.i("DeleteRequest -- " + request.toString());

        String requestId = Long.toHexString(reqId);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-B3-SpanId", requestId);
        headers.put("X-B3-TraceId", requestId);
        headers.put("X-B3-Sampled", "1");
        new AccountSDKAPIRequestWrapper(request, headers).getAPIRequest().execute(responseClass, new RestVolleyCallback<T>() {
            @Override
            public void onSuccess(int statusCode, T data, Map<String, String> headers, boolean isCache, long millisTime, String url) {
                System.currentTimeMillis();
                callback.onSuccess(statusCode, data, headers, isCache, millisTime, url);
            }

            @Override
            public void onFail(int statusCode, T data, Map<String, String> headers, boolean isCache, long millisTime, String url) {
                System.currentTimeMillis();
                callback.onFail(statusCode, data, headers, isCache, millisTime, url);
            }
        });
    }

    /**
     * Returns the base URL that each verb method joins with its path.
     */
    protected abstract String getMainUrl();

}
