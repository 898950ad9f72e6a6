package com.quavivik.browser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserInstanceManager;
import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.browser.view.HJWebViewFragment;
import com.quavivik.browser.view.HJWebViewLayout;

/**
 * The system web page as a fragment of the app's own screens: what those screens call on it
 * (the web view, reload, a touch listener on the page).
 */
public class JSWebViewFragment extends HJWebViewFragment {

    private WebViewOnTouchListener mWebViewOnTouchListener;

    /**
     * The SDK's options and the JS event are kept under a key of the current time, which the
     * fragment's arguments carry.
     */
    public static <T extends BaseWebBrowserJSEvent> JSWebViewFragment newInstanse(String url, T jsEvent) {
        String key = String.valueOf(System.currentTimeMillis());
        WebBrowserInstanceManager.getInstance().putWebBrowserOption(key, HJWebBrowserSDK.getInstance().getWebBrowserOptions());
        WebBrowserInstanceManager.getInstance().putJSEvent(key, jsEvent);
        JSWebViewFragment fragment = new JSWebViewFragment();
        Bundle args = new Bundle();
        args.putString("web_view_url", url);
        args.putString("web_view_js_event_key_of_time", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getWebViewLayout().setWebViewOnOnTouchListener(mWebViewOnTouchListener);
        return view;
    }

    /**
     * The listener hears the touches on the page; it may be set before the page exists.
     */
    public void setWebViewOnOnTouchListener(WebViewOnTouchListener listener) {
        mWebViewOnTouchListener = listener;
        if (getWebViewLayout() != null) {
            getWebViewLayout().setWebViewOnOnTouchListener(listener);
        }
    }

    public HJWebView getWebView() {
        return webView();
    }

    /**
     * Loads the page again, with the account's cookies written anew.
     */
    public void refreshWebView() {
        if (getWebViewLayout() != null) {
            getWebViewLayout().loadUrl(getWebViewLayout().getCurrentUrl());
        }
    }

    public interface WebViewOnTouchListener extends HJWebViewLayout.WebViewOnOnTouchListener {
    }
}
