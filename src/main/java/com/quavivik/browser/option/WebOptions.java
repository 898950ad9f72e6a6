/*
 * Builds the options used to open an H5 page: the inherited flags plus three callbacks, one for
 * the WebView, one for resource requests and one for back presses. A caller sets values on the
 * Builder, whose setters return the builder so calls can be chained, and build passes them all by
 * position into the private constructor. The constructor assigns the inherited flags and keeps the
 * three callbacks, which have no setters here, so each is fixed once built. A callback left unset
 * stays null, and its getter returns null.
 */
package com.quavivik.browser.option;

import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.HJWebBrowserSDK;

/**
 * H5 打开 Options 配置类
 */
public class WebOptions extends BaseWebOptions {

    private HJWebBrowserSDK.WebViewCallback mWebViewCallback;

    private HJWebBrowserSDK.WebViewResourceRequestCallback mWebViewResourceRequestCallback;

    private HJWebBrowserSDK.BackPressedCallback mBackPressedCallback;

    /**
     * Private, so only the Builder creates instances. Several parameters are booleans next to each
     * other, so the argument order in build must match this list exactly; swapping two of them
     * compiles without error and silently swaps the settings.
     */
    private WebOptions(boolean isPassBack, boolean isShowLoadingProgressBar, boolean isSkipAccountLogin,
                       String tag, String source, boolean isDebugPanelVisible, HJWebBrowserSDK.WebViewCallback webViewCallback,
                       HJWebBrowserSDK.WebViewResourceRequestCallback webViewResourceRequestCallback,
                       HJWebBrowserSDK.BackPressedCallback backPressedCallback,
                       BaseWebBrowserJSEvent jsEvent,
                       boolean isLoadingShowCloseButton, boolean isTransparentBackground) {
        this.mIsPassBack = isPassBack;
        this.mIsShowLoadingProgressBar = isShowLoadingProgressBar;
        this.mIsSkipAccountLogin = isSkipAccountLogin;
        this.mTag = tag;
        this.mSource = source;
        this.mIsDebugPanelVisible = isDebugPanelVisible;
        this.mWebViewCallback = webViewCallback;
        this.mWebViewResourceRequestCallback = webViewResourceRequestCallback;
        this.mBackPressedCallback = backPressedCallback;
        this.mJSEvent = jsEvent;
        this.mIsLoadingShowCloseButton = isLoadingShowCloseButton;
        this.mIsTransparentBackground = isTransparentBackground;
    }

    public HJWebBrowserSDK.WebViewCallback getWebViewCallback() {
        return mWebViewCallback;
    }

    public HJWebBrowserSDK.WebViewResourceRequestCallback getWebViewResourceRequestCallback() {
        return mWebViewResourceRequestCallback;
    }

    public HJWebBrowserSDK.BackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }


    /**
     * Adds the three callbacks to the inherited builder fields.
     */
    public static class Builder extends BaseWebOptions.BaseBuilder {
        private HJWebBrowserSDK.WebViewCallback mNestedWebViewCallback;

        private HJWebBrowserSDK.WebViewResourceRequestCallback mNestedWebViewResourceRequestCallback;

        private HJWebBrowserSDK.BackPressedCallback mNestedBackPressedCallback;

        public Builder setWebViewCallback(HJWebBrowserSDK.WebViewCallback nestedWebViewCallback) {
            this.mNestedWebViewCallback = nestedWebViewCallback;
            return this;
        }

        public Builder setWebViewResourceRequestCallback(HJWebBrowserSDK.WebViewResourceRequestCallback webViewResourceRequestCallback) {
            this.mNestedWebViewResourceRequestCallback = webViewResourceRequestCallback;
            return this;
        }

        public Builder setBackPressedCallback(HJWebBrowserSDK.BackPressedCallback backPressedCallback) {
            this.mNestedBackPressedCallback = backPressedCallback;
            return this;
        }

        @Override
        public WebOptions build() {
            // Makes a new instance on each call, but the callbacks and the JS event are passed by
            // reference, so every instance built from one builder shares those objects.
            return new WebOptions(mNestedIsPassBack, mNestedIsShowLoadingProgressBar,
                    mNestedIsSkipAccountLogin, mNestedTag, mNestedSource, mNestedIsDebugPanelVisible,
                    mNestedWebViewCallback, mNestedWebViewResourceRequestCallback, mNestedBackPressedCallback,
                    mNestedJSEvent, mNestedIsLoadingShowCloseButton, mNestedIsTransparentBackgroud);
        }
    }

}
