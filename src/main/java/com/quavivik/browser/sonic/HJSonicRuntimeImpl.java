/*
 * Sonic runtime for a system WebView that takes the user agent from the given WebView and supplies
 * the worker handler the base runtime posts tasks to.
 */
package com.quavivik.browser.sonic;

import android.content.Context;
import android.webkit.WebView;

import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.common.concurrent.WorkThreadHandler;

public class HJSonicRuntimeImpl extends SonicRuntimeImpl {

    public HJSonicRuntimeImpl(Context context, WebView webView) {
        super(context);

        mUserAgent = WebViewUtils.getUA(context, webView);
        mWorkThreadHandler = new WorkThreadHandler();
    }
}
