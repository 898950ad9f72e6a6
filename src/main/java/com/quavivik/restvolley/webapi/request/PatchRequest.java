package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP PATCH request with a body.
 */
public class PatchRequest extends RestVolleyRequestWithBody<PatchRequest> {

    public PatchRequest(Context context) {
        super(context, Request.Method.PATCH);
    }
}
