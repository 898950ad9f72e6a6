package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavivik.browser.BaseWebBrowserInstanceManager;
import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserInstanceManager;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.manager.BaseHJAccountHelper;
import com.quavivik.browser.manager.X5HJAccountHelper;
import com.quavivik.browser.manager.X5HJActionBarHelper;
import com.quavivik.browser.option.X5WebOptions;
import com.quavivik.browser.sonic.X5SonicRuntimeImpl;
import com.quavivik.browser.sonic.X5SonicSessionClientImpl;
import com.quavivik.browser.util.AssetUtils;
import com.quavivik.browser.util.ClickViewTimesUtil;
import com.quavivik.browser.util.Html5MimeUtil;
import com.quavivik.browser.util.WebBIEventUtils;
import com.quavivik.browser.util.X5WebViewUtils;
import com.quavivik.browser.view.loading.FailPage;
import com.quavivik.browser.view.loading.LoadingPage;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;
import com.quavivik.x5browser.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Serves as the account observer, which re-syncs on login and logout, and as the download
 * listener, which hands downloads to an ACTION_VIEW intent. It is also the JSSDK listener that
 * binds each JS event added later to this WebView under the HJApp name.
 */
@SuppressWarnings("deprecation")
public class X5HJWebViewLayout extends FrameLayout implements WebBrowserAccountHelper.WebAccountObserver, DownloadListener, JSSDK.OnJSEventAddListener {
    public static final String           BLANK_PAGE_TITLE          = "about:blank";
    /**
     * Title that onReceivedTitleProxy suppresses, together with about:blank, so the host callback
     * never receives it.
     */
    public static final String           CAN_NOT_FIND_PAGE_TITLE   = "找不到网页";
    /**
     * Title pushed through onReceivedTitleProxy when a load ends in error on an opaque background.
     */
    public static final String           WEB_ERROR_PAGE_TITLE      = "网页无法打开";
    public static final String           UTF_8                     = "UTF-8";
    public static final String           ANDROID_ASSET             = "android_asset";
    public static final String           FILE_PROTOCOL_PREFIX      = "file://";
    protected String                     mLocalUrlPrefix           = "http://com.quavivik.local/";
    /**
     * Extra request header name that the Lollipop form of shouldInterceptRequestProxy fills with
     * the runtime user agent.
     */
    public final static String           HJ_USER_AGENT             = "HJUserAgent";
    private ImageView                    ivClose;
    private ImageView                    ivShare;
    private SonicSession                 sonicSession;
    private X5SonicSessionClientImpl     sonicSessionClient;
    /**
     * Set by the error proxies and by onLoadPageFinished. onPageFinishedProxy passes it on, so an
     * error seen during a load shows the fail page when that load finishes. Retry and every
     * account sync reset it to false before loading.
     */
    private boolean                      mIsWebViewError;
    private LoadingPage                  mLoadingPage;
    private boolean                      mIsShowLoadingPage        = true;
    private FailPage                     mFailPage;
    private ArrayList<HJWebViewLog>      mHJWebViewLogs;
    private HJWebViewDebugPanel          mDebugPanel;
    private boolean                      mIsDebugPanelVisible      = false;
    private boolean                      mIsTransparentBackground  = false;
    /**
     * URL of the last failed or finished load; the retry button acts only when this is non-empty.
     */
    private String                       mFailingUrl;
    private String                       mLocalPath;
    private String                       mOriginalUrl;
    /**
     * The address actually loaded: the same as mOriginalUrl, or the local prefix plus the file
     * name for offline pages.
     */
    private String                       mUrl;
    private Context                      mContext;
    private boolean                      mIsEnableSonic            = false;
    private X5HJWebView                  mWebView;
    private RelativeLayout               mLayout;
    private ProgressBar                  mProgressBar;
    private BaseWebBrowserJSEvent        mJSEvent;
    /**
     * Set after an expired-token redirect refreshes the token. The next onLoadPageFinished clears
     * the back history once and resets the flag, so Back does not return to pages from before the
     * re-login.
     */
    private boolean                      mIsNeedClearHistory;
    /**
     * Stamped at every page start and subtracted at page finish to get the load time.
     */
    private long                         mPageStartTime;
    private long                         mWebViewStartTime;
    private long                         mInitTime;
    /**
     * Non-null while a full-screen custom view is shown; the next three fields hold what
     * onHideCustomViewProxy restores.
     */
    private View                         mCustomView;
    private int                          mOriginalOrientation;
    private int                          mOriginalSystemUiVisibility;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * True until the first page finish, so only the first load time is sent to the BI data.
     */
    private boolean isFirstLoad;
    private WebViewOnOnTouchListener mWebViewOnOnTouchListener;
    private X5WebBrowserOptions   mWebBrowserOptions;
    private X5HJAccountHelper mAccountHelper;
    WebViewClientCallback             mWebViewClientCallback;

    /**
     * Per-page options taken from mWebBrowserOptions in start and null before that; loadUrl, retry
     * and account sync read its headers and flags.
     */
    private X5WebOptions mWebOptions;
    /**
     * Key under which this WebView and its options are registered in X5WebBrowserInstanceManager;
     * it comes from the options' tag, or from mUrl when that tag is empty.
     */
    private String mTag;

    /**
     * @param context
     * @param tag    X5WeBView 标识符
     */
    public X5HJWebViewLayout(Context context,String tag) {
        // Uses the options registered under tag if there are any, otherwise the SDK-wide options.
        super(context);
        init(context, tag);
    }

