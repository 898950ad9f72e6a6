/*
 * Sends one HTTP GET, HEAD or POST through the RestVolley request classes and returns the result
 * of syncExecute. The three public methods differ only in the method name they pass; sendRequest
 * maps that name to a request class and applies the shared timeout, retry policy, caching,
 * priority, charset, headers and user agent before adding the params.
 */
package com.mitalia.makerx.ocs.decrypt.utlis;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.RestVolleyResponse;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.HeadRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;

public class DecryptRequest {
    /**
     * Overall request timeout in milliseconds (30 s), set through setTimeout.
     */
    private static final int REQUEST_TIME_OUT = 30 * 1000;

    /**
     * Initial timeout of the Volley retry policy in milliseconds (10 s).
     */
    private static final int INITIALTIMEOUTMS = 10 * 1000;

    /**
     * No retries, so each request makes one attempt and the backoff multiplier never takes effect.
     */
    private static final int MAX_NUM_RETRIES = 0;

    private static final float BACKOFF_MULTIPLIER = 1f;

    public static RestVolleyResponse<String> doGet(String url, Map<String, String> params, Map<String, String> headers) {
        return sendRequest(url, params, headers, "get");
    }

    public static RestVolleyResponse<String> doHead(String url, Map<String, String> params, Map<String, String> headers) {
        return sendRequest(url, params, headers, "head");
    }

    public static RestVolleyResponse<String> doPost(String url, Map<String, String> params, Map<String, String> headers) {
        return sendRequest(url, params, headers, "post");
    }

    private static RestVolleyResponse<String> sendRequest(String url, Map<String, String> params,
            Map<String, String> headers, String methodType) {
        Context context = RunTimeManager.instance().getApplicationContext();
        RestVolleyRequest capiRequest = null;
        // The match ignores case; any other value, null included, falls through to GET.
        if ("post".equalsIgnoreCase(methodType)) {
            capiRequest = new PostRequest(context);
        } else if ("head".equalsIgnoreCase(methodType)) {
            capiRequest = new HeadRequest(context);
        } else {
            capiRequest = new GetRequest(context);
        }

        capiRequest.setTimeout(REQUEST_TIME_OUT);

        capiRequest.url(url)
                .setRetryPolicy(new DefaultRetryPolicy(INITIALTIMEOUTMS, MAX_NUM_RETRIES, BACKOFF_MULTIPLIER))
                .setShouldCache(true).setPriority(Request.Priority.NORMAL).setCharset("UTF-8").addHeaders(headers)
                .setUserAgent(RunTimeManager.instance().getUserAgent());

        // A null params map sends no parameters; entries are added in the map's iteration order.
        if (params != null) {
            for (String key : params.keySet()) {
                capiRequest.addParams(key, params.get(key));
            }
        }

        RestVolleyResponse<String> responseString = capiRequest.syncExecute();
        return responseString;

    }
}
