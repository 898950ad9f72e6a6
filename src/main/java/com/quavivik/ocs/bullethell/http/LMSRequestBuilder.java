/*
 * Collects request settings through chained setters and turns them into a rest-volley request
 * object for the chosen HTTP method. The two request senders build it, read the url, params,
 * headers and method name back for logging, and then execute it. Defaults are a GET with a
 * ten-second timeout, normal priority, Volley's default retry policy, UTF-8 charset and the
 * runtime user agent.
 */
package com.quavivik.ocs.bullethell.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.request.DeleteRequest;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.HeadRequest;
import com.quavivik.restvolley.webapi.request.OptionsRequest;
import com.quavivik.restvolley.webapi.request.PatchRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;
import com.quavivik.restvolley.webapi.request.PutRequest;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;
import com.quavivik.restvolley.webapi.request.TraceRequest;

import java.util.Map;

public class LMSRequestBuilder {

    // request params
    private String url;
    private Map<String, Object> params;
    private Map<String, String> headers;
    private long timeoutMillis = 10 * 1000;
    private int method = Request.Method.GET;
    private Request.Priority priority = Request.Priority.NORMAL;

    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    private String charset = "UTF-8";

    /**
     * Captured once when the builder is created; setUserAgent replaces it.
     */
    private String userAgent = RunTimeManager.instance().getUserAgent();
    /**
     * Defaults to false unless setShouldCache(true) is called.
     */
    private boolean shouldCache;

    public LMSRequestBuilder setUrl(final String url) {
        this.url = url;
        return this;
    }

    /**
     * Stores the caller's map reference, so changes made to that map before build() still reach
     * the request.
     */
    public LMSRequestBuilder setHeaders(final Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Like setHeaders, this keeps the map itself, and getParams returns that same map for logging.
     */
    public LMSRequestBuilder setParams(final Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Passed to the request as-is in build(); the unit is milliseconds.
     */
    public LMSRequestBuilder setTimeout(final long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public LMSRequestBuilder setMethod(final int method) {
        this.method = method;
        return this;
    }

    /**
     * Maps the Volley method code to its name for logs; any code not listed here, including GET
     * itself, yields "GET".
     */
    public String getMethodName() {
        String methodName = "GET";
        if (Request.Method.POST == method) {
            methodName = "POST";
        } else if (Request.Method.HEAD == method) {
            methodName = "HEAD";
        } else if (Request.Method.PUT == method) {
            methodName = "PUT";
        } else if (Request.Method.DELETE == method) {
            methodName = "DELETE";
        } else if (Request.Method.OPTIONS == method) {
            methodName = "OPTIONS";
        } else if (Request.Method.TRACE == method) {
            methodName = "TRACE";
        } else if (Request.Method.PATCH == method) {
            methodName = "PATCH";
        }
        return methodName;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public LMSRequestBuilder setCharset(final String charset) {
        this.charset = charset;
        return this;
    }

    public LMSRequestBuilder setPriority(final Request.Priority priority) {
        this.priority = priority;
        return this;
    }

    public LMSRequestBuilder setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public LMSRequestBuilder setShouldCache(final boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public LMSRequestBuilder setRetryPolicy(final RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /**
     * Creates the request subclass matching method, using the application context from the runtime
     * manager, then applies every stored setting.
     */
    public RestVolleyRequest build() {
        Context context = RunTimeManager.instance().getApplicationContext();
        RestVolleyRequest request = null;
        if (Request.Method.GET == method) {
            request = new GetRequest(context);
        } else if (Request.Method.POST == method) {
            request = new PostRequest(context);
        } else if (Request.Method.HEAD == method) {
            request = new HeadRequest(context);
        } else if (Request.Method.PUT == method) {
            request = new PutRequest(context);
        } else if (Request.Method.DELETE == method) {
            request = new DeleteRequest(context);
        } else if (Request.Method.OPTIONS == method) {
            request = new OptionsRequest(context);
        } else if (Request.Method.TRACE == method) {
            request = new TraceRequest(context);
        } else if (Request.Method.PATCH == method) {
            request = new PatchRequest(context);
        }

        // method must be one of the eight codes above; for any other value, request is still null
        // and this chain throws NullPointerException. Headers go in as the stored map, which may
        // be null.
        request.url(url).setRetryPolicy(retryPolicy)
                .setShouldCache(shouldCache).setTimeout(timeoutMillis).setPriority(priority)
                .setCharset(charset).addHeaders(headers).setUserAgent(userAgent);


        // Null params add nothing; otherwise each entry is added by key, in the map's iteration
        // order.
        if (params != null) {
            for (String key : params.keySet()) {
                request.addParams(key, params.get(key));
            }
        }

        return request;
    }
}
