package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.js.JSCallback;
import com.quavivik.js.LoadingDialog;

/**
 * service_showLoading for the system web view's page: its loading page is the JS SDK's loading
 * dialog.
 */
public class ShowLoadingDataProcessor extends BaseShowLoadingDataProcessor {

    @Override
    protected void setLoadingVisible(Context context, JSCallback webView, boolean isVisible) {
        if (isVisible) {
            LoadingDialog.getInstance().show(context);
        } else {
            LoadingDialog.getInstance().dismiss();
        }
    }
}
