/*
 * Abstract Cordova-hosting activity that shows pages in a CordovaWebView with a loading bar and
 * error page, and serves as the CordovaInterface. onCreate goes through PermissionAspect like
 * BaseActivity; its body then initialises Cordova Config and creates the SchemeAction used for app
 * links. Subclasses call initCordovaView after their layout is set; it finds the views and
 * installs the settings, WebViewClient and ChromeClient. The error callbacks set isLoadingError,
 * and onPageFinished reads it to choose between page and error view, then calls callClient. The
 * refresh button clears the flag. Links with the app scheme and host go to SchemeAction, and
 * source-anchor taps open an external browser.
 */
package com.quavivik.ralnotor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.browse.WebActivity;
import com.quavivik.browse.widgets.LoadingBar;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SchemeConfig;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.module.scheme.SchemeAction;
import com.quavivik.ralnotor.module.scheme.SchemeActionCommonCallback;
import com.quavivik.ralnotor.utils.DialogUtils;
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
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *
 * 浏览器基类
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseWebActivity extends SlideActivity implements CordovaInterface {
    private static final String URL_NOT_EXIST = "/404";
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * 加载webView使用的Plugin工具类
     */
    protected CordovaWebView webView = null;

    protected LoadingBar loadingBar;

    /**
     * 错误页
     */
    protected View errorPage = null;

    protected ScriptInterfaceAPI interfaceAPI = null;
    private Button bt_refresh;
    private String defaultAgent;

    /**
     * Created per activity and handed to Cordova plugins through getThreadPool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    static {
        // Sets ajc$tjp_0 at class load, before the first onCreate builds its join point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseWebActivity.java", BaseWebActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.quavivik.ralnotor.activity.BaseWebActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 74);
    }

    /**
     * Order matters: the base onCreate first, then Config.init, then mSchemeAction. The app-link
     * branch of shouldOverrideUrlLoading uses mSchemeAction, which is set only if the advice
     * proceeds.
     */
    static final void onCreate_aroundBody0(BaseWebActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
        Config.init(activity);
        activity.mSchemeAction = new SchemeAction(new SchemeActionCommonCallback(activity));
    }

    // onCreate runs through PermissionAspect's around advice
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            // Same closure hand-off as BaseActivity; the body above runs only through the
            // closure's run.
            aspect.adviceOnActivityCreate(new BaseWebActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Call after the layout holding loading_bar, error_page, webView and refresh is set, or
     * webView is null and getSettings throws.
     */
    protected void initCordovaView() {
        loadingBar = (LoadingBar) this.findViewById(R.id.loading_bar);
        errorPage = this.findViewById(R.id.error_page);
        webView = (CordovaWebView) this.findViewById(R.id.webView);
        bt_refresh = (Button) findViewById(R.id.refresh);

        // Captured once, before any initCordovaWebView call. Refresh re-runs that method with this
        // stored value, so the runtime prefix is never prepended twice.
        defaultAgent = webView.getSettings().getUserAgentString();
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-applies settings and clients, then reloads. The flag is cleared so the next
                // onPageFinished shows the page unless an error callback sets it again.
                initCordovaWebView(webView);
                webView.reload();
                isLoadingError = false;
            }
        });

        initCordovaWebView(webView);
    }

    @SuppressLint("NewApi")
    protected void initCordovaWebView(final CordovaWebView cordovaWebView) {

        WebSettings webSettings = cordovaWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // With no cache and app cache off, each load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The runtime agent is followed directly by the stock agent; no separator is added here.
        webSettings.setUserAgentString(RunTimeManager.instance().getUserAgent() + defaultAgent);
        webSettings.setAppCacheEnabled(false);
        cordovaWebView.setWebViewClient(new CordovaWebViewClient(this, cordovaWebView) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // While a page loads, the web view is hidden and the loading bar shown; the error
                // page is left as it was.
                super.onPageStarted(webView, url, bitmap);
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
                cordovaWebView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                // isLoadingError was set by an error callback earlier in this load, or cleared by
                // refresh.
                if (isLoadingError) {
                    cordovaWebView.setVisibility(View.GONE);
                    errorPage.setVisibility(View.VISIBLE);
                } else {
                    cordovaWebView.setVisibility(View.VISIBLE);
                    errorPage.setVisibility(View.GONE);
                }

                // Sent after every finished load, including failed ones; see callClient for the
                // exact script.
                callClient("loadPageFinish", "");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for a null or empty url stops the WebView from loading it.
                if (TextUtils.isEmpty(url))
                    return true;

                // Prefix match on SCHEME + "://" + HOST. These links are routed to SchemeAction
                // and never loaded in the WebView.
                if (url.startsWith(SchemeConfig.SCHEME + "://" + SchemeConfig.HOST)) {
                    mSchemeAction.gotoTarget(Uri.parse(url), null);
                    return true;
                } else {

                    WebView.HitTestResult hitResult = view.getHitTestResult();
                    // With no hit test result, the WebView loads the url itself.
                    if (null == hitResult)
                        return false;
                    int hitType = hitResult.getType();
                    /*
                     * 超链接类型 0 UNKNOWN_TYPE
					 * 蓝色下划线 1 ANCHOR_TYPE
					 * 电话 2 PHONE_TYPE
					 * 图片 5 IMAGE_TYPE
					 * 邮件 4 EMAIL_TYPE
					 * 新链接URL 7 SRC_ANCHOR_TYPE
					 */
                    if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                        gotoBrowser(url);
                        return true;
                    } else if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false;
                    }
                }

                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Hides the loading bar and sets the flag, so the following onPageFinished keeps
                // the error page shown.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                errorPage.setVisibility(View.VISIBLE);
                cordovaWebView.setVisibility(View.GONE);
                isLoadingError = true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Same handling as the SSL case: error page shown and flag set for onPageFinished.
                super.onReceivedError(webView, i, s, s1);
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }

                errorPage.setVisibility(View.VISIBLE);
                cordovaWebView.setVisibility(View.GONE);
                isLoadingError = true;
            }
        });
        cordovaWebView.setWebChromeClient(new CordovaChromeClient(this, cordovaWebView) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (null != loadingBar) {
                    // Forwards the WebView's progress, 0 to 100, straight to the bar.
                    loadingBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                // Returning true tells the WebView that the app owns the dialog. OK confirms the
                // JsResult and cancel cancels it, so the page's confirm() gets true or false.
                DialogUtils.showCommonAlertDialog(BaseWebActivity.this, message,
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        new CommonDialogCallback() {
                            @Override
                            public void doPositiveAction() {
                                result.confirm();
                            }

                            @Override
                            public void doNegativeAction() {
                                result.cancel();
                            }
                        });
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Alerts use the same two-button dialog. Either button settles the JsResult, so
                // the page's alert() call returns.
                DialogUtils.showCommonAlertDialog(BaseWebActivity.this, message,
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        new CommonDialogCallback() {
                            @Override
                            public void doPositiveAction() {
                                result.confirm();
                            }

                            @Override
                            public void doNegativeAction() {
                                result.cancel();
                            }
                        });
                return true;
            }

        });
    }

    /**
     * Opens the url in whatever app handles ACTION_VIEW. If parsing or starting fails, the
     * exception is printed and nothing opens.
     */
    private void gotoBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void executeShouldOverrideUrlLoading(WebView webView, String url);

    @Override
    protected void onDestroy() {
        // After super.onDestroy, the web view is destroyed and then stopped. Exceptions from
        // either call are caught and printed.
        super.onDestroy();
        try {
            if (webView != null) {
                webView.handleDestroy();
                webView.stopLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Activity getActivity() {
        // Cordova gets this activity as its host.
        return this;
    }

    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int i) {

    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {

    }

    @Override
    public ExecutorService getThreadPool() {
        return this.threadPool;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * Both values are escaped and placed inside single quotes, so a quote or line break in either
     * stays inside the literal. An empty js passes ''.
     */
    public void callClient(final String hedName, final String js) {
        // Dropped when webView is not set yet, i.e. before initCordovaView. Example:
        // callClient("loadPageFinish", "") loads javascript:InvokeScript('loadPageFinish','').
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The check is repeated because the post runs later on the UI thread.
                    if (webView != null)
                        webView.loadUrl("javascript:InvokeScript('" + WebActivity.escapeForScript(hedName) + "','" + WebActivity.escapeForScript(js) + "');");
                }
            });
        }
    }

    /**
     * Set in the advised onCreate body; read only by the app-link branch of
     * shouldOverrideUrlLoading.
     */
    private SchemeAction mSchemeAction;

    /**
     * Starts false. The SSL and load error callbacks set it; refresh clears it; onPageFinished
     * reads it.
     */
    protected boolean isLoadingError;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Throws the advice's Throwable unchanged, checked ones included, with no wrapping.
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        // Calls SlideActivity.onCreate; reached only from onCreate_aroundBody0.
        super.onCreate(savedInstanceState);
    }
}
