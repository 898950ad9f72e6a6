package com.quavivik.browser.fragment;

import android.os.Bundle;

import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserInstanceManager;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.browser.view.X5HJWebViewFragment;

/**
 * The X5 web page as a fragment of the app's own screens, with its options: what those screens
 * call on it (the web view, back, reload).
 */
public class X5JSWebViewFragment extends X5HJWebViewFragment {

    /**
     * The options (the SDK's when null) and the JS event are kept under a key of the current
     * time, which the fragment's arguments carry.
     */
    public static <T extends BaseWebBrowserJSEvent> X5JSWebViewFragment newInstanse(String url, T jsEvent, X5WebBrowserOptions options) {
        String key = String.valueOf(System.currentTimeMillis());
        X5WebBrowserInstanceManager.getInstance().putWebBrowserOption(key,
                options == null ? X5HJWebBrowserSDK.getInstance().getWebBrowserOptions() : options);
        X5WebBrowserInstanceManager.getInstance().putJSEvent(key, jsEvent);
        X5JSWebViewFragment fragment = new X5JSWebViewFragment();
        Bundle args = new Bundle();
        args.putString("web_view_url", url);
        args.putString("web_view_js_event_key_of_time", key);
        fragment.setArguments(args);
        return fragment;
    }

    public X5HJWebView getWebView() {
        return webView();
    }

    public void onBackPressed() {
        back();
    }

    /**
     * Loads the page again, with the account's cookies written anew.
     */
    public void refreshWebView() {
        if (getWebViewLayout() != null) {
            getWebViewLayout().loadUrl(getWebViewLayout().getCurrentUrl());
        }
    }
}
