package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * service_showLoading and service_hideLoading: shows or hides the loading page over the web page.
 */
public abstract class BaseShowLoadingDataProcessor implements BaseDataProcessor {

    protected boolean isVisible() {
        return true;
    }

    /**
     * Shows or hides the loading page of the web view that called.
     */
    protected abstract void setLoadingVisible(Context context, JSCallback webView, boolean isVisible);

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        setLoadingVisible(context, jsCallback, isVisible());
        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
