package com.quavivik.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.view.X5HJWebView;

/**
 * Told of the life of a web page (its activity or fragment), with its web view.
 */
public interface X5WebBrowserLifeCycleCallback {

    void onWebCreate(Context context, X5HJWebView webView);

    void onWebResume(Context context, X5HJWebView webView);

    void onWebPause(Context context, X5HJWebView webView);

    void onWebStop(Context context, X5HJWebView webView);

    void onWebDestroy(Context context, X5HJWebView webView);

    void onWebActivityResult(Context context, X5HJWebView webView, int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Context context, X5HJWebView webView, Bundle outState);

    /**
     * Does nothing at each step; a callback overrides the steps it needs.
     */
    class SimpleWebBrowserLifeCycleCallback implements X5WebBrowserLifeCycleCallback {

        @Override
        public void onWebCreate(Context context, X5HJWebView webView) {
        }

        @Override
        public void onWebResume(Context context, X5HJWebView webView) {
        }

        @Override
        public void onWebPause(Context context, X5HJWebView webView) {
        }

        @Override
        public void onWebStop(Context context, X5HJWebView webView) {
        }

        @Override
        public void onWebDestroy(Context context, X5HJWebView webView) {
        }

        @Override
        public void onWebActivityResult(Context context, X5HJWebView webView, int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onSaveInstanceState(Context context, X5HJWebView webView, Bundle outState) {
        }
    }
}
