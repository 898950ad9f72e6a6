/*
 * Wraps an API callback with a loading indicator: onStart shows it through the LoadingHelper
 * singleton for the given context, and onFinish dismisses it. Subclasses supply the remaining
 * ApiCallBack methods.
 */
package com.quavivik.hsbase.api.callback;

import android.content.Context;

import com.quavivik.hsbase.api.apimodel.BaseRequestData;

import common.ApiCallBack;
import common.LoadingHelper;

public abstract class AbLoadingApiCallBack<Data extends BaseRequestData> extends ApiCallBack<Data> {

    private Context context;

    public AbLoadingApiCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        LoadingHelper.getInstance().showLoading(context);
    }

    @Override
    public void onFinish() {
        LoadingHelper.getInstance().dismissLoading();
    }
}
