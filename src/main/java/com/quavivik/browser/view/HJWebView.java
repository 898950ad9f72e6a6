package com.quavivik.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivik.js.JSCallback;

/**
 * The browser's web view on the system WebView: JavaScript on, the page's events handed to the
 * JSWebSettingsCallback that its host sets, and the JS bridge's answers run in the page.
 */
public class HJWebView extends WebView implements JSCallback {

    private static final String JAVASCRIPT = "javascript:";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private JSWebSettingsCallback mJSWebSettingsCallback;

    public HJWebView(Context context) {
        super(context);
        init();
    }

    public HJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HJWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new HJWebViewClient());
        setWebChromeClient(new HJWebChromeClient());
    }

    public void setJSWebSettingsCallback(JSWebSettingsCallback callback) {
        mJSWebSettingsCallback = callback;
    }

    public void loadBlank() {
        loadUrl("about:blank");
    }

    /**
     * Runs a "javascript:" url on the main thread, as script, so the page's data is not read as
     * url escapes.
     */
    @Override
    public void onCallJS(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (url.startsWith(JAVASCRIPT)) {
                    evaluateJavascript(url.substring(JAVASCRIPT.length()), null);
                } else {
                    loadUrl(url);
                }
            }
        });
    }

    private class HJWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mJSWebSettingsCallback != null) {
                mJSWebSettingsCallback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mJSWebSettingsCallback != null) {
                mJSWebSettingsCallback.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mJSWebSettingsCallback != null) {
                mJSWebSettingsCallback.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (mJSWebSettingsCallback != null) {
                mJSWebSettingsCallback.onReceivedError(view, request, error);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (mJSWebSettingsCallback != null) {
                mJSWebSettingsCallback.doUpdateVisitedHistory(view, url, isReload);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return mJSWebSettingsCallback != null && mJSWebSettingsCallback.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return mJSWebSettingsCallback != null && (mJSWebSettingsCallback.shouldOverrideUrlLoading(view, request)
                    || mJSWebSettingsCallback.shouldOverrideUrlLoading(view, request.getUrl().toString()));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return mJSWebSettingsCallback == null ? null : mJSWebSettingsCallback.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return mJSWebSettingsCallback == null ? null : mJSWebSettingsCallback.shouldInterceptRequest(view, request);
        }
    }

    private class HJWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mJSWebSettingsCallback != null) {
                mJSWebSettingsCallback.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mJSWebSettingsCallback != null) {
                mJSWebSettingsCallback.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mJSWebSettingsCallback != null && mJSWebSettingsCallback.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return mJSWebSettingsCallback != null && mJSWebSettingsCallback.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mJSWebSettingsCallback != null && mJSWebSettingsCallback.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return mJSWebSettingsCallback != null
                    && mJSWebSettingsCallback.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return mJSWebSettingsCallback != null && mJSWebSettingsCallback.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsTimeout() {
            return mJSWebSettingsCallback == null || mJSWebSettingsCallback.onJsTimeout();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mJSWebSettingsCallback != null) {
                mJSWebSettingsCallback.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (mJSWebSettingsCallback != null) {
                mJSWebSettingsCallback.onHideCustomView();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            return mJSWebSettingsCallback != null
                    && mJSWebSettingsCallback.openFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    /**
     * The page's events, for the web view's host; each does nothing (or leaves WebView's default)
     * unless the host overrides it.
     */
    public interface JSWebSettingsCallback {

        default void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        default void onPageFinished(WebView webView, String url) {
        }

        default void onReceivedTitle(WebView webView, String title) {
        }

        default void onProgressChanged(WebView webView, int newProgress) {
        }

        default void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        default void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        }

        default void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        }

        default boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return false;
        }

        default boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return false;
        }

        default WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return null;
        }

        default WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            return null;
        }

        default boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }

        default boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            return false;
        }

        default boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
            return false;
        }

        default boolean onJsPrompt(WebView webView, String url, String message, String defaultValue,
                JsPromptResult result) {
            return false;
        }

        default boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
            return false;
        }

        default boolean onJsTimeout() {
            return true;
        }

        default void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        }

        default void onHideCustomView() {
        }

        default void openFileChooser(ValueCallback valueCallback) {
        }

        default void openFileChooser(ValueCallback valueCallback, String acceptType) {
        }

        default void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        }

        default boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }
    }
}
