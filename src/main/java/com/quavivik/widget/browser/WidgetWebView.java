/*
 * Loads a widget into a web view: open() asks WidgetAPI for the widget's manifest by key, reports
 * start, success or failure to an OnWidgetOpenListener, and on success loads the manifest's entry
 * page. A wrapping WebViewClient, installed by every constructor, turns page events into
 * OnWidgetStatusListener calls and drops the back history once the entry page is recorded. The
 * key, the open result and the entry page are kept, so reload() can either return to the entry
 * page or repeat the whole request. SimpleWebViewCallback supplies do-nothing defaults for the JS
 * settings callbacks.
 */
package com.quavivik.widget.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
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

import com.quavivik.browser.view.HJWebView;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;
import com.quavivik.widget.WidgetAPI;
import com.quavivik.widget.response.WidgetManifest;
import com.quavivik.widget.response.WidgetResponse;

import java.util.Map;

public class WidgetWebView extends HJWebView {

    /**
     * A single listener that is replaced on each set; WidgetView installs its own wrapper here.
     */
    private OnWidgetOpenListener openListener;

    private String key; //微件key
    /**
     * False from the start of each open until a manifest with data arrives. reload() uses it to
     * choose between loading a page and requesting the manifest again.
     */
    private boolean openSuccess; //微件是否获取成功

    /**
     * Kept after a successful open, so that reload() returns to this page and
     * doUpdateVisitedHistory knows when to clear the history.
     */
    private String entryPage = null; //微件入口地址，来自API

    private OnWidgetStatusListener statusListener;
    /**
     * Reset at each page start, set by a main-frame error and checked at page finish, so a failed
     * page never also reports success.
     */
    private boolean loadFailed; //当前页面是否加载失败
    /**
     * Set when a widget opens: once its entry page is in the history, the pages before it (the
     * previous widget's) are forgotten.
     */
    private boolean needClearHistory;

    public WidgetWebView(Context context) {
        super(context);
        watchPageStatus();
    }

