package com.quavivik.restvolley;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * Volley's HTTP stack on an OkHttp client. Each request runs on a copy of the client with the
 * request's own timeouts; a gzip-encoded response is unpacked here.
 */
public final class OkHttpStack extends BaseHttpStack {

    /**
     * Timeouts a request sets for itself; 0 takes the Volley retry policy's current timeout.
     */
    public interface Timeouts {
        long getConnectTimeoutMs();

        long getReadTimeoutMs();

        long getWriteTimeoutMs();
    }

    private final OkHttpClient mClient;

    OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        long timeout = request.getTimeoutMs();
        long connect = timeout;
        long read = timeout;
        long write = timeout;
        if (request instanceof Timeouts) {
            Timeouts own = (Timeouts) request;
            connect = own.getConnectTimeoutMs() > 0 ? own.getConnectTimeoutMs() : timeout;
            read = own.getReadTimeoutMs() > 0 ? own.getReadTimeoutMs() : timeout;
            write = own.getWriteTimeoutMs() > 0 ? own.getWriteTimeoutMs() : timeout;
        }
        OkHttpClient client = mClient.clone();
        client.setConnectTimeout(connect, TimeUnit.MILLISECONDS);
        client.setReadTimeout(read, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(write, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        builder.method(methodName(request.getMethod()), body(request));

        Response response = client.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        ResponseBody body = response.body();
        if (body == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        InputStream content = body.byteStream();
        int length = (int) body.contentLength();
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            content = new GZIPInputStream(content);
            length = -1;
        }
        return new HttpResponse(response.code(), responseHeaders, length, content);
    }

    private static RequestBody body(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        int method = request.getMethod();
        if (body == null) {
            // OkHttp requires a body for these methods; an empty one stands in.
            if (method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH) {
                body = new byte[0];
            } else {
                return null;
            }
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    private static String methodName(int method) {
        switch (method) {
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            case Request.Method.HEAD:
                return "HEAD";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            case Request.Method.PATCH:
                return "PATCH";
            default:
                return "GET";
        }
    }
}
