package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP TRACE request; its params go into the URL's query.
 */
public class TraceRequest extends RestVolleyRequest<TraceRequest> {

    public TraceRequest(Context context) {
        super(context, Request.Method.TRACE);
    }
}