    public X5HJWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Takes the SDK-wide options without a tag lookup. isFirstLoad is not set on this path, so
        // it keeps its default false and no first-load time is reported.
        init(context);
    }

    public X5HJWebViewLayout(Context context, AttributeSet attrs,String tag) {
        super(context, attrs);
        init(context, tag);
    }

    public X5HJWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr,String tag) {
        super(context, attrs, defStyleAttr);
        init(context,tag);
    }

    public X5HJWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,String tag) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, tag);
    }

    /**
     * Order matters here. The layout must be inflated before initViews looks up its children, and
     * the options must be chosen before initViews reads them. initWebView and the two callback
     * setters need mWebView and mFailPage, which initViews sets.
     */
    private void init(Context context,String tag) {
        isFirstLoad = true;
        mContext = context;
        mInitTime = System.currentTimeMillis();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.web_browser_x5web_view_layout, this);
        //init options
        mWebBrowserOptions = X5WebBrowserInstanceManager.getInstance().getWebBrowserOption(tag);
        if(null == mWebBrowserOptions){
            mWebBrowserOptions = X5HJWebBrowserSDK.getInstance().getWebBrowserOptions();
        }
        // Sonic is switched on for the whole SDK, not per page.
        mIsEnableSonic = X5HJWebBrowserSDK.getInstance().getIsEnableSonic();
        // init views and  webview
        initViews();
        initWebView();
        // init loading view
        setLoadingViewVisibleCallback();
        setOnLoadingViewClickListener();
    }

    private void init(Context context) {
        mContext = context;
        mInitTime = System.currentTimeMillis();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.web_browser_x5web_view_layout, this);
        if(null == mWebBrowserOptions) {
            mWebBrowserOptions = X5HJWebBrowserSDK.getInstance().getWebBrowserOptions();
        }
        // init views and  webview
        initViews();
        initWebView();
        // init loading view
        setLoadingViewVisibleCallback();
        setOnLoadingViewClickListener();
    }

    /**
     * Creates the Sonic engine on first use, bound to the application context and this WebView. It
     * then creates a session for url with local-server support and auto-start off, so nothing
     * loads until onLoadUrl calls clientReady. If creation returns null or throws,
     * sonicSessionClient stays null and onLoadUrl falls back to a plain loadUrl.
     */
    public void createSonicSession(String url) {
        // if it's the first time, start sonic engine
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new X5SonicRuntimeImpl(mContext.getApplicationContext(), mWebView), new SonicConfig.Builder().build());
        }
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setSupportLocalServer(true).setAutoStartWhenCreate(false);
        sonicSessionClient = null;
        try {
            sonicSession = SonicEngine.getInstance().createSession(url, sessionConfigBuilder.build());
            if (null != sonicSession) {
                sonicSession.bindClient(sonicSessionClient = new X5SonicSessionClientImpl());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry reloads mUrl rather than mFailingUrl, and only when a failure URL was recorded. Close
     * finishes the host only when the context is an Activity.
     */
    private void setOnLoadingViewClickListener() {
        mFailPage.setOnLoadingViewClickListener(new FailPage.OnFailViewClickListener() {
            @Override
            public void onRetryClicked() {
                if (!TextUtils.isEmpty(mFailingUrl)) {
                    mIsWebViewError = false;
                    // loadUrl reads mWebOptions, so this works only after start.
                    loadUrl(mUrl);
                }
            }

            @Override
            public void onCloseClicked() {
                if(null != mContext && (mContext instanceof Activity)) {
                    Activity activity = (Activity)mContext;
                    activity.finish();
                }
            }
        });
    }

    private void setLoadingViewVisibleCallback() {
        // The WebView reports changes to loading visibility. A show request goes through the URL
        // check in onShowLoadingView. A hide request counts as a finished, non-error load of the
        // last failing URL, though onLoadPageFinished still turns it into an error when the device
        // is offline and that URL is not local.
        mWebView.setLoadingVisibleCallback(new X5HJWebView.LoadingVisibleCallback() {

            @Override
            public void setLoadingVisible(boolean isVisible) {
                if (isVisible) {
                    onShowLoadingView(getCurrentUrl());
                } else {
                    LogUtils.i("setLoadingVisibleCallback false");
                    onLoadPageFinished(false,mFailingUrl);
                }
            }

        });
    }

    /**
     * Shows the loading page only when it is enabled and isUrlCanBeUsed accepts the URL, so an
     * http URL with no network does not get a spinner.
     */
    public void onShowLoadingView(String url) {
        if (mIsShowLoadingPage && isUrlCanBeUsed(mContext, url)) {
            mLoadingPage.setIsVisible(true);
        }
    }

    /**
     * Set by the hosting fragment; the share button takes its Activity from here.
     */
    private X5HJWebViewFragment x5HJWebViewFragment;

    public void setFragment(X5HJWebViewFragment x5HJWebViewFragment) {
        this.x5HJWebViewFragment = x5HJWebViewFragment;
    }

    /**
     * 获取当前展示的webview的url地址
     */
    public String getCurrentUrl() {
        return mUrl;
    }

    /**
     * @description init views
     */
    private void initViews() {
        // Binds the inflated children, applies icon overrides and visibility for the back and
        // share buttons, and copies option flags into fields and into the WebView. It then adds
        // the fail page and the optional loading page to the root layout.
        mLayout = (RelativeLayout) findViewById(R.id.root_view);
        mWebView = (X5HJWebView) findViewById(R.id.web_view);
        mAccountHelper = new X5HJAccountHelper();

        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivShare = (ImageView) findViewById(R.id.iv_share);

        // A resource ID of 0 keeps the icon from the layout file.
        if (mWebBrowserOptions.getBackInWebResourceID() != 0) {
            ivClose.setImageResource(mWebBrowserOptions.getBackInWebResourceID());
        }
        if (mWebBrowserOptions.getShareInWebResourceID() != 0) {
            ivShare.setImageResource(mWebBrowserOptions.getShareInWebResourceID());
        }
        if (!mWebBrowserOptions.isShowBackShareInWeb()) {
            ivClose.setVisibility(GONE);
            ivShare.setVisibility(GONE);
        } else {
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back with no callback, so reaching the end of the history finishes the
                    // Activity.
                    back(null);
                }
            });

            ivShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs setFragment to have run, because the share action uses the fragment's
                    // Activity.
                    X5HJActionBarHelper.setShareAction(x5HJWebViewFragment.getActivity(), mUrl, ivShare);
                }
            });
        }

        if (null != mWebBrowserOptions) {
            mIsDebugPanelVisible = mWebBrowserOptions.isDebugPanelVisible();
            mIsTransparentBackground = mWebBrowserOptions.isTransparentBackground();
            mIsShowLoadingPage = mWebBrowserOptions.isShowLoadingPage();
            mWebView.setSupportLongPress(mWebBrowserOptions.isSupportLongPress());
            mWebView.setIsEnableWebViewDebugable(mWebBrowserOptions.isEnableWebViewDebugable());
            mWebView.setIsSkipSslError(mWebBrowserOptions.isSkipSslError());
            // The options' tag becomes mTag; handleUrl falls back to mUrl only when this is empty.
            mTag = mWebBrowserOptions.getTag();
        }

        if (mIsTransparentBackground) {
            LogUtils.d("oncreate -> mIsTransparentBackground");
            mWebView.setBackgroundColor(0x00000000);
        }

        // init loadingError Page
        mFailPage = new FailPage(mContext, mWebBrowserOptions);
        mLayout.addView(mFailPage);

        if (mIsShowLoadingPage) {
            // init Loading Page
            mLoadingPage = new LoadingPage(mContext, mWebBrowserOptions);
            mLayout.addView(mLoadingPage);
            mLoadingPage.setIsVisible(true);
        }

        //progressBar
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        // The bar is hidden on transparent pages, and bringToFront keeps it above the overlay
        // pages added just before.
        mProgressBar.setVisibility(mIsTransparentBackground ? GONE : VISIBLE);
        mProgressBar.bringToFront();

        // A non-null X5 extension means the X5 core is running; otherwise the system WebView core
        // is used. The BI data records which one.
        if (mWebView != null && mWebView.getX5WebViewExtension() != null) {
            mWebView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
            BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("webview_core", "X5");
            LogUtils.d("kkkkkkkk", "x5 core");
        } else {
            BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("webview_core", "Sys");
            LogUtils.d("kkkkkkkk", "system core");
        }
    }

    /**
     * 设置是否是透明背景
     */
    public void setBackgroundTransparent(boolean isTransparentBg) {
        // Also updates the flag, so later load errors on this layout finish the Activity with a
        // toast instead of showing the fail page.
        mIsTransparentBackground = isTransparentBg;
        mWebView.setBackgroundColor(isTransparentBg ? Color.TRANSPARENT : Color.WHITE);
        mLayout.setBackgroundColor(isTransparentBg ? Color.TRANSPARENT : Color.WHITE);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Enables JavaScript, DOM storage and databases, and sets media autoplay from the options.
        // It installs the current mJSEvent as HJApp, which is still null during construction;
        // setJSEvent installs the real object later.
        if (mWebView == null) {
            return;
        }

        try {
            // web view settings
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setDatabaseEnabled(true);
            if (mWebBrowserOptions != null) {
                // With autoplay on, media playback needs no user gesture.
                mWebView.getSettings().setMediaPlaybackRequiresUserGesture(!mWebBrowserOptions.isAutoPlayMedia());
            }
            mWebView.addJavascriptInterface(mJSEvent, "HJApp");
            mWebView.setDownloadListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the debug panel is enabled, the panel is shown once ClickViewTimesUtil completes
        // its count of 3 for these touches. Every listener registered on the WebView then sees the
        // event, but only mWebViewOnOnTouchListener's result decides whether the event is
        // consumed.
        mWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsDebugPanelVisible) {
                    mDebugPanel = (HJWebViewDebugPanel) findViewById(R.id.web_view_debug_panel);
                    ClickViewTimesUtil.clickView(event, 3, new ClickViewTimesUtil.OnClickTimesListener() {

                        @Override
                        public void onClickTimesComplete() {
                            if (mDebugPanel != null) {
                                mDebugPanel.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
                // The size is read once, so listeners added during this dispatch are not called
                // for the current event.
                for (int i = 0, length = mWebView.getWebViewOnTouchListenerList().size(); i < length; i++) {
                        mWebView.getWebViewOnTouchListenerList().get(i).onTouch(v, event);
                }
                if (mWebViewOnOnTouchListener != null) {
                    return mWebViewOnOnTouchListener.onTouch(v, event);
                }
                return false;
            }
        });
    }

    private boolean isUrlCanBeUsed(Context context, String url) {
        return (!TextUtils.isEmpty(url) && url.contains(ANDROID_ASSET))
                || (!TextUtils.isEmpty(url) && NetworkUtils.isNetWorkAvailable(context) && url.contains("http://") && url.length() > 7)
                || (!TextUtils.isEmpty(url) && NetworkUtils.isNetWorkAvailable(context) && url.contains("https://") && url.length() > 8)
                || (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mLocalPath));
    }

    /**
     * 同步登录信息
     */
    private void syncAccountInfo(final Context context, final String url, final boolean isLoadUrl) {
        // Syncs the login state first and loads only in the finish callback. With isLoadUrl true,
        // the URL always loads with the page headers. With false, as used on login and logout, it
        // reloads unless the options forbid a reload for the same account and the stored
        // js_web_view_token equals the current user token.
        LogUtils.d("KKK -> syncAccountInfo ");
        if (mWebView == null) {
            return;
        }
        X5HJAccountHelper.syncAccount(context, new BaseHJAccountHelper.SimpleCallback() {
            @Override
            public void finish() {
                // Each sync result starts from a clean error state.
                mIsWebViewError = false;
                if (isLoadUrl) {
                    X5WebViewUtils.loadUrlWithHeaders(context, mWebView, url, mWebOptions.getHeaders());
                } else {
                    //是否同一个账号登录，同一个账号登录不重新刷新当前url页面
                    if (mWebBrowserOptions != null && mWebBrowserOptions.isForbidReloadAfterSyncSameAccount()) {
                        String tokenPre = PreferenceHelper.instance(context).getString("js_web_view_token", "");
                        String tokenCur = AccountIntruder.getInstance().getUserToken();
                        if (TextUtils.equals(tokenPre, tokenCur)) {
                            LogUtils.d("syncAccount", "same account, don't reload current url");
                        } else {
                            LogUtils.d("syncAccount", "diff account, reload current url");
                            X5WebViewUtils.loadUrlWithHeaders(context, mWebView, url, mWebOptions.getHeaders());
                        }
                    } else {
                        X5WebViewUtils.loadUrlWithHeaders(context, mWebView, url, mWebOptions.getHeaders());
                    }
                }
            }
        });

    }

    /**
     * Does nothing for an empty URL, or when offline unless the URL is on the local prefix. If
     * account login is skipped, it loads with headers directly. Otherwise remote URLs go through
     * an account sync first and local URLs load plainly.
     */
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url) && (NetworkUtils.isNetWorkAvailable(mContext) || url.contains(mLocalUrlPrefix))) {
            if (mWebOptions.isSkipAccountLogin()) {
                X5WebViewUtils.loadUrlWithHeaders(mContext, mWebView, url, mWebOptions.getHeaders());
            } else if (mWebView != null && !url.contains(mLocalUrlPrefix)) {
                syncAccountInfo(mContext, url, true);
            } else if (mWebView != null && url.contains(mLocalUrlPrefix)) {
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Exposes jsEvent to page scripts as HJApp, and turns on JSSDK debug when the page options
     * show the debug panel. It gives the event this WebView for callbacks plus the context, and
     * registers this layout to bind JS events that are added later.
     */
    @JavascriptInterface
    public void setJSEvent(BaseWebBrowserJSEvent jsEvent) {
        // add js namespace
        mWebView.addJavascriptInterface(jsEvent, "HJApp");
        //set opendebug mode when debugpanel is showing
        if(mWebOptions != null) {
            JSSDK.getInstance().setDebug(mWebOptions.isDebugPanelVisible());
        }
        mJSEvent = jsEvent;
        //set jssdk callbackBridge
        if (mJSEvent != null) {
            mJSEvent.setJSCallback(mWebView);
            mJSEvent.registerContext(mContext);
        }
        JSSDK.getInstance().setOnJSEventAddListener(this);
    }

    /**
     * 供外部调用
     */
    public void start(String url, BaseWebBrowserJSEvent jsEvent) {
        // mWebOptions must be set before init, because the loads it triggers read its headers and
        // flags.
        mWebOptions = mWebBrowserOptions.getWebOptions();
        init(url, jsEvent);
    }

    private void init(String url, BaseWebBrowserJSEvent jsEvent) {
        //set jsevent
        jsEvent = jsEvent == null ? X5HJWebBrowserSDK.getInstance().getWebBrowserOptions().getJSEvent() : jsEvent;
        setJSEvent(jsEvent);
        //handle url
        handleUrl(url);
        LogUtils.d("KKKKKK mtag: " + mTag);
        // mTag is settled by handleUrl. The view and its options are stored under it, the view
        // joins the instance set, and the options are pushed onto the stack that clear pops.
        mWebBrowserOptions.setTag(mTag);
        X5WebBrowserInstanceManager.getInstance().putWebView(mTag, mWebView);
        X5WebBrowserInstanceManager.getInstance().putWebBrowserOption(mTag,mWebBrowserOptions);
        X5WebBrowserInstanceManager.getInstance().addWebViewToSet(mWebView);
        X5WebBrowserInstanceManager.getInstance().pushWebBrowserOptions(mWebBrowserOptions);
        if (mIsEnableSonic) {
            // The session is keyed to mUrl, the possibly rewritten address.
            createSonicSession(mUrl);
        }
        onLoadUrl(mUrl);
    }

    private void onLoadUrl(String url) {
        // Shows the fail page at once when the URL can't be used, or when the network is down and
        // the URL is not local; otherwise it hides the fail page. The load is attempted in both
        // cases. With Sonic and a bound session client, the client attaches the WebView and
        // clientReady starts the load; otherwise loadUrl does.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isUrlCanBeUsed(mContext, url) || (!NetworkUtils.isNetWorkAvailable(mContext) && !url.contains(mLocalUrlPrefix))) {
            onLoadPageFinished(true, url);
        } else {
            if (mFailPage != null) {
                mFailPage.setIsVisible(false);
            }
        }
        if(mIsEnableSonic && sonicSessionClient != null){
            sonicSessionClient.bindWebView(getContext(), mWebBrowserOptions.isSkipAccountLogin(),mWebView);
            sonicSessionClient.clientReady();
        }else {
            loadUrl(url);
        }
        LogUtils.d("kkkkkkkk", "webview initTime " + String.valueOf(System.currentTimeMillis() - mInitTime));
    }

    private void handleUrl(String url) {
        mOriginalUrl = url;
        mUrl = mOriginalUrl;
        boolean isOffline = !TextUtils.isEmpty(mOriginalUrl) && (mOriginalUrl.startsWith("data://") || mOriginalUrl.startsWith("asset://"));
        // Runs before the rewrite, so the log holds the original address.
        addWebviewLog(isOffline);
        //判断是否是离线网页
        if (isOffline) {
            String[] fileNames = mOriginalUrl.split("/");
            String htmlName = fileNames[fileNames.length - 1];
            if (mOriginalUrl.startsWith("data://")) {
                mLocalPath = mOriginalUrl.substring(6, mOriginalUrl.length() - htmlName.length());
            } else if (mOriginalUrl.startsWith("asset://")) {
                mLocalPath = mOriginalUrl.substring(7, mOriginalUrl.length() - htmlName.length());
            }
            mUrl = mLocalUrlPrefix + htmlName;
            LogUtils.i("mLocalPath:" + mLocalPath + ",mUrl:" + mUrl);
        }
        // With no tag from the options, the loaded address becomes the registry key.
        if (TextUtils.isEmpty(mTag)) {
            mTag = mUrl;
        }
    }

    private void addWebviewLog(boolean isOffline) {
        // Starts a new list on each call, holding only this entry; later log entries go to the
        // debug listener instead.
        String msg = isOffline ? "load offline path:" + mUrl : "load online url:" + mUrl;
        HJWebViewLog hjWebViewLog = new HJWebViewLog(msg, HJLogType.DEBUG, 1);
        mHJWebViewLogs = new ArrayList<HJWebViewLog>();
        mHJWebViewLogs.add(hjWebViewLog);
    }

    public void back(SimpleWebGoBackCallback simpleWebGoBackCallback) {
        // The resolution order is fixed. If the page options pass Back to the page, the page's
        // onBackPressed script is called and nothing else happens. Otherwise the per-page back
        // callback, or the SDK one, may consume the press. If it is not consumed, the WebView
        // history is walked, or the host is finished when there is no history.
        if (mWebOptions != null && mWebOptions.isPassBack()) {
            JSEvent.callOriginalJSMethod(mWebView, "onBackPressed", "");
            return;
        }

        X5HJWebBrowserSDK.BackPressedCallback backPressedCallback = null;
        if (mWebOptions != null && mWebOptions.getBackPressedCallback() != null) {
            backPressedCallback = mWebOptions.getBackPressedCallback();
        } else {
            backPressedCallback = X5HJWebBrowserSDK.getInstance().getBackPressedCallback();
        }
        boolean isNotConsumeBack = false;
        if (backPressedCallback != null) {
            isNotConsumeBack = !backPressedCallback.onBackPressed(mWebView);
        } else {
            isNotConsumeBack = true;
        }
        if (isNotConsumeBack) {
            final String curUrl = mWebView.getUrl();
            if (mWebView == null || !mWebView.canGoBack()) {
                finish(simpleWebGoBackCallback);
            } else {
                // Trailing history entries equal to the current URL count as one step. Example:
                // history A, B, B with current index 2 and URL B gives steps 2, and
                // goBackOrForward(-2) lands on A. If every entry down to index 0 matches, steps
                // equals index + 1 and the host finishes. When the current entry differs from
                // getUrl, steps is 0 and a plain goBack runs.
                final WebBackForwardList copyBackForwardList = mWebView.copyBackForwardList();
                if (copyBackForwardList != null && copyBackForwardList.getCurrentIndex() > 0) {
                    // count the trailing history entries that point at the current url
                    int steps = 0;
                    for (int i = copyBackForwardList.getCurrentIndex(); i >= 0; i--) {
                        String backUrl = copyBackForwardList.getItemAtIndex(i) != null ?
                                copyBackForwardList.getItemAtIndex(i).getUrl() : null;
                        if (!TextUtils.equals(backUrl, curUrl)) {
                            break;
                        }
                        steps++;
                    }
                    if (steps > 0) {
                        if (steps == copyBackForwardList.getCurrentIndex() + 1) {
                            finish(simpleWebGoBackCallback);
                        } else {
                            mWebView.goBackOrForward(-steps);
                            if (simpleWebGoBackCallback != null) {
                                simpleWebGoBackCallback.onBack(-steps);
                            }
                        }
                    } else {
                        mWebView.goBack();
                    }
                }
            }
        }
    }

    private void finish(SimpleWebGoBackCallback simpleWebGoBackCallback) {
        // A given callback replaces finishing: only onFinish is called and the Activity is left to
        // the callback.
        if (simpleWebGoBackCallback != null) {
            simpleWebGoBackCallback.onFinish();
        } else {
            if (mContext != null && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

    public void setLoadingProgressbar(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    public void setLoadingProgressbarVisible(boolean isVisible) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    private void onLoadPageFinished(boolean isError, String url) {
        // Called at page finish, when the WebView hides its loading view, and when onLoadUrl
        // rejects a URL early. Being offline turns any non-local URL into an error, and a null URL
        // counts as non-local.
        if (!NetworkUtils.isNetWorkAvailable(mContext) && (url == null || !url.contains(mLocalUrlPrefix))) {
            isError = true;
        }
        mIsWebViewError = isError;
        mFailingUrl = url;

        // On error, a transparent page shows a toast and finishes the Activity, while an opaque
        // page gets the error title. Afterwards the loading page is hidden and the fail page is
        // set to match the error state.
        if (isError) {
            if (mIsTransparentBackground) {
                // 透明背景,找不到网页，直接finish
                ToastUtils.show(mContext, R.string.web_browser_loading_fail_transparent);
                if (mContext != null && mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            } else {
                // 非透明背景，设置错误页标题
                onReceivedTitleProxy(mWebView, WEB_ERROR_PAGE_TITLE);
            }
        }

        if (mIsShowLoadingPage) {
            mLoadingPage.setIsVisible(false);
        }
        if (isError) {
            LogUtils.d("iswebviewError");
        }
        if (mCustomView != null) {
            mCustomView.clearAnimation();
        }
        mFailPage.setIsVisible(isError);

        // 清除页面历史
        if (mIsNeedClearHistory) {
            mWebView.clearHistory();
            mIsNeedClearHistory = false;
        }
    }

    public void setWebViewOnOnTouchListener(WebViewOnOnTouchListener webViewOnOnTouchListener) {
        mWebViewOnOnTouchListener = webViewOnOnTouchListener;
    }

    /******************************************
     * WebViewClient method
     ***********************************************/

    public void onPageStartedProxy(WebView view, String url, Bitmap favicon) {
        // Stamps the start time that onPageFinishedProxy uses, records the URL in the BI data and
        // the debug log, then forwards to the host callback.
        mPageStartTime = System.currentTimeMillis();
        LogUtils.i("Onpage start web view life cycle:" + url);
        BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("url", url);
        HJWebViewLog hjWebViewLog = new HJWebViewLog("load url:" + url, HJLogType.DEBUG, 0);
        setDebugInfo(hjWebViewLog);
        if (mWebViewClientCallback != null) {
            mWebViewClientCallback.onPageStarted(view, url, favicon);
        }
    }

    public void onPageFinishedProxy(WebView view, String url) {
        // Example: a start at 1000 ms and a finish at 1850 ms give 850, which is logged on every
        // load and sent to the BI data only on the first.
        long pageLoadDuration = System.currentTimeMillis() - mPageStartTime;

        HJWebViewLog hjWebViewLog = new HJWebViewLog("load time:" + pageLoadDuration, HJLogType.DEBUG, 0);
        setDebugInfo(hjWebViewLog);
        LogUtils.d("kkkkkkkk", "x5 webview url : " + url + " isFirstLoad ： " + isFirstLoad);
        if (isFirstLoad) {
            LogUtils.d("kkkkkkkk", "x5 webview loadTime : " + pageLoadDuration);
            String s = Long.toString(pageLoadDuration);
            BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("load_time", s);
            WebBIEventUtils.BIEventForWebPage(mContext, pageLoadDuration);
            isFirstLoad = false;
        }
        // The error flag collected during this load decides whether the fail page shows.
        onLoadPageFinished(mIsWebViewError, url);
        if (mIsEnableSonic && sonicSession != null) {
            // Tells the Sonic session client the page has finished loading.
            sonicSession.getSessionClient().pageFinish(url);
        }
    }

    public void onProgressChangedProxy(WebView view, int newProgress) {
        // With the bar option on, the bar stays visible until progress reaches 100.
        if (mWebBrowserOptions.isShowLoadingProgressBar()) {
            setLoadingProgressbarVisible(newProgress < 100);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }

        // Values from 40 to 90 are shown as 90, so the bar jumps ahead mid-load. For example, 55
        // shows as 90, while 30 and 95 show as they are.
        if (newProgress >= 40 && newProgress <= 90) {
            newProgress = 90;
        }
        setLoadingProgressbar(newProgress);
    }

    public void onShowCustomViewProxy(View view, final IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // A second show while a view is active hides the current one instead. Otherwise it saves
        // the UI flags and orientation, adds the view over the whole decor view, hides the system
        // bars and forces landscape; onHideCustomViewProxy reverses each step. Nothing happens
        // when the context is not an Activity.
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (mCustomView != null) {
                onHideCustomViewProxy();
                return;
            }
            mCustomView = view;
            mOriginalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            mOriginalOrientation = activity.getRequestedOrientation();
            mCustomViewCallback = customViewCallback;
            FrameLayout decorViewFrameLayout = (FrameLayout) (activity.getWindow().getDecorView());
            if (decorViewFrameLayout != null && mCustomView != null) {
                decorViewFrameLayout.addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                // API 16 and up get hide-navigation, stable-layout and full-screen flags; older
                // versions get hide-navigation only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else {
                    activity.getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void onHideCustomViewProxy() {
        // Removes the view, restores the saved UI flags and orientation, and calls the callback
        // once, then drops it so a repeated hide does not call it again.
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            FrameLayout decorViewFrameLayout = (FrameLayout) (activity.getWindow().getDecorView());
            if (decorViewFrameLayout != null && mCustomView != null) {
                decorViewFrameLayout.removeView(mCustomView);
            }
            mCustomView = null;
            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                activity.getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
            }
            activity.setRequestedOrientation(mOriginalOrientation);
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
        }
    }

    public void openFileChooserProxy(ValueCallback valueCallback) {
        // File chooser requests go to the host callback. Without one, the void forms do nothing
        // and the Lollipop form returns false.
        if (mWebViewClientCallback != null) {
            mWebViewClientCallback.openFileChooser(valueCallback);
        }
    }

    public void openFileChooserProxy(ValueCallback valueCallback, String acceptType) {
        if (mWebViewClientCallback != null) {
            mWebViewClientCallback.openFileChooser(valueCallback, acceptType);
        }
    }

    public void openFileChooserProxy(ValueCallback valueCallback, String acceptType, String capture) {
        if (mWebViewClientCallback != null) {
            mWebViewClientCallback.openFileChooser(valueCallback, acceptType, capture);
        }
    }

    public boolean openFileChooserProxy(WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        if (mWebViewClientCallback != null) {
            return mWebViewClientCallback.openFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return false;
    }

    public void onReceivedTitleProxy(WebView view, String title) {
        // about:blank and the not-found title are filtered out; other titles reach the host
        // callback only when one is set.
        boolean isSetTitle = !TextUtils.equals(title, BLANK_PAGE_TITLE) && !TextUtils.equals(title, CAN_NOT_FIND_PAGE_TITLE);
        if (mContext != null && isSetTitle && mWebViewClientCallback != null) {
            mWebViewClientCallback.onReceivedTitle(view, title);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoadingProxy(WebView view, WebResourceRequest request) {
        LogUtils.d("shouldOverrideUrlLoadingProxy");
        String url = request.getUrl().toString();
        X5HJAccountHelper.refreshClubAuthForNeed(mContext, "check_in_load_url");
        boolean shouldOverrideUrlLoading = false;
        X5HJWebBrowserSDK.WebViewCallback webViewCallback = null;
        if (mWebOptions != null && mWebOptions.getWebViewCallback() != null) {
            webViewCallback = mWebOptions.getWebViewCallback();
        } else {
            webViewCallback = X5HJWebBrowserSDK.getInstance().getWebViewCallback();
        }
        if (webViewCallback != null) {
            shouldOverrideUrlLoading = webViewCallback.shouldOverrideUrlLoading(mWebView, url);
        }
        // 外部回调优先
        if (mWebOptions != null && mWebOptions.getWebViewResourceRequestCallback() != null) {
            shouldOverrideUrlLoading = mWebOptions.getWebViewResourceRequestCallback().shouldOverrideUrlLoading(view, request);
            LogUtils.d("kkkkkkkk", "webViewResourceRequestCallback url : " + url + ", result : " + shouldOverrideUrlLoading);
        }

        if (!shouldOverrideUrlLoading) {
            // Custom schemes are offered to any Activity that resolves them and are marked handled
            // even when none does.
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("file:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
                shouldOverrideUrlLoading = true;
            } else if (url.contains(BaseHJAccountHelper.INVALID_TOKEN_ERROR_URL)) {
                //登录态过期跳转，请求登录，之后加载登录之前的url页面
                mAccountHelper.interceptUrl(mContext, mWebView, url, mUrl, new BaseHJAccountHelper.OnRefreshTokenListener() {

                    @Override
                    public void onComplete() {
                        mIsNeedClearHistory = true;
                    }
                }, new BaseHJAccountHelper.SimpleCallback() {

                    @Override
                    public void finish() {
                        X5WebViewUtils.loadUrlWithHeaders(mContext, mWebView, mUrl, mWebOptions.getHeaders());
                    }
                });
                shouldOverrideUrlLoading = true;
            } else {
                //中间页需要的文件，需要带header访问
                if (mWebBrowserOptions != null && mWebBrowserOptions.isInWebKeepHeaders()) {
                    //如果命中域名带头部请求，如果未命中，不带头部请求，照顾其他落地页
                    if(X5HJAccountHelper.isDomainOfUser(mContext, url)) {
                        LogUtils.d("kkkk", "X5 命中domain，带headers");
                        X5WebViewUtils.loadUrlWithHeaders(mContext, mWebView, url, mWebBrowserOptions.getHeaders());
                    } else {
                        LogUtils.d("kkkk", "X5 未命中domain，不带headers");
                        String currentUrl = TextUtils.isEmpty(url) ? mWebView.getUrl() : url;
                        mWebView.loadUrl(currentUrl);
                    }
                    shouldOverrideUrlLoading = true;
                }
            }
        }

        return shouldOverrideUrlLoading;
    }

    public WebResourceResponse shouldInterceptRequestProxy(WebView view, String url) {
        if (url.contains("hjlocalresource://")) {
            return handleLocalResourceRequest(url);
        } else if (url.contains(mLocalUrlPrefix)) {
            return handleLocalUrlRequest(url);
        } else {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequestProxy(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        //add x5 user-agent
        Map<String, String> headers = request.getRequestHeaders();
        headers.put(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());
        if (url.contains("hjlocalresource://")) {
            return handleLocalResourceRequest(url);
        } else if (url.contains(mLocalUrlPrefix)) {
            return handleLocalUrlRequest(url);
        } else {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onReceivedErrorProxy(WebView webView, int errorCode, String description, String failingUrl) {
        // Records the error code for BI and marks the load as failed; the fail page appears when
        // the page finishes, not here.
        BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("error_code", Integer.toString(errorCode));
        WebBIEventUtils.BIEventForWebPage(mContext);
        LogUtils.i("OnReceivedErrorProxy: " + failingUrl + " errorCode: " + errorCode);
        mFailingUrl = failingUrl;
        mIsWebViewError = true;
        HJWebViewLog hjWebViewLog = new HJWebViewLog("On Received Error:" + description +
                ",error code:" + errorCode +
                ",failing url:" + failingUrl, HJLogType.DEBUG, 0);
        setDebugInfo(hjWebViewLog);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onReceivedErrorProxy(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("error_code", Integer.toString(webResourceError.getErrorCode()));
        WebBIEventUtils.BIEventForWebPage(mContext);
        LogUtils.i("OnReceivedErrorProxy:" + mUrl);
        // Records mUrl as the failing URL whichever request failed, so a retry reloads the main
        // page.
        mFailingUrl = mUrl;
        mIsWebViewError = true;
        HJWebViewLog hjWebViewLog = new HJWebViewLog("On Received Error:" + webResourceError.getDescription().toString() +
                ",error code:" + webResourceError.getErrorCode() +
                ",failing url:" + mUrl, HJLogType.DEBUG, 0);
        setDebugInfo(hjWebViewLog);
    }

    public void setIsWebViewError(boolean isWebViewError) {
        mIsWebViewError = isWebViewError;
    }

    private WebResourceResponse handleLocalUrlRequest(String url) {
        LogUtils.d("handleLocalUrlRequest");
        String httpPrefix = url.substring(mLocalUrlPrefix.length(), url.length());
        httpPrefix = httpPrefix.split("#")[0];
        if(!TextUtils.isEmpty(httpPrefix) && httpPrefix.contains("?")) {
            httpPrefix = httpPrefix.split("\\?")[0];
        }
        LogUtils.i("handleLocalResourceRequest url:" + url + ",fileName:" + httpPrefix);
        InputStream inputStream = null;
        if ((!TextUtils.isEmpty(mLocalPath) && mLocalPath.contains(ANDROID_ASSET + "/"))
                || (!TextUtils.isEmpty(mOriginalUrl) && mOriginalUrl.startsWith("asset://"))) {
            //assets目录下文件
            if (mOriginalUrl.startsWith("asset://")) {
                // Example: mLocalPath /android_asset/web/ and css/a.css give
                // android_asset/web/css/a.css.
                httpPrefix = mLocalPath.substring(1, mLocalPath.length()) + httpPrefix;
            }
            inputStream = AssetUtils.getFromAssets(mContext, httpPrefix);
        } else {
            //sdcard文件
            try {
                // Other pages read from disk under mLocalPath, and a path that resolves outside it
                // is reported as not found.
                String path = mLocalPath + httpPrefix;
                File file = new File(path);
                if (!isInsideFolder(mLocalPath, file)) {
                    throw new FileNotFoundException(path);
                }
                inputStream = new FileInputStream(file);
                LogUtils.i("read offline sdcard file:" + path);
            } catch (IOException e) {
                HJWebViewLog hjWebViewLog = new HJWebViewLog("read offline sdcard file:" + e.toString(), HJLogType.DEBUG, 1);
                setDebugInfo(hjWebViewLog);
                e.printStackTrace();
            }
        }
        // Returning null lets the WebView make its own request for a file that could not be
        // opened.
        if (inputStream == null)
            return null;
        // The text after the last dot picks the MIME type from mime.txt, and a name with no dot
        // uses the whole name as the key; the body is declared as UTF-8.
        String[] fileNames = httpPrefix.split("\\.");
        String fileExtension = fileNames[fileNames.length - 1];
        String mimeTypeString = Html5MimeUtil.getMimeContentType(mContext, "mime.txt").get(fileExtension);
        return new WebResourceResponse(mimeTypeString, UTF_8, inputStream);
    }

    private static boolean isInsideFolder(String baseFolder, File file) throws IOException {
        // Compares canonical paths, so ../ segments are resolved first. The base gets a trailing
        // separator, so /data/web does not accept /data/web2/x. The folder itself counts as
        // inside, and an empty base means the current directory.
        String base = new File(TextUtils.isEmpty(baseFolder) ? "." : baseFolder).getCanonicalPath();
        String target = file.getCanonicalPath();
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(basePrefix);
    }

    private WebResourceResponse handleLocalResourceRequest(String url) {
        InputStream inputStream = null;
        String path = HJUploadResourceMap.getPath(url);
        LogUtils.i("handleLocalResourceRequest url:" + url + ",path:" + path);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            if (path.contains("file:///android_asset/")) {
                String fileName = path.substring(22, path.length());
                if (TextUtils.isEmpty(fileName))
                    return null;
                inputStream = AssetUtils.getFromAssets(mContext, fileName);
            } else {
                File file = new File(path);
                inputStream = new FileInputStream(file);
                LogUtils.i("read offline sdcard file:" + path);
            }
        } catch (Exception e) {
            HJWebViewLog hjWebViewLog = new HJWebViewLog("read offline sdcard file:" + e.toString(), HJLogType.DEBUG, 1);
            setDebugInfo(hjWebViewLog);
            e.printStackTrace();
        }
        if (inputStream == null) {
            return null;
        }
        String[] fileNames = path.split("\\.");
        String fileExtension = fileNames[fileNames.length - 1];
        String mimeTypeString = Html5MimeUtil.getMimeContentType(mContext, "mime.txt").get(fileExtension);
        return new WebResourceResponse(mimeTypeString, UTF_8, inputStream);
    }

    public boolean onConsoleMessageProxy(ConsoleMessage consoleMessage) {
        // Forwards console messages to the debug listener; false leaves the WebView's default
        // console handling in place.
        HJWebViewLog hjWebViewLog = new HJWebViewLog(consoleMessage.message(), HJLogType.DEBUG, 0);
        setDebugInfo(hjWebViewLog);
        return false;
    }

    private void setDebugInfo(HJWebViewLog hjWebViewLog) {
        // Debug entries are dropped when no listener is set.
        if (JSSDK.getInstance().getOnDebugInfoListener() != null) {
            JSSDK.getInstance().getOnDebugInfoListener().sendDebugInfo(hjWebViewLog);
        }
    }

    /**
     * 登录时同步账号信息
     */
    @Override
    public void onLogin() {
        // Only online pages re-sync; pages on the local prefix are left alone. After the sync, the
        // WebView's current URL reloads unless the same-account rule stops it.
        if (mWebView != null && !mUrl.contains(mLocalUrlPrefix)) {
            syncAccountInfo(mContext, mWebView.getUrl(), false);
        }
    }

    @Override
    public void onLogout() {
        // Same flow as onLogin.
        if (mWebView != null && !mUrl.contains(mLocalUrlPrefix)) {
            syncAccountInfo(mContext, mWebView.getUrl(), false);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads go to any app that views the URL; a failure to start one is caught and
        // printed.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        // Teardown mirrors start. It destroys the Sonic session, detaches the JS event from the
        // context and the WebView, and drops the share state and JSSDK listeners. It then removes
        // the tag entries and the view, pops the options stack and destroys the WebView.
        if (mIsEnableSonic) {
            if (null != sonicSession) {
                sonicSession.destroy();
                sonicSession = null;
            }
        }
        if(mJSEvent != null) {
            mJSEvent.registerContext(null);
            mJSEvent.setJSCallback(null);
        }

        mJSEvent = null;
        x5HJWebViewFragment = null;
        ShareInstance.getInstance().removeShareInfo(mContext);
        ShareInstance.getInstance().removeShareJsCallBack(mContext);
        JSSDK.getInstance().setOnDebugInfoListener(null);
        JSSDK.getInstance().setOnJSEventAddListener(null);
        X5WebBrowserInstanceManager.getInstance().removeWebView(mTag);
        X5WebBrowserInstanceManager.getInstance().removeWebBrowserOption(mTag);
        X5WebBrowserInstanceManager.getInstance().removeWebViewFromSet(mWebView);
        X5WebBrowserInstanceManager.getInstance().popWebBrowserOptions();
        releaseWebView();
    }

    private void releaseWebView() {
        // The WebView is detached from its parent before destroy is called.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
                mWebView.removeAllViews();
            }
            mWebView.destroy();
        }
    }

    @Override
    public void onJSEventAdd(JSEvent jsEvent) {
        // Each JS event added to JSSDK while this listener is set is exposed under the same HJApp
        // name, replacing the object held under that name, and gets this WebView for callbacks.
        mWebView.addJavascriptInterface(jsEvent, "HJApp");
        jsEvent.setJSCallback(mWebView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Account observation follows window attachment, so a detached layout gets no re-sync on
        // login or logout.
        WebBrowserAccountHelper.instance().registerObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WebBrowserAccountHelper.instance().unRegisterObserver(this);
    }

    /**
     * Outcome of back: onFinish when the history is used up, or onBack with the negative step
     * count the WebView jumped.
     */
    public interface OnWebViewGoBackListener {
        /**
         * 退出WebActivity
         */
        void onFinish();

        /**
         * WebView返回指定历史页面
         */
        void onBack(int steps);
    }

    /**
     * Host touch hook whose return value decides whether WebView touches are consumed.
     */
    public interface WebViewOnOnTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    public X5HJWebView getWebView() {
        return mWebView;
    }

    public void setWebViewClientCallback(WebViewClientCallback callback) {
        mWebViewClientCallback = callback;
    }

    /**
     * 委托回调
     */
    public interface WebViewClientCallback {
        /**
         * 委托浏览器页面开始加载事件
         */
        void onPageStarted(WebView view, String url, Bitmap favicon);

        /**
         * 委托浏览器标题事件
         */
        void onReceivedTitle(WebView view, String title);

        /**
         * 委托WebView打开文件选择dialog
         */
        void openFileChooser(ValueCallback valueCallback);

        /**
         * 委托WebView打开文件选择dialog
         */
        void openFileChooser(ValueCallback valueCallback, String acceptType);

        /**
         * 委托WebView打开文件选择dialog
         */
        void openFileChooser(ValueCallback valueCallback, String acceptType, String capture);


        /**
         * Lollipop file chooser; openFileChooserProxy returns its result unchanged.
         */
        boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams);

    }


    /**
     * No-op base class, so callers override only the events they need; back passes it on to finish
     * and to the history jump.
     */
    public static abstract class SimpleWebGoBackCallback implements OnWebViewGoBackListener {

        @Override
        public void onFinish() {

        }

        @Override
        public void onBack(int steps) {

        }

    }
}
