/*
 * Acts as the process-wide entry point of the web browser: one lazily created instance holds the
 * default options, sets up image loading, the upload handler and the X5 browser in init, and opens
 * pages through start. A call to start without options rebuilds them from the defaults, with the
 * URL as tag. Later lookups such as loadUrl, notifyJS and getFragmentWebBrowserOptions find
 * WebViews and options in WebBrowserInstanceManager by tag. Calling init before start lets the
 * defaults come from the caller's options, but start also works on the constructor defaults alone.
 * The default back-press handler skips history entries that repeat the current URL.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.browser.util.X5WebViewUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.intruder.UploadHandler;
import com.quavivik.js.intruder.UploadIntruder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

/**
 * WebBrowser主SDK初始化类
 */
public class HJWebBrowserSDK extends BaseHJWebBrowserSDK {

    /**
     * Double-checked locking in getInstance relies on volatile, so other threads see a fully
     * constructed instance.
     */
    private static volatile HJWebBrowserSDK sInstance;

    /**
     * {@link #start}开始时传入的Options
     */
    private WebBrowserOptions mLastWebBrowserOptions;

    /**
     * 自定义信息
     * <p>
     * 定义Web默认的WebBrowserOptions实现，方便使用
     * <p>
     * 可以通过{@link #init(Context, WebBrowserOptions)}进行初始化或者赋值
     */
    private WebBrowserOptions mWebBrowserOptions;

    /**
     * 拦截请求回调
     */
    private WebViewCallback mWebViewCallback;

