/*
 * Plain holder that bundles an executor with a request, its context, the expected response class
 * and the callback. These are the same values the executor passes to TokenExceptionProcess, kept
 * together in one object.
 */
package com.quavivik.framework.api;

import android.content.Context;

import com.quavivik.framework.api.request.BaseAPIRequest;

@Deprecated
public class APIRequestBody {
    public Context mContext;
    public APIExecutor mAPIExecutor;
    public BaseAPIRequest mAPIRequest;
    public Class mResponseDataType;
    public BaseAPICallback2 mCallback;

    public APIRequestBody(APIExecutor apiExecutor, Context context, BaseAPIRequest apiRequest, Class responseDataType,
            BaseAPICallback2 callback) {
        mContext = context;
        mAPIExecutor = apiExecutor;
        mAPIRequest = apiRequest;
        mResponseDataType = responseDataType;
        mCallback = callback;
    }
}
