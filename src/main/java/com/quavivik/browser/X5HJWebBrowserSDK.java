package com.quavivik.browser;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.browser.view.X5HJWebViewActivity;
import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.js.JSEvent;
import com.quavivik.js.intruder.UploadHandler;
import com.quavivik.js.intruder.UploadIntruder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import java.util.Locale;

/**
 * The browser SDK of the X5 web view (the twin of HJWebBrowserSDK): its default options, the
 * app's callbacks for urls and the back key, starting a web page, and notifying open pages.
 */
public class X5HJWebBrowserSDK extends BaseHJWebBrowserSDK {

    private static volatile X5HJWebBrowserSDK sInstance;

    private X5WebBrowserOptions mWebBrowserOptions;

    /**
     * No app callback by default: the layout walks the page's history itself.
     */
    private BackPressedCallback mBackPressedCallback;

    private WebViewCallback mWebViewCallback;

    public X5HJWebBrowserSDK() {
        mWebBrowserOptions = new X5WebBrowserOptions.X5WebBrowserOptionsBuilder()
                .setWebBrowserTitle("")
                .setIsPassBack(false)
                .setIsShareDefaultMenu(true)
                .setIsShowActionBar(true)
                .setIsShowLoadingProgressBar(true)
                .setActionBarOptions(mActionBarOptions)
                .setStatusBarColor(Color.WHITE)
                .setShareCallback(mShareCallback)
                .setResponseShareCallback(mResponseShareCallback)
                .setMiniProgramShareCallback(mMiniProgramShareCallback)
                .build();
    }

    public static X5HJWebBrowserSDK getInstance() {
        if (sInstance == null) {
            synchronized (X5HJWebBrowserSDK.class) {
                if (sInstance == null) {
                    sInstance = new X5HJWebBrowserSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param options the defaults of every page started without its own; null keeps the current
     */
    public void init(Context context, X5WebBrowserOptions options) {
        if (!ImageLoader.getInstance().isInited()) {
            HJImageLoader.initImageLoader(context);
        }
        if (options != null) {
            mWebBrowserOptions = options;
        }
        if (getIsEnableSonic()) {
            createEngine(context);
        }
        mActionBarOptions = mWebBrowserOptions.getActionBarOptions();
        configXUserDomain();
        UploadIntruder.getInstance().setUploadHandler(new UploadHandler() {
            @Override
            public String getUserToken() {
                return AccountIntruder.getInstance().getUserToken();
            }

            @Override
            public String getUploadAppKey() {
                return "YOUR_UPLOAD_APP_KEY";
            }
        });
    }

    /**
     * Every page after this runs on the system web view, even where an X5 core is installed.
     */
    public void setForceSysWebView() {
        QbSdk.forceSysWebView();
    }

    public void start(Context context, String url) {
        start(context, url, new X5WebBrowserJSEvent(), null);
    }

    public void start(Context context, String url, X5WebBrowserOptions options) {
        start(context, url, new X5WebBrowserJSEvent(), options);
    }

    /**
     * Opens the url in a new X5 web page. Without options the page gets the defaults, tagged with
     * its url.
     */
    public <T extends JSEvent> void start(Context context, String url, T jsEvent, X5WebBrowserOptions options) {
        if (options == null) {
            options = new X5WebBrowserOptions.X5WebBrowserOptionsBuilder(mWebBrowserOptions).setTag(url).build();
        }
        X5HJWebViewActivity.start(context, url, jsEvent, options);
    }

    public X5WebBrowserOptions getWebBrowserOptions() {
        return mWebBrowserOptions;
    }

    public WebViewCallback getWebViewCallback() {
        return mWebViewCallback;
    }

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        mWebViewCallback = webViewCallback;
    }

    public BackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    public void setBackPressedCallback(BackPressedCallback backPressedCallback) {
        mBackPressedCallback = backPressedCallback;
    }

    public void notifyJS(String tag, String nameSpace) {
        notifyJS(tag, nameSpace, "");
    }

    /**
     * Fires the event on the page of that tag, if it is open.
     */
    public void notifyJS(String tag, String nameSpace, String data) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag can not be null or empty.");
        }
        X5HJWebView webView = X5WebBrowserInstanceManager.getInstance().getWebView(tag);
        if (webView != null) {
            JSEvent.callJSFireEvent(webView, nameSpace, data);
        }
    }

    /**
     * Fires the event on every open page.
     */
    public void broadcastToJS(String nameSpace, String data) {
        for (X5HJWebView webView : X5WebBrowserInstanceManager.getInstance().getWebViewHashSet()) {
            if (webView != null) {
                JSEvent.callJSFireEvent(webView, nameSpace, data);
            }
        }
    }

    public ShareCallback getShareCallback() {
        return mShareCallback;
    }

    public ResponseShareCallback getResponseShareCallback() {
        return mResponseShareCallback;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public ActionBarOptions getActionBarOptions() {
        return mActionBarOptions;
    }

    /**
     * The back key on a web page: true when the app handled it.
     */
    public interface BackPressedCallback {
        boolean onBackPressed(WebView webView);
    }

    /**
     * A url the page goes to: true when the app takes it instead.
     */
    public interface WebViewCallback {
        boolean shouldOverrideUrlLoading(WebView webView, String url);
    }

    public interface WebViewResourceRequestCallback {
        boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request);
    }
}
