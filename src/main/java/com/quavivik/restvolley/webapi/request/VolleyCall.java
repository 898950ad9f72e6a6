package com.quavivik.restvolley.webapi.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavivik.restvolley.OkHttpStack;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.RestVolleyResponse;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The Volley request that carries one send of a RestVolleyRequest: its URL, headers, body,
 * priority, retry policy and timeouts, with the body parsed on Volley's worker thread.
 */
final class VolleyCall<D> extends Request<RestVolleyResponse<D>> implements OkHttpStack.Timeouts {

    private final RestVolleyRequest<?> mRequest;

    private final Type mType;

    private final RestVolleyCallback<D> mCallback;

    VolleyCall(RestVolleyRequest<?> request, Type type, RestVolleyCallback<D> callback) {
        super(request.getMethod(), request.buildUrl(), null);
        mRequest = request;
        mType = type;
        mCallback = callback;
        setRetryPolicy(request.getRetryPolicy());
        setShouldCache(request.shouldCache());
        setTag(request.getTag());
    }

    @Override
    public Map<String, String> getHeaders() {
        return mRequest.getHeaders();
    }

    @Override
    public byte[] getBody() {
        return mRequest.getBody();
    }

    @Override
    public String getBodyContentType() {
        return mRequest.getBodyContentType();
    }

    @Override
    public Priority getPriority() {
        return mRequest.getPriority();
    }

    @Override
    public long getConnectTimeoutMs() {
        return mRequest.getConnectTimeoutMs();
    }

    @Override
    public long getReadTimeoutMs() {
        return mRequest.getReadTimeoutMs();
    }

    @Override
    public long getWriteTimeoutMs() {
        return mRequest.getWriteTimeoutMs();
    }

    @Override
    protected Response<RestVolleyResponse<D>> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(mRequest.<D>parse(response, mType),
                    shouldCache() ? HttpHeaderParser.parseCacheHeaders(response) : null);
        } catch (RuntimeException e) {
            return Response.error(new ParseError(response));
        }
    }

    @Override
    protected void deliverResponse(RestVolleyResponse<D> response) {
        mRequest.deliver(mCallback, response, null);
    }

    @Override
    public void deliverError(VolleyError error) {
        mRequest.deliver(mCallback, mRequest.<D>failure(error, mType), error);
    }
}
