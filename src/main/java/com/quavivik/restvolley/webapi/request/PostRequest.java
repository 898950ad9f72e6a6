package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP POST request with a body.
 */
public class PostRequest extends RestVolleyRequestWithBody<PostRequest> {

    public PostRequest(Context context) {
        super(context, Request.Method.POST);
    }
}
