/*
 * Sonic runtime for an X5 WebView that takes the user agent from the given X5 view and supplies
 * the worker handler the base runtime posts tasks to.
 */
package com.quavivik.browser.sonic;

import android.content.Context;

import com.quavivik.browser.util.X5WebViewUtils;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.concurrent.WorkThreadHandler;

public class X5SonicRuntimeImpl extends SonicRuntimeImpl {

    public X5SonicRuntimeImpl(Context context, X5HJWebView webView) {
        super(context);

        mUserAgent = X5WebViewUtils.getUA(context, webView);
        mWorkThreadHandler = new WorkThreadHandler();
    }
}
