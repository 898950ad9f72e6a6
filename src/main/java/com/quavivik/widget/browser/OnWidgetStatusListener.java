package com.quavivik.widget.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * The load of a widget's page: started, then loaded or failed.
 */
public interface OnWidgetStatusListener {
    void onLoadStarted(WebView view, String url, Bitmap favicon);

    void onLoadSuccess(WebView view, String url);

    void onLoadFailed(WebView view, int errorCode, String description, String failingUrl);
}
