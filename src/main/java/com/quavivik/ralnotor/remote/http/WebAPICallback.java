/*
 * Base callback for web API requests. It writes a debug log line under TAG when a request starts
 * and when it finishes. Every other hook passes straight to BaseAPICallback.
 */
package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.framework.api.BaseAPICallback;

import java.io.Serializable;

/**
 * @param <Data>
 */

public abstract class WebAPICallback<Data extends Serializable> extends BaseAPICallback<Data> {

    public static final String TAG = "WebAPICallback";

    public WebAPICallback() {
    }

    @Override
    public void onRequestStart() {
        super.onRequestStart();
        // The log line is written after super, so the base class's start handling runs first.
        LogUtils.d(TAG, "onRequestStart...");
    }

    @Override
    public void onRequestFinish() {
        super.onRequestFinish();
        LogUtils.d(TAG, "onRequestFinish...");
    }

    @Override
    protected boolean beforeFail(Data data, int code) {
        // This returns the base class's decision unchanged. A subclass that overrides this hook
        // replaces that decision unless it calls super.
        return super.beforeFail(data, code);
    }

    @Override
    protected void afterFail(Data data, int code) {
        super.afterFail(data, code);
    }

    @Override
    protected boolean beforeSuccess(Data data, int code) {
        return super.beforeSuccess(data, code);
    }

    @Override
    protected boolean isTokenInValid(Data data, int code) {
        return super.isTokenInValid(data, code);
    }

    @Override
    protected void afterSuccess(Data data, int code) {
        super.afterSuccess(data, code);
    }

}