    public WidgetWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchPageStatus();
    }

    public WidgetWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        watchPageStatus();
    }

    /**
     * Only passes the callback to HJWebView; it is public so WidgetView can forward a
     * SimpleWebViewCallback.
     */
    public void setJSWebSettingsCallback(SimpleWebViewCallback callback) {
        super.setJSWebSettingsCallback(callback);
    }

    public interface OnWidgetOpenListener {
        void onWidgetOpenStarted(String id);
        void onWidgetOpenSuccess(WidgetManifest mainFest);
        void onWidgetOpenFailed(int statusCode, WidgetResponse response, Map<String, String> headers, boolean cacheHit, long cacheInvalidTime, String error);
    }

    public void setWidgetOpenListener(OnWidgetOpenListener openListener) {
        this.openListener = openListener;
    }

    public void setWidgetStatusListener(OnWidgetStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Puts a client before the browser's own one that tells the status listener how the page
     * loads: started, then loaded, or failed (a main-frame error).
     */
    private void watchPageStatus() {
        // The client in place before this one is captured here. Each override below passes the
        // event on to it, and the shouldOverride and shouldIntercept methods only pass their
        // results through.
        final WebViewClient client = getWebViewClient();
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadFailed = false;
                client.onPageStarted(view, url, favicon);
                if (statusListener != null) {
                    statusListener.onLoadStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
                // Example: a host lookup failure calls onReceivedError, which sets loadFailed, so
                // the onPageFinished that follows stays silent and the listener hears only
                // onLoadFailed.
                if (!loadFailed && statusListener != null) {
                    statusListener.onLoadSuccess(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older signature reports every error it receives as a page failure, with no
                // main-frame check.
                client.onReceivedError(view, errorCode, description, failingUrl);
                onLoadFailed(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                client.onReceivedError(view, request, error);
                // Errors for subresources such as images or scripts still reach the old client but
                // do not mark the page as failed.
                if (request.isForMainFrame()) {
                    onLoadFailed(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                            request.getUrl().toString());
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                client.doUpdateVisitedHistory(view, url, isReload);
                // Matches the entry page by exact URL text only; a URL that differs leaves the
                // flag set until a later exact match. Clearing at this point keeps back navigation
                // from returning to pages loaded before the entry page, such as the blank
                // placeholder.
                if (needClearHistory && TextUtils.equals(url, entryPage)) {
                    needClearHistory = false;
                    view.clearHistory();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return client.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return client.shouldInterceptRequest(view, request);
            }
        });
    }

    /**
     * Both error overloads use this, so either one marks the page as failed and notifies the
     * listener.
     */
    private void onLoadFailed(WebView view, int errorCode, String description, String failingUrl) {
        loadFailed = true;
        if (statusListener != null) {
            statusListener.onLoadFailed(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 重写reload方法，如果微件正常打开，则跳转到entryPage，否则根据key重新获取次微件配置。
     */
    @Override
    public void reload() {
        // Example: after opening with entry page E, the user moves to E/sub, and reload then loads
        // E again rather than E/sub. Only an empty entry page falls back to a plain WebView
        // reload.
        if (openSuccess) {
            if (TextUtils.isEmpty(entryPage)) {
                super.reload();
            }else {
                loadUrl(entryPage);
            }
        } else {
            // After a failed or unfinished open, the manifest request is repeated with the stored
            // key.
            open(getContext(), key);
        }
    }

    public void open(final Context context, final String id) {
        key = id;
        openSuccess = false;
        
        // Clears the previous widget's page while the manifest request runs.
        loadUrl("about:blank");
        WidgetAPI.requestWidgetUrl(context, id, new RestVolleyCallback<WidgetResponse>() {

            @Override
            public void onStart(RestVolleyRequest baseRequest) {
                super.onStart(baseRequest);

                if (openListener != null) {
                    openListener.onWidgetOpenStarted(id);
                }
            }

            @Override
            public void onSuccess(int statusCode, WidgetResponse responseData, Map<String, String> headers, boolean isCacheData, long cacheInvalidTime, String rawData) {
                // A response without data is handled as a failure, and rawData is passed on as the
                // error text.
                if (responseData == null || responseData.getData() == null) {
                    onFail(statusCode, responseData, headers, isCacheData, cacheInvalidTime, rawData);
                    return;
                }
                WidgetManifest manifest = responseData.getData();

                // The flag is raised before the listener runs and before the entry page loads, so
                // the entry page's own history entry is the one that clears it.
                needClearHistory = true;
                openSuccess = true;

                if (WidgetWebView.this.openListener != null) {
                    WidgetWebView.this.openListener.onWidgetOpenSuccess(manifest);
                }

                // Assigned after the listener runs, so WidgetView's blank or transparent
                // placeholder load is issued before this entry page load.
                entryPage = responseData.getData().getEntryPage();
                // 加载 entryPage 至 WebView 中
                loadUrl(entryPage);
            }

            @Override
            public void onFail(int statusCode, WidgetResponse errResponse, Map<String, String> headers, boolean isCacheData, long cacheInvalidTime, String error) {
                // The key stays set, so a later reload() tries the same widget again.
                openSuccess = false;

                if (WidgetWebView.this.openListener != null) {
                    WidgetWebView.this.openListener.onWidgetOpenFailed(statusCode, errResponse, headers, isCacheData, cacheInvalidTime, error);
                }
            }
        });
    }

    /**
     * 加载空白页
     */
    public void loadBlank() {
        loadUrl("about:blank");
    }

    /**
     * 加载透明背景
     */
    public void loadTransparent() {
        String transparentBackground = "<!doctype html><html><body style=\"background: transparent; margin: 0; padding: 0;\"></body></html>";
        // An empty page whose body is transparent, with no margin or padding, so the web view's
        // transparent background shows through.
        loadDataWithBaseURL(null, transparentBackground, "text/html", "utf-8", null);
    }

    /**
     * 销毁WebView
     */
    public void destroyWebView(){
        // Blanks the page and pauses it before destroy. WidgetView.destroyWidget detaches the view
        // before calling this.
        loadBlank();
        onPause();
        removeAllViews();
        destroy();
    }

    /**
     * 透传用的改版WebViewClient
     */
    public static abstract class SimpleWebViewCallback implements JSWebSettingsCallback {
    
        /**
         * Every hook in this class is empty or returns false or null, so a subclass overrides only
         * the hooks it needs.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {

        }
    
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {

        }
    
        @Override
        public void onPageFinished(WebView webView, String url) {

        }
    
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

        }
    
        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {

        }
    
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return false;
        }
    
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest req) {
            return null;
        }
    
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return null;
        }
    
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            return false;
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
            return false;
        }
    
        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            return false;
        }
    
        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            return false;
        }

        @Override
        public boolean onJsTimeout() {
            return false;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {

        }

        @Override
        public void onHideCustomView() {

        }


        @Override
        public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }

        /**
         * These overloads return nothing and do nothing, so the callback passed in gets no answer
         * unless a subclass overrides them.
         */
        @Override
        public void openFileChooser(ValueCallback valueCallback) {

        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {

        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {

        }

    }

}
