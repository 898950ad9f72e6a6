package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP DELETE request. Its params go into the URL's query unless it is made to send them as
 * its body; a body set with setBody is sent either way.
 */
public class DeleteRequest extends RestVolleyRequestWithBody<DeleteRequest> {

    public DeleteRequest(Context context) {
        this(context, false);
    }

    public DeleteRequest(Context context, boolean paramsInBody) {
        super(context, Request.Method.DELETE, paramsInBody);
    }
}
