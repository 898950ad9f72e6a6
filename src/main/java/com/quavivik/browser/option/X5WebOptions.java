/*
 * Holds the settings for an X5-based web browser screen, and only the nested X5Builder can create
 * them. Callers chain setters on the builder. build() then passes the builder's inherited fields
 * and its three X5 callbacks, by position, to the private constructor, which copies each one into
 * the matching field of BaseWebOptions or of this class. After that, the getters read the three
 * callbacks back, and nothing here changes them.
 */
package com.quavivik.browser.option;

import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.X5HJWebBrowserSDK;

import java.util.Map;

public class X5WebOptions extends BaseWebOptions {

    /**
     * Set only by the constructor. It is null when the builder's matching setter was never called,
     * because the builder field keeps its default; the same holds for the two fields below.
     */
    private X5HJWebBrowserSDK.WebViewCallback mWebViewCallback;

    private X5HJWebBrowserSDK.WebViewResourceRequestCallback mWebViewResourceRequestCallback;

    private X5HJWebBrowserSDK.BackPressedCallback mBackPressedCallback;

    /**
     * Private, so X5Builder.build() is the only way in. Parameters are matched purely by position,
     * and several neighbours share the boolean or String type, so swapping two of them in build()
     * still compiles but silently mixes up settings.
     */
    private X5WebOptions(
            boolean isPassBack, boolean isShowLoadingProgressBar, boolean isSkipAccountLogin,
            String tag, String source, boolean isDebugPanelVisible,
            X5HJWebBrowserSDK.WebViewCallback webViewCallback,
            X5HJWebBrowserSDK.WebViewResourceRequestCallback webViewResourceRequestCallback,
            X5HJWebBrowserSDK.BackPressedCallback backPressedCallback,
            BaseWebBrowserJSEvent webBrowserJSEvent,
            boolean isLoadingShowCloseButton, boolean isTransparentBackgroud, Map<String, String> headers
    ) {

        mIsPassBack = isPassBack;
        mIsShowLoadingProgressBar = isShowLoadingProgressBar;
        mIsSkipAccountLogin = isSkipAccountLogin;
        mTag = tag;
        mSource = source;
        mIsDebugPanelVisible = isDebugPanelVisible;
        mWebViewCallback = webViewCallback;
        mWebViewResourceRequestCallback = webViewResourceRequestCallback;
        mBackPressedCallback = backPressedCallback;
        mJSEvent = webBrowserJSEvent;
        mIsLoadingShowCloseButton = isLoadingShowCloseButton;
        mIsTransparentBackground = isTransparentBackgroud;
        // The map reference is stored as given, with no copy, so it is the same object the builder
        // held.
        mHeaders = headers;
    }

    /**
     * Adds the three X5 callbacks to the fields inherited from BaseBuilder. Each setter returns
     * this, so calls can be chained before build().
     */
    public static class X5Builder extends BaseBuilder {

        private X5HJWebBrowserSDK.WebViewCallback mNestedWebViewCallback;

        private X5HJWebBrowserSDK.WebViewResourceRequestCallback mNestedWebViewResourceRequestCallback;

        private X5HJWebBrowserSDK.BackPressedCallback mNestedBackPressedCallback;

        public X5Builder setWebViewCallback(X5HJWebBrowserSDK.WebViewCallback webViewCallback) {
            mNestedWebViewCallback = webViewCallback;
            return this;
        }

        public X5Builder setWebViewResourceRequestCallback(X5HJWebBrowserSDK.WebViewResourceRequestCallback webViewResourceRequestCallback) {
            mNestedWebViewResourceRequestCallback = webViewResourceRequestCallback;
            return this;
        }

        public X5Builder setBackPressedCallback(X5HJWebBrowserSDK.BackPressedCallback backPressedCallback) {
            mNestedBackPressedCallback = backPressedCallback;
            return this;
        }

        @Override
        public X5WebOptions build() {
            // Each call makes a new options object from the builder's current values, so one
            // builder can produce several instances.
            return new X5WebOptions(
                    mNestedIsPassBack,
                    mNestedIsShowLoadingProgressBar,
                    mNestedIsSkipAccountLogin,
                    mNestedTag,
                    mNestedSource,
                    mNestedIsDebugPanelVisible,
                    mNestedWebViewCallback,
                    mNestedWebViewResourceRequestCallback,
                    mNestedBackPressedCallback,
                    mNestedJSEvent,
                    mNestedIsLoadingShowCloseButton,
                    mNestedIsTransparentBackgroud,
                    mHeaders
            );
        }
    }

    /**
     * Returns null when no callback was given to the builder.
     */
    public X5HJWebBrowserSDK.WebViewCallback getWebViewCallback() {
        return mWebViewCallback;
    }

    public X5HJWebBrowserSDK.WebViewResourceRequestCallback getWebViewResourceRequestCallback() {
        return mWebViewResourceRequestCallback;
    }

    public X5HJWebBrowserSDK.BackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }
}
