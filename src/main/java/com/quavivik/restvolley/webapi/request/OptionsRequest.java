package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.Request;

/**
 * An HTTP OPTIONS request; its params go into the URL's query.
 */
public class OptionsRequest extends RestVolleyRequest<OptionsRequest> {

    public OptionsRequest(Context context) {
        super(context, Request.Method.OPTIONS);
    }
}
