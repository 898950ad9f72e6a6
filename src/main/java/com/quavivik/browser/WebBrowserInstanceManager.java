package com.quavivik.browser;

import com.quavivik.browser.view.HJWebView;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The open HJWebView pages: each one's web view and life-cycle callback by its tag, and all of them
 * (for broadcasts), beside what BaseWebBrowserInstanceManager keeps.
 */
public class WebBrowserInstanceManager extends BaseWebBrowserInstanceManager {

    private static final WebBrowserInstanceManager INSTANCE = new WebBrowserInstanceManager();

    private final HashMap<String, HJWebView> mWebViews = new HashMap<>();
    private final HashSet<HJWebView> mWebViewSet = new HashSet<>();
    private final HashMap<String, WebBrowserLifeCycleCallback> mLifeCycleCallbacks = new HashMap<>();

    public static WebBrowserInstanceManager getInstance() {
        return INSTANCE;
    }

    public void putWebView(String tag, HJWebView webView) {
        if (tag != null && webView != null) {
            mWebViews.put(tag, webView);
        }
    }

    public HJWebView getWebView(String tag) {
        return mWebViews.get(tag);
    }

    public void removeWebView(String tag) {
        mWebViews.remove(tag);
    }

    public void addWebViewToSet(HJWebView webView) {
        if (webView != null) {
            mWebViewSet.add(webView);
        }
    }

    public void removeWebViewFromSet(HJWebView webView) {
        mWebViewSet.remove(webView);
    }

    public HashSet<HJWebView> getWebViewHashSet() {
        return mWebViewSet;
    }

    public void putLifeCycleCallback(String tag, WebBrowserLifeCycleCallback callback) {
        if (tag != null && callback != null) {
            mLifeCycleCallbacks.put(tag, callback);
        }
    }

    public WebBrowserLifeCycleCallback getLifeCycleCallback(String tag) {
        return mLifeCycleCallbacks.get(tag);
    }

    public void removeLifeCycleCallback(String tag) {
        mLifeCycleCallbacks.remove(tag);
    }
}
