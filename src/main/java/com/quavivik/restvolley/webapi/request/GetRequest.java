package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP GET request; its params go into the URL's query.
 */
public class GetRequest extends RestVolleyRequest<GetRequest> {

    public GetRequest(Context context) {
        super(context, Request.Method.GET);
    }
}
