/*
 * Wraps a framework API request and adds the headers this service expects. The constructor adds a
 * map with the runtime user agent under two header names, the caller's access token, a versioned
 * Accept media type and the current environment. getWrappedRequest returns that same request
 * object.
 */
package com.quavivik.doraemon.api;

import com.quavivik.framework.api.request.BaseAPIRequest;

import java.util.HashMap;
import java.util.Map;

import com.quavivik.framework.app.RunTimeManager;

public class DoraemonRequestWrapper {

    public final static String VALUE_HTTP_HEAD_ACCEPT = "application/vnd.quavivik.mmp.doraemon-v1+json";
    public final static String KEY_HTTP_HEAD_ACCEPT = "Accept";
    public static final String HJ_ENV = "Hj-Env";
    public static final String HJ_USER_AGENT = "HJUserAgent";

    private BaseAPIRequest mBaseAPIRequest;

    public DoraemonRequestWrapper(String token, BaseAPIRequest baseAPIRequest) {
        mBaseAPIRequest = baseAPIRequest;
        mBaseAPIRequest.addHeader(buildHeaders(token));
    }

    /**
     * A new map is built for each wrapper, so the user agent and environment are read when the
     * wrapper is created. A null token goes into the map as is, because HashMap allows null
     * values.
     */
    private Map<String, String> buildHeaders(final String token) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", RunTimeManager.instance().getUserAgent());
        headers.put(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());
        headers.put("Access-Token", token);
        headers.put(KEY_HTTP_HEAD_ACCEPT, VALUE_HTTP_HEAD_ACCEPT);
        headers.put(HJ_ENV, DoraemonAPI.getCurrentEnvironment());
        return headers;
    }

    public BaseAPIRequest getWrappedRequest() {
        return mBaseAPIRequest;
    }
}
