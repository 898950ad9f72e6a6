package com.quavivik.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.js.JSCallback;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's web view on Tencent's X5 WebView (which runs on the system WebView where no X5
 * core is installed): the page's events go to the host's JSWebSettingsCallback, the loading page
 * is shown when a page starts, and the JS bridge's answers run in the page.
 */
public class X5HJWebView extends WebView implements JSCallback {

    private static final String JAVASCRIPT = "javascript:";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View.OnTouchListener> mWebViewOnTouchListenerList = new ArrayList<>();
    private JSWebSettingsCallback mJSWebSettingsCallback;
    private LoadingVisibleCallback mLoadingVisibleCallback;
    private boolean mIsSkipSslError;

    public X5HJWebView(Context context) {
        super(context);
        init();
    }

    public X5HJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(new X5HJWebViewClient());
        setWebChromeClient(new X5HJWebChromeClient());
    }

    public void setJSWebSettingsCallback(JSWebSettingsCallback callback) {
        mJSWebSettingsCallback = callback;
    }

    public void setLoadingVisibleCallback(LoadingVisibleCallback callback) {
        mLoadingVisibleCallback = callback;
    }

    /**
     * Without long press, a long press on the page does nothing (no text selection, no menu).
     */
    public void setSupportLongPress(boolean isSupportLongPress) {
        setOnLongClickListener(isSupportLongPress ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        setLongClickable(isSupportLongPress);
    }

    public void setIsEnableWebViewDebugable(boolean isEnableWebViewDebugable) {
        WebView.setWebContentsDebuggingEnabled(isEnableWebViewDebugable);
    }

    /**
     * With it set, pages whose certificate fails are shown anyway; otherwise they are refused.
     */
    public void setIsSkipSslError(boolean isSkipSslError) {
        mIsSkipSslError = isSkipSslError;
    }

    /**
     * The listeners that the host's own touch listener hands each touch to.
     */
    public List<View.OnTouchListener> getWebViewOnTouchListenerList() {
        return mWebViewOnTouchListenerList;
    }

    public void addWebViewOnTouchListener(View.OnTouchListener listener) {
        mWebViewOnTouchListenerList.add(listener);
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

    /**
     * Shows or hides the host's loading page (the page's service_showLoading and service_hideLoading).
     */
    public void setLoadingVisible(boolean isVisible) {
        if (mLoadingVisibleCallback != null) {
            mLoadingVisibleCallback.setLoadingVisible(isVisible);
        }
    }

    private class X5HJWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            setLoadingVisible(true);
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
            if (mJSWebSettingsCallback != null && request.isForMainFrame()) {
                mJSWebSettingsCallback.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (mIsSkipSslError) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        }

        /**
         * A url that the host takes (a scheme, a login page) does not load here, so its loading
         * page is hidden again.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            boolean overridden = mJSWebSettingsCallback != null
                    && mJSWebSettingsCallback.shouldOverrideUrlLoading(view, request);
            if (overridden) {
                setLoadingVisible(false);
            }
            return overridden;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            return shouldOverrideUrlLoading(view, new WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return Uri.parse(url);
                }

                @Override
                public boolean isForMainFrame() {
                    return true;
                }

                @Override
                public boolean isRedirect() {
                    return false;
                }

                @Override
                public boolean hasGesture() {
                    return true;
                }

                @Override
                public String getMethod() {
                    return "GET";
                }

                @Override
                public java.util.Map<String, String> getRequestHeaders() {
                    return new java.util.HashMap<>();
                }
            });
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

    private class X5HJWebChromeClient extends WebChromeClient {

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
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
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
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (mJSWebSettingsCallback != null) {
                mJSWebSettingsCallback.openFileChooser(valueCallback, acceptType, capture);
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
     * Told when the loading page should show (a page starts) or hide (a url went elsewhere).
     */
    public interface LoadingVisibleCallback {
        void setLoadingVisible(boolean isVisible);
    }

    /**
     * The page's events, for the web view's host; each does nothing (or leaves the default)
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

        default void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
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
