/*
 * Routes each URL load the web view is about to make and returns true when the app consumes it
 * instead of the view loading it. The optional interceptor set through setUrlInterceptor is the
 * only state kept between calls. When a link is consumed while the view has no original URL and it
 * sits in an X5HJWebViewActivity, that activity is closed.
 */
package com.quavivik.ralnotor.browser;

import android.text.TextUtils;

import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.view.X5HJWebViewActivity;
import com.quavivik.ralnotor.browser.listener.OnUrlInterceptorListener;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.scheme.SchemeConfig;
import com.tencent.smtt.sdk.WebView;

/**
 * Decides whether a URL load is handled in-app: the interceptor goes first, then ralnotor scheme
 * links, then other links only when a hit-test result exists.
 */
public class CCWebViewCallback implements X5HJWebBrowserSDK.WebViewCallback {

    /**
     * Null until setUrlInterceptor is called; while null, every URL goes straight to the scheme
     * checks.
     */
    private OnUrlInterceptorListener mInterceptor;

    public void setUrlInterceptor(OnUrlInterceptorListener interceptor) {
        mInterceptor = interceptor;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        LogUtils.d("cc_browser_sdk", "shouldOverrideUrlLoading :" + url);

        // A true from the interceptor short-circuits all scheme handling, and the web view does
        // not load the URL.
        if (mInterceptor != null && mInterceptor.onIntercept(url)) {
            return true;
        }

        final String ralnotorSchemePrefix = SchemeConfig.RALNOTOR_SCHEME_PREFIX;

        if (url.startsWith(ralnotorSchemePrefix)) {

            boolean hasProcessed = CCSchemeSDK.getInstance().processLink(webView.getContext(), url);
            LogUtils.d("cc_browser_sdk", "hasProcessed = " + hasProcessed);
            LogUtils.d("cc_browser_sdk", "originalUrl = " + webView.getOriginalUrl());

            if (hasProcessed) {

                // An empty original URL means the view has not shown a page yet, so the activity
                // is closed instead of being left on an empty view.
                if (TextUtils.isEmpty(webView.getOriginalUrl()) && isHJWebActivity(webView)) {
                    finish(webView);
                }
                return true;
            }

            // A scheme link that processLink did not handle falls back to the web view loading it.
            return false;

        } else {
            // Other links are offered to processLink only when a hit-test result exists; otherwise
            // they reach the final return false and load normally.
            if (webView.getHitTestResult() != null) {

                boolean hasProcessed = CCSchemeSDK.getInstance().processLink(webView.getContext(), url, false, false);
                LogUtils.d("cc_browser_sdk", "hasProcessed = " + hasProcessed);
                LogUtils.d("cc_browser_sdk", "originalUrl = " + webView.getOriginalUrl());

                if (hasProcessed && TextUtils.isEmpty(webView.getOriginalUrl()) && isHJWebActivity(webView)) {
                    finish(webView);
                }

                return hasProcessed;
            }
        }

        return false;
    }

    private boolean isHJWebActivity(WebView webView) {
        // This check guards the cast in finish.
        boolean result = webView.getContext() instanceof X5HJWebViewActivity;
        LogUtils.d("cc_browser_sdk", "isHJWebActivity: " + "result = " + result);
        return result;
    }

    /**
     * Precondition: isHJWebActivity must have returned true, or the cast throws
     * ClassCastException.
     */
    private void finish(WebView webView) {
        LogUtils.d("cc_browser_sdk", "finish");
        ((X5HJWebViewActivity) webView.getContext()).finish();
    }
}
