package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.js.JSCallback;

/**
 * service_showLoading for the X5 web view's page: its layout's loading page.
 */
public class X5ShowLoadingDataProcessor extends BaseShowLoadingDataProcessor {

    @Override
    protected void setLoadingVisible(Context context, JSCallback webView, boolean isVisible) {
        if (webView instanceof X5HJWebView) {
            ((X5HJWebView) webView).setLoadingVisible(isVisible);
        }
    }
}
