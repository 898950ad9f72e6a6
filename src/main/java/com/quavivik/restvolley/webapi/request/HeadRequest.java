package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP HEAD request; its params go into the URL's query.
 */
public class HeadRequest extends RestVolleyRequest<HeadRequest> {

    public HeadRequest(Context context) {
        super(context, Request.Method.HEAD);
    }
}