    /**
     * 返回事件处理
     */
    private BackPressedCallback mBackPressedCallback = new BackPressedCallback() {
        // Default back handling for the page, wired into the default options by the constructor.
        @Override
        public boolean onBackPressed(WebView webView, Context context) {
            // A null WebView returns false so the caller handles back itself; every other path,
            // including ones that do nothing, returns true.
            if (webView == null) return false;

            // 此处针对相同URL进行返回进行特殊处理
            String currentUrl = webView.getUrl();

            if (webView.canGoBack()) {
                // Works on a snapshot of the history, so the indexes below stay fixed while
                // navigation happens.
                WebBackForwardList webBackForwardList = webView.copyBackForwardList();

                // With a null list or a current index of 0 nothing is done, yet true is still
                // returned and the page stays open.
                if (webBackForwardList != null && webBackForwardList
                        .getCurrentIndex() > 0) {

                    // The scan starts at the last history entry, not at getCurrentIndex, and walks
                    // toward index 0.
                    int currentIndex = webBackForwardList.getSize() - 1;
                    int tryIndex = 0;

                    while (currentIndex >= 0 && currentIndex < webBackForwardList.getSize()) {
                        WebHistoryItem webHistoryItem = webBackForwardList
                                .getItemAtIndex(currentIndex);

                        // A null history item yields a null URL, which matches only when the
                        // current URL is also null.
                        String historyUrl = webHistoryItem != null ? webHistoryItem
                                .getUrl() : null;

                        // Example: history A, B, B, B with current URL B gives matches at indexes
                        // 3, 2 and 1, then A stops the loop with tryIndex 3.
                        if (TextUtils.equals(historyUrl, currentUrl)) {
                            tryIndex++;
                            currentIndex--;
                            continue;
                        } else {
                            break;
                        }
                    }

                    if (tryIndex > 0) {
                        // When every entry equals the current URL, for example B, B with tryIndex
                        // 2 and size 2, there is no distinct page to return to, so an Activity
                        // context is finished instead.
                        if (tryIndex == webBackForwardList.getSize()) {
                            if (context instanceof Activity) {
                                Activity activity = (Activity) context;
                                activity.finish();
                            }
                        } else {
                            // Jumps back tryIndex steps in one move, so A, B, B, B lands on A from
                            // the last entry rather than on another copy of B.
                            webView.goBackOrForward(-tryIndex);

                            // One removePath per skipped entry, keyed by the WebView hash code and
                            // the URL being left.
                            for (int i = 0; i < tryIndex; i++) {
                                X5WebViewUtils.removePath(String.valueOf(webView.hashCode
                                        ()), currentUrl);
                            }
                        }
                    } else {
                        // The last entry differs from the current URL, so a single step back and
                        // one removePath are enough.
                        webView.goBack();
                        X5WebViewUtils.removePath(String.valueOf(webView.hashCode()), currentUrl);
                    }
                }
            } else {
                // No back history: an Activity context is finished; any other context leaves the
                // page open while still returning true.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            }

            return true;
        }
    };

    /**
     * The field initializer of mBackPressedCallback runs before this body, so the builder receives
     * a non-null handler; mActionBarOptions and the share callbacks are read from the base class
     * at this moment.
     */
    public HJWebBrowserSDK() {

        mWebViewCallback = null;

        // These defaults hold the callback objects themselves, so later setWebViewCallback or
        // setBackPressedCallback calls do not change the options built here.
        mWebBrowserOptions = new WebBrowserOptions.WebBrowserOptionsBuilder()
                .setWebViewCallback(mWebViewCallback)
                .setBackPressedCallback(mBackPressedCallback)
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

    public static HJWebBrowserSDK getInstance() {
        // The unsynchronized first check skips locking once the instance exists; the second check
        // stops two racing threads from both constructing.
        if (sInstance == null) {
            synchronized (HJWebBrowserSDK.class) {
                if (sInstance == null) {
                    sInstance = new HJWebBrowserSDK();
                }
            }
        }

        return sInstance;
    }

    /**
     * 初始化HJWebBrowserSDK
     *
     * @param context  {@link Context}
     * @param options  定义请看{@link WebBrowserOptions}
     */
    public void init(Context context, WebBrowserOptions options) {
        // 如果没有ImageLoader没有初始化则进行初始化处理
        if (!ImageLoader.getInstance().isInited()) {
            // Skipped when ImageLoader is already set up, so repeated init calls do not initialize
            // it again.
            HJImageLoader.initImageLoader(context);
        }

        // A null argument keeps the constructor defaults and leaves the last options unchanged.
        if (options != null) {
            mWebBrowserOptions = options;
            mLastWebBrowserOptions = options;
        }

        // The engine is created only when getIsEnableSonic allows it.
        if (getIsEnableSonic()) {
            createEngine(context);
        }

        // Must follow the options assignment so the action bar settings come from the options
        // chosen above, or from the defaults when none were passed.
        mActionBarOptions = mWebBrowserOptions.getActionBarOptions();
        configXUserDomain();

        /**
         * 设置全局的{@link UploadHandler}
         */
        UploadIntruder.getInstance().setUploadHandler(new UploadHandler() {
            // The token is fetched from AccountIntruder on each call, so a login after init is
            // seen by uploads.
            @Override
            public String getUserToken() {
                return AccountIntruder.getInstance().getUserToken();
            }

            @Override
            public String getUploadAppKey() {
                return "YOUR_UPLOAD_APP_KEY";
            }
        });

        // Receives the raw argument, not mWebBrowserOptions, so with null options the X5 browser
        // is not initialized.
        initX5Browser(context, options) ;
    }


    private void initX5Browser(Context context, WebBrowserOptions options) {
        if(options != null) {
            // Copies the caller's settings field by field into the X5 option type, including the
            // X5-specific lifecycle, back-press and WebView callbacks.
            X5WebBrowserOptions x5Options = new X5WebBrowserOptions.X5WebBrowserOptionsBuilder()
                    .setWebBrowserTitle(options.getWebBrowserTitle())
                    .setIsPassBack(options.isPassBack())
                    .setIsShareDefaultMenu(options.isShowShareMenu())
                    .setIsShowActionBar(options.isShowActionBar())
                    .setIsShowLoadingProgressBar(options.isShowLoadingProgressBar())
                     .setActionBarOptions(options.getActionBarOptions())
                    .setWebBrowserLifeCycleCallback(options.getX5WebBrowserLifeCycleCallback())
                    // 设置返回行为接管
                    .setBackPressedCallback(options.getX5BackPressedCallback())
                    // 设置拦截处理
                    .setWebViewCallback(options.getX5WebViewCallback())
                    // JS透传参数Source
                    .setSource(options.getSource())
                    // 是否跳过登录
                    .setIsSkipAccountLogin(options.isSkipAccountLogin())
                    // 是否支持全屏显示
                    .setIsSupportFullScreen(options.isSupportFullScreen())
                    // 透传参数TAG
                    .setTag(options.getTag())
                    .setActionBarIconOptions(options.getActionBarIconOptions())
                    .setLoadingText(options.getLoadingText())
                    .setLoadFailText(options.getLoadFailText())
                    .setLoadingImageResourceID(options.getLoadingImageResourceID())
                    .setLoadFailImageResourceID(options.getLoadFailImageResourceID())
                    .setLoadFailRetryButtonText(options.getLoadFailRetryButtonText())
                    .setLoadFailRetryButtonImageResourceID(options.getLoadFailRetryButtonImageResourceID())
                    .setLoadFailRetryButtonTextColor(options.getLoadFailRetryButtonTextColor())
                    .setIsShowLoadingPage(options.isShowLoadingPage())
                    .setStatusBarDarkMode(options.isSetStatusBarDarkMode())
                    .setStatusBarColor(options.getStatusBarColor())
                    .setNavigationBarColor(options.getNavigationBarColor())
                    .setNavigationBarDarkMode(options.isIsSetNavigationBarDarkMode())
                    .setSupportLongPress(options.isSupportLongPress())
                    .setTag(options.getTag())
                    .setJSEvent(options.getJSEvent())
                    .setIsEnableWebViewDebugable(options.isEnableWebViewDebugable())
                    .build() ;

            X5HJWebBrowserSDK.getInstance().init(context, x5Options);
        }
    }
    /**
     * 启动HJWebViewActivity
     *
     * @param context Context
     * @param url     WebView的URL
     */
    public void start(Context context, String url) {
        // Uses a fresh WebBrowserJSEvent and null options, so the page gets options rebuilt from
        // the defaults.
        this.start(context, url, new WebBrowserJSEvent(), null);
    }

    /**
     * 启动HJWebViewActivity
     *
     * @param context Context
     * @param url     WebView的URL
     * @param options WebBrowserOptions
     */
    public void start(Context context, String url, WebBrowserOptions options) {
        // Same as above but with the caller's options, which are used as given when non-null.
        this.start(context, url, new WebBrowserJSEvent(), options);
    }

    /**
     * 启动HJWebViewActivity
     *
     * @param context    Context
     * @param url        WebView的URL
     * @param jsEvent    {@link WebBrowserJSEvent}
     * @param optionsOri WebBrowserOptions
     */
    public <T extends WebBrowserJSEvent> void start(Context context, String url, T jsEvent,
            WebBrowserOptions optionsOri) {
        WebBrowserOptions options = optionsOri;
        // The fallback copies display, loading and failure settings and the lifecycle callback
        // from the defaults; the default back-press, WebView and share callbacks are not passed to
        // this builder, and the tag is set to the URL.
        if (options == null) {
            options = new WebBrowserOptions.WebBrowserOptionsBuilder()
                    .setWebBrowserLifeCycleCallback(mWebBrowserOptions.getWebBrowserLifeCycleCallback())
                    .setWebBrowserTitle(mWebBrowserOptions.getWebBrowserTitle())
                    .setIsPassBack(mWebBrowserOptions.isPassBack())
                    .setIsShareDefaultMenu(mWebBrowserOptions.isShowShareMenu())
                    .setIsShowActionBar(mWebBrowserOptions.isShowActionBar())
                    .setActionBarOptions(mWebBrowserOptions.getActionBarOptions())
                    .setIsShowLoadingProgressBar(mWebBrowserOptions.isShowLoadingProgressBar())
                    .setActionBarIconOptions(mWebBrowserOptions.getActionBarIconOptions())
                    .setStatusBarColor(mWebBrowserOptions.getStatusBarColor())
                    .setStatusBarDarkMode(mWebBrowserOptions.isSetStatusBarDarkMode())
                    .setNavigationBarColor(mWebBrowserOptions.getNavigationBarColor())
                    .setNavigationBarDarkMode(mWebBrowserOptions.isIsSetNavigationBarDarkMode())
                    .setIsSkipAccountLogin(mWebBrowserOptions.isSkipAccountLogin())
                    .setSource(mWebBrowserOptions.getSource())
                    .setLoadFailRetryButtonTextColor(mWebBrowserOptions.getLoadFailRetryButtonTextColor())
                    .setLoadFailRetryButtonText(mWebBrowserOptions.getLoadFailRetryButtonText())
                    .setLoadingText(mWebBrowserOptions.getLoadingText())
                    .setLoadFailRetryButtonImageResourceID(mWebBrowserOptions.getLoadFailRetryButtonImageResourceID())
                    .setLoadFailImageResourceID(mWebBrowserOptions.getLoadFailImageResourceID())
                    .setLoadFailText(mWebBrowserOptions.getLoadFailText())
                    .setLoadingImageResourceID(mWebBrowserOptions.getLoadingImageResourceID())
                    .setLoadingTextColor(mWebBrowserOptions.getLoadingTextColor())
                    .setLoadingTextSize(mWebBrowserOptions.getLoadingTextSize())
                    .setLoadFailTextColor(mWebBrowserOptions.getLoadFailTextColor())
                    .setLoadFailTextSize(mWebBrowserOptions.getLoadFailTextSize())
                    .setLoadFailRetryButtonTextSize(mWebBrowserOptions.getLoadFailRetryButtonTextSize())
                    .setTag(url)
                    .setIsShowLoadingPage(mWebBrowserOptions.isShowLoadingPage())
                    .setSupportLongPress(mWebBrowserOptions.isSupportLongPress())
                    .setIsEnableWebViewDebugable(mWebBrowserOptions.isEnableWebViewDebugable())
                    .build();
        }

        // This field is not what getLastWebBrowserOptions returns; that method reads
        // WebBrowserInstanceManager.
        mLastWebBrowserOptions = options;

        // The JSWebViewActivity overload taking options forwards straight to
        // HJWebViewActivity.start.
        JSWebViewActivity.start(context, url, jsEvent, options);
    }

    /**
     * 获取初始时的WebBrowserOptions
     *
     * @return {@link WebBrowserOptions}
     */
    public WebBrowserOptions getWebBrowserOptions() {
        // Returns either the constructor defaults or the last non-null options given to init.
        return mWebBrowserOptions;
    }

    /**
     * 获取最后一次初始化WebView的WebBrowserOptions
     *
     * @return {@link WebBrowserOptions}
     */
    public WebBrowserOptions getLastWebBrowserOptions() {
        // The cast throws ClassCastException if the stored options are another
        // BaseWebBrowserOptions subtype.
        return (WebBrowserOptions) WebBrowserInstanceManager.getInstance().getLastWebBrowserOptions();
    }

    public BaseWebBrowserOptions getWebBrowserOptions(String tag) {
        // Returns the base type without a cast, so it works for any option subtype stored under
        // the tag.
        return WebBrowserInstanceManager.getInstance().getWebBrowserOption(tag);
    }

    public WebBrowserOptions getFragmentWebBrowserOptions() {
        return (WebBrowserOptions) WebBrowserInstanceManager.getInstance().getLastWebBrowserOptions();
    }

    public WebBrowserOptions getFragmentWebBrowserOptions(String tag) {
        // Same lookup as above, but cast to WebBrowserOptions, so it can throw for other option
        // types.
        return (WebBrowserOptions) WebBrowserInstanceManager.getInstance().getWebBrowserOption(tag);
    }

    /**
     * 获取配置的拦截事件处理器，默认情况下为null
     *
     * @return {@link WebViewCallback}
     */
    public WebViewCallback getWebViewCallback() {
        // Null unless setWebViewCallback was called, since the constructor clears it.
        return mWebViewCallback;
    }

    /**
     * 设置拦截事件处理器
     *
     * @param webViewCallback {@link WebViewCallback}
     */
    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.mWebViewCallback = webViewCallback;
    }

    /**
     * 获取返回事件处理器
     *
     * @return {@link BackPressedCallback}
     */
    public BackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    /**
     * 设置返回事件处理器
     *
     * @param backPressedCallback {@link BackPressedCallback}
     */
    public void setBackPressedCallback(BackPressedCallback backPressedCallback) {
        // Only replaces the handler returned by getBackPressedCallback; defaults already built
        // keep the original handler.
        this.mBackPressedCallback = backPressedCallback;
    }

    public WebView loadUrl(String tag, String url) {
        WebView webView = WebBrowserInstanceManager.getInstance().getWebView(tag);
        // The URL is loaded only when a WebView is registered under the tag; otherwise the call
        // does nothing.
        if (webView != null) {
            webView.loadUrl(url);
        }
        // Returns null in every case, whether or not a WebView was found.
        return null;
    }

    /**
     * [此处用来统一处理各个业务自行处理的JSEvent]
     */
    public void registerBusinessJSEvent(String nameSpace, WebBrowserJSEvent jsEvent) {
        // Registration is delegated to HJWBJSEventManager under the given name space.
        HJWBJSEventManager.INSTANCE.registerBusinessJSEvent(nameSpace, jsEvent);
    }

    public void notifyJS(String tag, String nameSpace) {
        // Sends an empty string as data.
        this.notifyJS(tag, nameSpace, "");
    }

    public void notifyJS(String tag, String nameSpace, String data) {
        // A null or empty tag fails fast with IllegalArgumentException instead of a silent lookup
        // miss.
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag can not be null or empty.");
        }

        WebView webView = WebBrowserInstanceManager.getInstance().getWebView(tag);
        // Only WebViews that implement JSCallback can receive events; a missing or other WebView
        // is skipped without error.
        if (webView != null && webView instanceof JSCallback) {
            JSCallback jsCallback = (JSCallback) webView;
            JSEvent.callJSFireEvent(jsCallback, nameSpace, data);
        }
    }

