package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.RestVolleyModel;
import com.quavivik.restvolley.webapi.RestVolleyResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A chainable HTTP request of the program's own API layer, sent through a {@link RequestEngine}
 * (the default engine unless one is set). T is the concrete request type, so that every setter
 * returns it. Params go into the URL's query, except where a subclass with a body sends them in
 * it. A response body is handed over as a String, or parsed from JSON into the class the caller
 * names.
 */
public abstract class RestVolleyRequest<T extends RestVolleyRequest> {

    private static final int DEFAULT_TIMEOUT_MS = 10 * 1000;

    protected final Context mContext;

    private final int mMethod;

    private String mUrl;

    private Object mTag;

    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    private final Map<String, Object> mUrlParams = new LinkedHashMap<>();

    private RetryPolicy mRetryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    private boolean mShouldCache;

    private Request.Priority mPriority = Request.Priority.NORMAL;

    private String mCharset = "UTF-8";

    private String mContentType;

    private long mTimeoutMs;

    private long mConnectTimeoutMs;

    private long mReadTimeoutMs;

    private long mWriteTimeoutMs;

    private RequestEngine mRequestEngine;

    private VolleyCall<?> mCall;

    protected RestVolleyRequest(Context context, int method) {
        mContext = context;
        mMethod = method;
    }

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    public T url(String url) {
        mUrl = url;
        return self();
    }

    /**
     * Joins base and path with exactly one slash between them.
     */
    public T url(String baseUrl, String path) {
        if (baseUrl == null || path == null) {
            return url(baseUrl == null ? path : baseUrl);
        }
        boolean baseSlash = baseUrl.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (baseSlash && pathSlash) {
            return url(baseUrl + path.substring(1));
        }
        return url(baseSlash || pathSlash || path.isEmpty() ? baseUrl + path : baseUrl + "/" + path);
    }

    public String getUrl() {
        return mUrl;
    }

    public T setTag(Object tag) {
        mTag = tag;
        return self();
    }

    public Object getTag() {
        return mTag;
    }

    public T addHeader(String name, String value) {
        mHeaders.put(name, value);
        return self();
    }

    public T addHeaders(Map<String, String> headers) {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        return self();
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * A null or empty agent leaves the header out.
     */
    public T setUserAgent(String userAgent) {
        if (userAgent != null && !userAgent.isEmpty()) {
            mHeaders.put("User-Agent", userAgent);
        }
        return self();
    }

    /**
     * Values are sent as their String form; a File or InputStream only in a multipart body.
     */
    public T addParams(String key, Object value) {
        mUrlParams.put(key, value);
        return self();
    }

    /**
     * Every param added so far, in order.
     */
    public Map<String, Object> getUrlParams() {
        return mUrlParams;
    }

    public T setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return self();
    }

