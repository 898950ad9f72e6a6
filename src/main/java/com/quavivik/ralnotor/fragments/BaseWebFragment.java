/*
 * Base for fragments that show a page in a CordovaWebView inside a pull-to-refresh scroll view,
 * switching between a loading page, the web content and an error page. onCreateView only parses
 * the Cordova configuration, builds the SchemeAction and returns null. A subclass therefore
 * inflates its own layout and passes it to initCordovaView, which binds the views and configures
 * the web view's settings, page client and chrome client. The page client's error callbacks set
 * isLoadingError, and onPageFinished reads that flag to decide between content and error page.
 * Links using the app scheme go to SchemeAction, tapped anchors open externally, and callClient
 * pushes native actions into the page.
 */
package com.quavivik.ralnotor.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quavivik.browse.WebActivity;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.module.scheme.SchemeAction;
import com.quavivik.ralnotor.module.scheme.SchemeActionCommonCallback;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.widget.ScriptInterfaceAPI;
import com.quavivik.framework.app.RunTimeManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseWebFragment extends BaseFragment implements CordovaInterface {
    private final static String TAG = BaseWebFragment.class.getSimpleName();
    private final static String URL_NOT_EXIST="/404";
    /**
     * Handed to Cordova plugins through getThreadPool. A cached pool creates threads on demand and
     * reuses idle ones, one pool per fragment instance.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    protected CordovaWebView webView = null;
    protected PullToRefreshScrollView mPullRefreshScrollView;

    protected View loadingPage = null;
    protected View errorPage = null;
    private Button bt_refresh;
    protected boolean isFirstLoad = true;
    protected boolean isLoadingError;
    private SchemeAction mSchemeAction;
    
    protected ScriptInterfaceAPI interfaceAPI = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //解析Cordova配置文件
        Config.init(getActivity());
        // Built before any page loads, because shouldOverrideUrlLoading hands app-scheme links to
        // it.
        mSchemeAction = new SchemeAction(
                new SchemeActionCommonCallback(getActivity()));
        // The returned view is null, so the fragment has no UI unless a subclass override returns
        // its own inflated layout.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁view
        try {
            if (webView != null) {
                // Any exception while tearing down the web view is printed and swallowed, so the
                // fragment's destruction still completes.
                webView.handleDestroy();
                webView.stopLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * @return ExecutorService
     */
    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent,
            int requestCode) {
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin paramCordovaPlugin) {
    }

    // Passes an action and its JSON data to the page's InvokeScript function
    public void callClient(final String action, final String json) {
        // The script is posted to the web view's queue because WebView calls must run on the UI
        // thread, which lets callers use this method from any thread. Both values pass through
        // escapeForScript before being placed inside single-quoted JavaScript literals, giving a
        // URL of the form javascript:InvokeScript('<action>','<json>');.
        if (webView != null) {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    // Checked again because the field is read when the runnable executes, not when
                    // it was posted.
                    if (webView != null) {
                        webView.loadUrl("javascript:InvokeScript('" + WebActivity.escapeForScript(action) + "','" + WebActivity.escapeForScript(json) + "');");
                    }
                }
            });
        }
    }

    protected void initCordovaView(View v) {
        loadingPage = v.findViewById(R.id.loading_view);
        mPullRefreshScrollView = (PullToRefreshScrollView)v.findViewById(R.id.pull_refresh_scrollview);
        errorPage = v.findViewById(R.id.error_page);
        webView = (CordovaWebView)v.findViewById(R.id.webView);
        bt_refresh = (Button)v.findViewById(R.id.refresh);
        // The refresh button starts a pull-to-refresh and clears the error flag, so the next
        // finished load can show the content again.
        bt_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPullRefreshScrollView.setRefreshing();
                isLoadingError = false;
            }
        });
        initCordovaWebView(webView);
    }

    protected void initCordovaWebView(final CordovaWebView cordovaWebView) {
    	
        WebSettings webSettings = cordovaWebView.getSettings();
        // JavaScript is needed for the page bridge and the InvokeScript calls. Caching is off
        // through both the HTTP cache mode and the app cache, so each load goes to the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String UserAgent =  webSettings.getUserAgentString();
        // The app's user agent is prepended to the WebView default with no separator. For example,
        // "App/1" and "Mozilla/5.0 ..." become "App/1Mozilla/5.0 ...".
        webSettings.setUserAgentString(RunTimeManager.instance().getUserAgent()
                + UserAgent);
        webSettings.setAppCacheEnabled(false);

        // Initial state before the first page: content hidden, loading page shown, and both flags
        // reset.
        cordovaWebView.setVisibility(View.GONE);
        loadingPage.setVisibility(View.VISIBLE);
        isFirstLoad = true;
        isLoadingError = false;
        cordovaWebView.setWebViewClient(new CordovaWebViewClient(this, cordovaWebView) {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                LogUtils.d(TAG, "onPageStarted:" + url);
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                LogUtils.d(TAG, "onPageFinished:" + url);
                super.onPageFinished(webView, url);
                // Any finished load ends the pull-to-refresh spinner, whether it succeeded or
                // failed.
                if (mPullRefreshScrollView != null) {
                    mPullRefreshScrollView.onRefreshComplete();
                }
                // When an error callback has run for this load, the flag keeps the error page up
                // instead of revealing the failed content.
                if (isLoadingError) {
                    cordovaWebView.setVisibility(View.GONE);
                    loadingPage.setVisibility(View.GONE);
                    errorPage.setVisibility(View.VISIBLE);
                } else {
                    // isFirstLoad becomes false only after a load finishes without error.
                    isFirstLoad = false;
                    cordovaWebView.setVisibility(View.VISIBLE);
                    loadingPage.setVisibility(View.GONE);
                    errorPage.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(TAG, "shouldOverrideUrlLoading:" + url);
                // Empty URLs are swallowed, because returning true stops the WebView from loading
                // them.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                // App-scheme links never reach the WebView. Both the parsed Uri and the raw string
                // go to SchemeAction.
                if (url.startsWith("examplescheme://app.example")) {
                    mSchemeAction.gotoTarget(Uri.parse(url), url);
                    return true;
                }
                // Only a navigation whose hit test reports a tapped anchor is sent to an external
                // app. Any other type, or a missing hit-test result, returns false so the WebView
                // loads the URL itself.
                WebView.HitTestResult result = view.getHitTestResult();
                if (result == null) {
                    return false;
                }
                int type = result.getType();
                if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    gotoBrowser(url);
                    return true;
                } else if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                } else {
                	return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.d(TAG, "onReceivedSslError");
                // The superclass handler runs first. Then the error page replaces both the content
                // and the loading page, and the flag is set for onPageFinished.
                super.onReceivedSslError(view, handler, error);
                errorPage.setVisibility(View.VISIBLE);
                loadingPage.setVisibility(View.GONE);
                cordovaWebView.setVisibility(View.GONE);
                isLoadingError = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                LogUtils.d(TAG, "onReceivedError:" + failingUrl);
                // Same switch as in the SSL case, so an ordinary load failure also leaves the
                // error page showing after the page finishes.
                super.onReceivedError(view, errorCode, description, failingUrl);
                errorPage.setVisibility(View.VISIBLE);
                loadingPage.setVisibility(View.GONE);
                cordovaWebView.setVisibility(View.GONE);
                isLoadingError = true;
            }
        });

        cordovaWebView.setWebChromeClient(new CordovaChromeClient(this, cordovaWebView) {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                    final JsResult result) {
                // Returning true tells the WebView that the app shows the dialog itself. The
                // JavaScript call stays blocked until showAlertDialog confirms or cancels the
                // JsResult.
                showAlertDialog(message, result);
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Alerts reuse the same two-button dialog, so an alert also offers a cancel
                // button.
                showAlertDialog(message, result);
                return true;
            }
        });
    }

    private void showAlertDialog(String message, final JsResult result) {
        // The positive action maps to JsResult.confirm, which makes window.confirm return true.
        // The negative action maps to cancel, which returns false.
        DialogUtils.showCommonAlertDialog(getActivity(), message,
                getString(R.string.ok), getString(R.string.cancel), new CommonDialogCallback() {

                    @Override
                    public void doPositiveAction() {
                        result.confirm();
                    }

                    @Override
                    public void doNegativeAction() {
                        result.cancel();
                    }
                });
    }

    private void gotoBrowser(String slink) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A failure such as no app being able to handle the URL is printed and ignored, and the
        // page stays where it was.
        try {
            intent.setData(Uri.parse(slink));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public abstract void executeShouldOverrideUrlLoading(WebView view, String url);
}
