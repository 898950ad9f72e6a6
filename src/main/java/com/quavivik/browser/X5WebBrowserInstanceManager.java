package com.quavivik.browser;

import com.quavivik.browser.view.X5HJWebView;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The open X5HJWebView pages: each one's web view and life-cycle callback by its tag, and all of them
 * (for broadcasts), beside what BaseWebBrowserInstanceManager keeps.
 */
public class X5WebBrowserInstanceManager extends BaseWebBrowserInstanceManager {

    private static final X5WebBrowserInstanceManager INSTANCE = new X5WebBrowserInstanceManager();

    private final HashMap<String, X5HJWebView> mWebViews = new HashMap<>();
    private final HashSet<X5HJWebView> mWebViewSet = new HashSet<>();
    private final HashMap<String, X5WebBrowserLifeCycleCallback> mLifeCycleCallbacks = new HashMap<>();

    public static X5WebBrowserInstanceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The X5 pages' options (all that X5 pages keep here are X5 options).
     */
    @Override
    public X5WebBrowserOptions getWebBrowserOption(String tag) {
        return (X5WebBrowserOptions) super.getWebBrowserOption(tag);
    }

    /**
     * The X5 pages' JS events (the web browser's JS events).
     */
    @Override
    public BaseWebBrowserJSEvent getJSEvent(String tag) {
        return (BaseWebBrowserJSEvent) super.getJSEvent(tag);
    }

    public void putWebView(String tag, X5HJWebView webView) {
        if (tag != null && webView != null) {
            mWebViews.put(tag, webView);
        }
    }

    public X5HJWebView getWebView(String tag) {
        return mWebViews.get(tag);
    }

    public void removeWebView(String tag) {
        mWebViews.remove(tag);
    }

    public void addWebViewToSet(X5HJWebView webView) {
        if (webView != null) {
            mWebViewSet.add(webView);
        }
    }

    public void removeWebViewFromSet(X5HJWebView webView) {
        mWebViewSet.remove(webView);
    }

    public HashSet<X5HJWebView> getWebViewHashSet() {
        return mWebViewSet;
    }

    public void putLifeCycleCallback(String tag, X5WebBrowserLifeCycleCallback callback) {
        if (tag != null && callback != null) {
            mLifeCycleCallbacks.put(tag, callback);
        }
    }

    public X5WebBrowserLifeCycleCallback getLifeCycleCallback(String tag) {
        return mLifeCycleCallbacks.get(tag);
    }

    public void removeLifeCycleCallback(String tag) {
        mLifeCycleCallbacks.remove(tag);
    }
}
