package com.quavivik.restvolley.upload;

import android.content.Context;

import com.quavivik.restvolley.webapi.request.PostRequest;

/**
 * A POST that uploads: files go in as params, sent by paramsToMultipartEntity, or a prepared body.
 */
public class RestVolleyUpload extends PostRequest {

    public RestVolleyUpload(Context context) {
        super(context);
    }
}