    public void broadcastToJS(String nameSpace) {
        this.broadcastToJS(nameSpace, "");
    }

    public void broadcastToJS(String nameSpace, String data) {
        LogUtils.d("broadcastToJS");

        // Every WebView known to WebBrowserInstanceManager gets the event, with null entries and
        // non-JSCallback views skipped.
        for (WebView webView : WebBrowserInstanceManager.getInstance().getWebViewHashSet()) {
            if (webView != null && webView instanceof JSCallback) {
                JSCallback jsCallback = (JSCallback) webView;
                JSEvent.callJSFireEvent(jsCallback, nameSpace, data);
            }
        }
    }

    /**
     * 获取分享事件处理器
     *
     * @return {@link BaseHJWebBrowserSDK.ShareCallback}
     */
    public ShareCallback getShareCallback() {
        return mShareCallback;
    }

    /**
     * 获取分享结果上抛事件处理器
     *
     * @return {@link BaseHJWebBrowserSDK.ResponseShareCallback}
     */
    public ResponseShareCallback getResponseShareCallback() {
        return mResponseShareCallback;
    }

    /**
     * 获取WebBrowser SDK的{@link Locale}
     *
     * @return {@link Locale}
     */
    public Locale getLocale() {
        // mLocale is held by the base class and is not assigned anywhere in this class.
        return mLocale;
    }

    /**
     * 获取WebBrowser页面ActionBar的{@link ActionBarOptions}
     *
     * @return {@link ActionBarOptions}
     */
    public ActionBarOptions getActionBarOptions() {
        // Reflects the value taken from the options in init, or the base class value before init.
        return mActionBarOptions;
    }

    /**
     * 返回事件处理器
     */
    public interface BackPressedCallback {

        /**
         * 点击返回栈按钮
         *
         * @param webView WebView
         * @param context Context
         */
        boolean onBackPressed(WebView webView, Context context);
    }

    /**
     * 设置拦截事件处理器
     */
    public interface WebViewCallback {

        /**
         * 设置URL拦截事件处理
         *
         * @param webView WebView
         * @param url     URL
         */
        boolean shouldOverrideUrlLoading(WebView webView, String url);
    }

    /**
     * 设置资源拦截事件处理器
     */
    public interface WebViewResourceRequestCallback {

        /**
         * 设置URL拦截事件处理
         *
         * @param webView WebView
         * @param request WebResourceRequest
         */
        boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request);
    }

    /**
     * 页面加载完成回调
     */
    public interface PageLoadedCallback {

        /**
         * 页面加载完成时触发
         */
        void onPageLoaded(WebView webView);

    }
}
