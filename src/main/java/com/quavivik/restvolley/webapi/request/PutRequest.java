package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP PUT request with a body.
 */
public class PutRequest extends RestVolleyRequestWithBody<PutRequest> {

    public PutRequest(Context context) {
        super(context, Request.Method.PUT);
    }
}