    public T setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return self();
    }

    public T setPriority(Request.Priority priority) {
        mPriority = priority;
        return self();
    }

    /**
     * Encodes params and String bodies, and decodes a response that names no charset.
     */
    public T setCharset(String charset) {
        mCharset = charset;
        return self();
    }

    public String getCharset() {
        return mCharset;
    }

    public T setContentType(String contentType) {
        mContentType = contentType;
        return self();
    }

    public String getContentType() {
        return mContentType;
    }

    /**
     * Connect, read and write timeout of each attempt, where no single one is set. Without it, the
     * retry policy's current timeout applies.
     */
    public T setTimeout(long timeoutMs) {
        mTimeoutMs = timeoutMs;
        return self();
    }

    public T setConnectTimeout(long timeoutMs) {
        mConnectTimeoutMs = timeoutMs;
        return self();
    }

    public T setConnectTimeout(int timeoutMs) {
        return setConnectTimeout((long) timeoutMs);
    }

    public T setReadTimeout(int timeoutMs) {
        mReadTimeoutMs = timeoutMs;
        return self();
    }

    public T setWriteTimeout(int timeoutMs) {
        mWriteTimeoutMs = timeoutMs;
        return self();
    }

    public T setRequestEngine(RequestEngine requestEngine) {
        mRequestEngine = requestEngine;
        return self();
    }

    public RequestEngine getRequestEngine() {
        if (mRequestEngine == null) {
            mRequestEngine = RestVolley.getDefaultRequestEngine(mContext);
        }
        return mRequestEngine;
    }

    /**
     * Sends the request and hands the body over as a String.
     */
    public void execute(RestVolleyCallback<String> callback) {
        execute(String.class, callback);
    }

    /**
     * Sends the request on the engine's queue. The callback's onStart runs now; onSuccess (a 2xx
     * status whose body parsed, and whose {@link RestVolleyModel} code, if any, is its success
     * code) or onFail, then onFinished, run on the main thread.
     */
    public <D> void execute(Class<D> clazz, RestVolleyCallback<D> callback) {
        VolleyCall<D> call = new VolleyCall<>(this, clazz, callback);
        mCall = call;
        if (callback != null) {
            callback.onStart(this);
        }
        getRequestEngine().getRequestQueue().add(call);
    }

    /**
     * Cancels the request sent by execute; its callback then hears nothing more.
     */
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Sends the request on the calling thread and waits for it; never call it on the main thread.
     * Without any response the status is -1 and the message tells why.
     */
    public RestVolleyResponse<String> syncExecute() {
        return syncExecute(String.class);
    }

    public <D> RestVolleyResponse<D> syncExecute(Class<D> clazz) {
        VolleyCall<D> call = new VolleyCall<>(this, clazz, null);
        try {
            NetworkResponse response = getRequestEngine().getNetwork().performRequest(call);
            try {
                return parse(response, clazz);
            } catch (RuntimeException e) {
                return new RestVolleyResponse<>(response.statusCode, null, response.headers, response.notModified,
                        response.networkTimeMs, String.valueOf(e.getMessage()));
            }
        } catch (VolleyError error) {
            return failure(error, clazz);
        }
    }

    int getMethod() {
        return mMethod;
    }

    RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    boolean shouldCache() {
        return mShouldCache;
    }

    Request.Priority getPriority() {
        return mPriority;
    }

    long getConnectTimeoutMs() {
        return mConnectTimeoutMs > 0 ? mConnectTimeoutMs : mTimeoutMs;
    }

    long getReadTimeoutMs() {
        return mReadTimeoutMs > 0 ? mReadTimeoutMs : mTimeoutMs;
    }

    long getWriteTimeoutMs() {
        return mWriteTimeoutMs > 0 ? mWriteTimeoutMs : mTimeoutMs;
    }

    /**
     * Whether the params travel in the URL's query; a request with a body may send them in it.
     */
    protected boolean paramsInUrl() {
        return true;
    }

    /**
     * The body to send, or null for none.
     */
    protected byte[] getBody() {
        return null;
    }

    protected String getBodyContentType() {
        return mContentType;
    }

    /**
     * The URL with the params appended to its query when they travel there.
     */
    String buildUrl() {
        if (!paramsInUrl() || mUrlParams.isEmpty()) {
            return mUrl;
        }
        StringBuilder url = new StringBuilder(mUrl);
        char separator = mUrl.indexOf('?') >= 0 ? '&' : '?';
        String query = encodeParams();
        if (mUrl.endsWith("?") || mUrl.endsWith("&")) {
            url.append(query);
        } else {
            url.append(separator).append(query);
        }
        return url.toString();
    }

    /**
     * The params as name=value pairs joined by '&', URL-encoded in the request's charset.
     */
    String encodeParams() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, Object> param : mUrlParams.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param.getKey(), mCharset)).append('=');
                if (param.getValue() != null) {
                    builder.append(URLEncoder.encode(String.valueOf(param.getValue()), mCharset));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("unsupported charset " + mCharset, e);
        }
        return builder.toString();
    }

    @SuppressWarnings("unchecked")
    <D> RestVolleyResponse<D> parse(NetworkResponse response, Type type) {
        String text = new String(response.data == null ? new byte[0] : response.data,
                java.nio.charset.Charset.forName(HttpHeaderParser.parseCharset(response.headers, mCharset)));
        D data;
        if (type == null || type == String.class) {
            data = (D) text;
        } else {
            data = GsonUtils.getGson().fromJson(text, type);
        }
        return new RestVolleyResponse<>(response.statusCode, data, response.headers, response.notModified,
                response.networkTimeMs, null);
    }

    /**
     * The failure as a response: the status and the body, when the server answered. A callback that
     * waits for a model gets one in any case, as its callers read it on failure: an empty one when
     * the server sent none; a RestVolleyModel holds the status as its code and the error's message.
     */
    <D> RestVolleyResponse<D> failure(VolleyError error, Type type) {
        NetworkResponse response = error.networkResponse;
        String message = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
        if (response == null) {
            return new RestVolleyResponse<>(-1, this.<D>failedModel(null, type, -1, message), null, false,
                    error.getNetworkTimeMs(), message);
        }
        D data = null;
        try {
            data = this.<D>parse(response, type).data;
        } catch (RuntimeException ignored) {
            // a body that isn't the expected JSON leaves data null
        }
        return new RestVolleyResponse<>(response.statusCode, failedModel(data, type, response.statusCode, message),
                response.headers, response.notModified, response.networkTimeMs, message);
    }

    @SuppressWarnings("unchecked")
    private <D> D failedModel(D data, Type type, int code, String message) {
        if (data != null || !(type instanceof Class) || type == String.class
                || java.lang.reflect.Modifier.isAbstract(((Class<?>) type).getModifiers())) {
            return data;
        }
        Object model;
        try {
            model = GsonUtils.getGson().fromJson("{}", type);
        } catch (RuntimeException notAnObject) {
            return null;
        }
        if (model instanceof RestVolleyModel) {
            ((RestVolleyModel) model).setCode(code);
            ((RestVolleyModel) model).setMessage(message);
        }
        return (D) model;
    }

    <D> void deliver(RestVolleyCallback<D> callback, RestVolleyResponse<D> response, VolleyError error) {
        if (callback == null) {
            return;
        }
        boolean success = error == null;
        callback.setException(error);
        String message = response.message;
        if (success && response.data instanceof RestVolleyModel) {
            RestVolleyModel model = (RestVolleyModel) response.data;
            if (model.getCode() != model.successCode()) {
                success = false;
                message = model.getMessage();
            }
        }
        if (success) {
            callback.onSuccess(response.statusCode, response.data, response.headers, response.notModified,
                    response.networkTimeMs, message);
        } else {
            callback.onFail(response.statusCode, response.data, response.headers, response.notModified,
                    response.networkTimeMs, message);
        }
        callback.onFinished(this);
    }
}
