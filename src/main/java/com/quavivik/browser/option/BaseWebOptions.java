package com.quavivik.browser.option;

import com.quavivik.browser.BaseWebBrowserJSEvent;

import java.util.Map;

/**
 * What the web view layer needs of a page's options (WebOptions, X5WebOptions): back handling,
 * the progress bar, whether the account is synced before loading, the tag and source, the debug
 * panel, the JS event, the loading page's close button, the background and the request headers.
 */
public abstract class BaseWebOptions {

    protected boolean mIsPassBack;
    protected boolean mIsShowLoadingProgressBar;
    protected boolean mIsSkipAccountLogin;
    protected String mTag;
    protected String mSource;
    protected boolean mIsDebugPanelVisible;
    protected BaseWebBrowserJSEvent mJSEvent;
    protected boolean mIsLoadingShowCloseButton;
    protected boolean mIsTransparentBackground;
    protected Map<String, String> mHeaders;

    public boolean isPassBack() {
        return mIsPassBack;
    }

    public boolean isSkipAccountLogin() {
        return mIsSkipAccountLogin;
    }

    public boolean isDebugPanelVisible() {
        return mIsDebugPanelVisible;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public abstract static class BaseBuilder {
        protected boolean mNestedIsPassBack;
        protected boolean mNestedIsShowLoadingProgressBar;
        protected boolean mNestedIsSkipAccountLogin;
        protected String mNestedTag;
        protected String mNestedSource;
        protected boolean mNestedIsDebugPanelVisible;
        protected BaseWebBrowserJSEvent mNestedJSEvent;
        protected boolean mNestedIsLoadingShowCloseButton;
        protected boolean mNestedIsTransparentBackgroud;
        protected Map<String, String> mHeaders;

        public BaseBuilder setIsPassBack(boolean isPassBack) {
            mNestedIsPassBack = isPassBack;
            return this;
        }

        public BaseBuilder setIsShowLoadingProgressBar(boolean isShowLoadingProgressBar) {
            mNestedIsShowLoadingProgressBar = isShowLoadingProgressBar;
            return this;
        }

        public BaseBuilder setIsSkipAccountLogin(boolean isSkipAccountLogin) {
            mNestedIsSkipAccountLogin = isSkipAccountLogin;
            return this;
        }

        public BaseBuilder setTag(String tag) {
            mNestedTag = tag;
            return this;
        }

        public BaseBuilder setSource(String source) {
            mNestedSource = source;
            return this;
        }

        public BaseBuilder setDebugPanelVisible(boolean isDebugPanelVisible) {
            mNestedIsDebugPanelVisible = isDebugPanelVisible;
            return this;
        }

        public BaseBuilder setJSEvent(BaseWebBrowserJSEvent jsEvent) {
            mNestedJSEvent = jsEvent;
            return this;
        }

        public BaseBuilder setIsShowLoadingCloseButton(boolean isShowLoadingCloseButton) {
            mNestedIsLoadingShowCloseButton = isShowLoadingCloseButton;
            return this;
        }

        public BaseBuilder setIsTransparentBackground(boolean isTransparentBackground) {
            mNestedIsTransparentBackgroud = isTransparentBackground;
            return this;
        }

        public BaseBuilder setHeaders(Map<String, String> headers) {
            mHeaders = headers;
            return this;
        }

        public abstract BaseWebOptions build();
    }
}
