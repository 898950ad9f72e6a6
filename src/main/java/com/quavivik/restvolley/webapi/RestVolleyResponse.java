package com.quavivik.restvolley.webapi;

import java.util.Map;

/**
 * What a request returns: the HTTP status (-1 when no response arrived), the parsed body, the
 * response headers (names compared case-insensitively), whether it came from the cache unchanged,
 * the network time, and a message describing a failure.
 */
public class RestVolleyResponse<T> {

    public final int statusCode;

    public final T data;

    public final Map<String, String> headers;

    public final boolean notModified;

    public final long networkTimeMs;

    public final String message;

    public RestVolleyResponse(int statusCode, T data, Map<String, String> headers, boolean notModified,
                              long networkTimeMs, String message) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
        this.message = message;
    }
}
