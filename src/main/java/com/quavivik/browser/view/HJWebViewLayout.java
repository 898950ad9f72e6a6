package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavivik.browser.BaseWebBrowserInstanceManager;
import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.browser.WebBrowserInstanceManager;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.manager.BaseHJAccountHelper;
import com.quavivik.browser.manager.HJAccountHelper;
import com.quavivik.browser.manager.HJActionBarHelper;
import com.quavivik.browser.option.WebOptions;
import com.quavivik.browser.sonic.HJSonicRuntimeImpl;
import com.quavivik.browser.sonic.SonicSessionClientImpl;
import com.quavivik.browser.util.AssetUtils;
import com.quavivik.browser.util.ClickViewTimesUtil;
import com.quavivik.browser.util.Html5MimeUtil;
import com.quavivik.browser.util.WebBIEventUtils;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.browser.view.loading.FailPage;
import com.quavivik.browser.view.loading.LoadingPage;
import com.quavivik.commbrowser.R;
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
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The page of the system web view (the twin of X5HJWebViewLayout, which HJWebViewFragment holds):
 * the HJWebView with its loading and fail pages and progress bar, the JS bridge ("HJApp"), the
 * account cookies before a page loads, offline pages (data:// and asset:// urls served under
 * a local url prefix), the page's back, and the web view's events that the fragment or activity
 * hands on (the *Proxy methods).
 */
public class HJWebViewLayout extends FrameLayout implements WebBrowserAccountHelper.WebAccountObserver, DownloadListener,
        JSSDK.OnJSEventAddListener {
    public static final String BLANK_PAGE_TITLE = "about:blank";
    public static final String CAN_NOT_FIND_PAGE_TITLE = "找不到网页";
    public static final String WEB_ERROR_PAGE_TITLE = "网页无法打开";
    public static final String UTF_8 = "UTF-8";
    public static final String ANDROID_ASSET = "android_asset";
    public final static String HJ_USER_AGENT = "HJUserAgent";
    protected String mLocalUrlPrefix = "http://com.quavivik.local/";

    private final Context mContext;
    private WebBrowserOptions mWebBrowserOptions;
    private WebOptions mWebOptions;
    private HJWebView mWebView;
    private RelativeLayout mLayout;
    private ProgressBar mProgressBar;
    private LoadingPage mLoadingPage;
    private FailPage mFailPage;
    private HJWebViewDebugPanel mDebugPanel;
    private HJAccountHelper mAccountHelper;
    private BaseWebBrowserJSEvent mJSEvent;
    private HJWebViewFragment mFragment;
    private ImageView mShareView;
    private WebViewClientCallback mWebViewClientCallback;
    private WebViewOnOnTouchListener mWebViewOnOnTouchListener;
    private SonicSession mSonicSession;
    private SonicSessionClientImpl mSonicSessionClient;

    private boolean mIsShowLoadingPage = true;
    private boolean mIsDebugPanelVisible;
    private boolean mIsTransparentBackground;
    private boolean mIsEnableSonic;
    private boolean mIsWebViewError;
    private boolean mIsNeedClearHistory;
    private boolean mIsFirstLoad = true;
    private String mFailingUrl;
    private String mLocalPath;
    private String mOriginalUrl;
    private String mUrl;
    private String mTag;
    private long mPageStartTime;
    private long mInitTime;
    private View mCustomView;
    private int mOriginalOrientation;
    private int mOriginalSystemUiVisibility;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * @param tag the key under which the page's options are kept (WebBrowserInstanceManager);
     *            without options there the SDK's options are used
     */
    public HJWebViewLayout(Context context, String tag) {
        super(context);
        mContext = context;
        mInitTime = System.currentTimeMillis();
        LayoutInflater.from(context).inflate(R.layout.web_browser_web_view_layout, this);
        mWebBrowserOptions = (WebBrowserOptions) WebBrowserInstanceManager.getInstance().getWebBrowserOption(tag);
        if (mWebBrowserOptions == null) {
            mWebBrowserOptions = HJWebBrowserSDK.getInstance().getWebBrowserOptions();
        }
        mIsEnableSonic = HJWebBrowserSDK.getInstance().getIsEnableSonic();
        initViews();
        initWebView();
        mFailPage.setOnLoadingViewClickListener(new FailPage.OnFailViewClickListener() {
            @Override
            public void onRetryClicked() {
                if (!TextUtils.isEmpty(mFailingUrl)) {
                    mIsWebViewError = false;
                    loadUrl(mUrl);
                }
            }

            @Override
            public void onCloseClicked() {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    public void setFragment(HJWebViewFragment fragment) {
        mFragment = fragment;
    }

    public HJWebView getWebView() {
        return mWebView;
    }

    public String getCurrentUrl() {
        return mUrl;
    }

    private void initViews() {
        mLayout = (RelativeLayout) findViewById(R.id.root_view);
        mWebView = (HJWebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        mAccountHelper = new HJAccountHelper();
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ImageView ivShare = (ImageView) findViewById(R.id.iv_share);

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
                    back(null);
                }
            });
            mShareView = ivShare;
        }

        mIsDebugPanelVisible = mWebBrowserOptions.isDebugPanelVisible();
        mIsTransparentBackground = mWebBrowserOptions.isTransparentBackground();
        mIsShowLoadingPage = mWebBrowserOptions.isShowLoadingPage();
        mTag = mWebBrowserOptions.getTag();
        if (mIsTransparentBackground) {
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }

        mFailPage = new FailPage(mContext, mWebBrowserOptions);
        mLayout.addView(mFailPage);
        if (mIsShowLoadingPage) {
            mLoadingPage = new LoadingPage(mContext, mWebBrowserOptions);
            mLayout.addView(mLoadingPage);
            mLoadingPage.setIsVisible(true);
        }
        mProgressBar.setVisibility(mIsTransparentBackground ? GONE : VISIBLE);
        mProgressBar.bringToFront();
        BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("webview_core", "Sys");
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(!mWebBrowserOptions.isAutoPlayMedia());
        WebView.setWebContentsDebuggingEnabled(mWebBrowserOptions.isEnableWebViewDebugable());
        mWebView.setDownloadListener(this);
        mWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsDebugPanelVisible) {
                    mDebugPanel = (HJWebViewDebugPanel) findViewById(R.id.web_view_debug_panel);
                    ClickViewTimesUtil.clickView(event, 3, new ClickViewTimesUtil.OnClickTimesListener() {
                        @Override
                        public void onClickTimesComplete() {
                            mDebugPanel.setVisibility(VISIBLE);
                        }
                    });
                }
                return mWebViewOnOnTouchListener != null && mWebViewOnOnTouchListener.onTouch(v, event);
            }
        });
    }

    /**
     * Sets the page's background transparent (or white).
     */
    public void setBackgroundTransparent(boolean isTransparentBg) {
        mIsTransparentBackground = isTransparentBg;
        mWebView.setBackgroundColor(isTransparentBg ? Color.TRANSPARENT : Color.WHITE);
        mLayout.setBackgroundColor(isTransparentBg ? Color.TRANSPARENT : Color.WHITE);
    }

    public void setWebViewOnOnTouchListener(WebViewOnOnTouchListener listener) {
        mWebViewOnOnTouchListener = listener;
    }

    public void setWebViewClientCallback(WebViewClientCallback callback) {
        mWebViewClientCallback = callback;
    }

    /**
     * Opens url with the page's JS event (the options' event when null).
     */
    public void start(String url, BaseWebBrowserJSEvent jsEvent) {
        mWebOptions = mWebBrowserOptions.getWebOptions();
        setJSEvent(jsEvent == null ? HJWebBrowserSDK.getInstance().getWebBrowserOptions().getJSEvent() : jsEvent);
        handleUrl(url);
        Activity activity = mFragment != null ? mFragment.getActivity() : null;
        if (mShareView != null && activity != null) {
            HJActionBarHelper.setShareAction(activity, mUrl, mShareView);
        }
        mWebBrowserOptions.setTag(mTag);
        WebBrowserInstanceManager.getInstance().putWebView(mTag, mWebView);
        WebBrowserInstanceManager.getInstance().putWebBrowserOption(mTag, mWebBrowserOptions);
        WebBrowserInstanceManager.getInstance().addWebViewToSet(mWebView);
        WebBrowserInstanceManager.getInstance().pushWebBrowserOptions(mWebBrowserOptions);
        if (mIsEnableSonic) {
            createSonicSession(mUrl);
        }
        onLoadUrl(mUrl);
    }

    public void setJSEvent(BaseWebBrowserJSEvent jsEvent) {
        mWebView.addJavascriptInterface(jsEvent, "HJApp");
        if (mWebOptions != null) {
            JSSDK.getInstance().setDebug(mWebOptions.isDebugPanelVisible());
        }
        mJSEvent = jsEvent;
        if (mJSEvent != null) {
            mJSEvent.setJSCallback(mWebView);
            mJSEvent.registerContext(mContext);
        }
        JSSDK.getInstance().setOnJSEventAddListener(this);
    }

    private void createSonicSession(String url) {
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new HJSonicRuntimeImpl(mContext.getApplicationContext(), mWebView), new SonicConfig.Builder().build());
        }
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setSupportLocalServer(true).setAutoStartWhenCreate(false);
        mSonicSessionClient = null;
        mSonicSession = SonicEngine.getInstance().createSession(url, sessionConfigBuilder.build());
        if (mSonicSession != null) {
            mSonicSession.bindClient(mSonicSessionClient = new SonicSessionClientImpl());
        }
    }

    /**
     * An offline page (data://dir/page.html, asset://dir/page.html) is loaded as
     * mLocalUrlPrefix + page.html, its files read from its folder.
     */
    private void handleUrl(String url) {
        mOriginalUrl = url;
        mUrl = url;
        boolean isOffline = !TextUtils.isEmpty(url) && (url.startsWith("data://") || url.startsWith("asset://"));
        if (isOffline) {
            String[] fileNames = url.split("/");
            String htmlName = fileNames[fileNames.length - 1];
            int schemeLength = url.startsWith("data://") ? 6 : 7;
            mLocalPath = url.substring(schemeLength, url.length() - htmlName.length());
            mUrl = mLocalUrlPrefix + htmlName;
        }
        if (TextUtils.isEmpty(mTag)) {
            mTag = mUrl;
        }
    }

    private void onLoadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isUrlCanBeUsed(mContext, url) || (!NetworkUtils.isNetWorkAvailable(mContext) && !url.contains(mLocalUrlPrefix))) {
            onLoadPageFinished(true, url);
        } else {
            mFailPage.setIsVisible(false);
        }
        if (mIsEnableSonic && mSonicSessionClient != null) {
            mSonicSessionClient.bindWebView(getContext(), mWebBrowserOptions.isSkipAccountLogin(), mWebView);
            mSonicSessionClient.clientReady();
        } else {
            loadUrl(url);
        }
        LogUtils.d("webview initTime " + (System.currentTimeMillis() - mInitTime));
    }

    /**
     * Loads url once the account cookies are written (straight away when the page skips the
     * account, or for an offline page).
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url) || (!NetworkUtils.isNetWorkAvailable(mContext) && !url.contains(mLocalUrlPrefix))) {
            return;
        }
        if (mWebOptions.isSkipAccountLogin()) {
            WebViewUtils.loadUrlWithHeaders(mContext, mWebView, url);
        } else if (url.contains(mLocalUrlPrefix)) {
            mWebView.loadUrl(url);
        } else {
            syncAccountInfo(mContext, url, true);
        }
    }

    private boolean isUrlCanBeUsed(Context context, String url) {
        boolean online = NetworkUtils.isNetWorkAvailable(context);
        return (!TextUtils.isEmpty(url) && url.contains(ANDROID_ASSET))
                || (!TextUtils.isEmpty(url) && online && url.contains("http://") && url.length() > 7)
                || (!TextUtils.isEmpty(url) && online && url.contains("https://") && url.length() > 8)
                || (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mLocalPath));
    }

    /**
     * Writes the account cookies, then loads url (isLoadUrl) or reloads the page, unless the
     * options keep the page when the same account logs in again.
     */
    private void syncAccountInfo(final Context context, final String url, final boolean isLoadUrl) {
        HJAccountHelper.syncAccount(context, new BaseHJAccountHelper.SimpleCallback() {
            @Override
            public void finish() {
                mIsWebViewError = false;
                if (!isLoadUrl && mWebBrowserOptions.isForbidReloadAfterSyncSameAccount()) {
                    String tokenPre = PreferenceHelper.instance(context).getString(BaseHJAccountHelper.JS_WEB_VIEW_TOKEN, "");
                    if (TextUtils.equals(tokenPre, AccountIntruder.getInstance().getUserToken())) {
                        return;
                    }
                }
                WebViewUtils.loadUrlWithHeaders(context, mWebView, url);
            }
        });
    }

    /**
     * The page's back: handed to the page (pass back), or to the back callback, else back in the
     * history past the entries of the current url; with nothing to go back to the page finishes
     * (the callback's onFinish, or the activity).
     */
    public void back(SimpleWebGoBackCallback callback) {
        if (mWebOptions != null && mWebOptions.isPassBack()) {
            JSEvent.callOriginalJSMethod(mWebView, "onBackPressed", "");
            return;
        }
        HJWebBrowserSDK.BackPressedCallback backPressedCallback = mWebOptions != null && mWebOptions.getBackPressedCallback() != null
                ? mWebOptions.getBackPressedCallback() : HJWebBrowserSDK.getInstance().getBackPressedCallback();
        if (backPressedCallback != null && backPressedCallback.onBackPressed(mWebView, mContext)) {
            return;
        }
        if (!mWebView.canGoBack()) {
            finish(callback);
            return;
        }
        WebBackForwardList history = mWebView.copyBackForwardList();
        if (history == null || history.getCurrentIndex() <= 0) {
            return;
        }
        String currentUrl = mWebView.getUrl();
        int steps = 0;
        for (int i = history.getCurrentIndex(); i >= 0; i--) {
            String backUrl = history.getItemAtIndex(i) != null ? history.getItemAtIndex(i).getUrl() : null;
            if (!TextUtils.equals(backUrl, currentUrl)) {
                break;
            }
            steps++;
        }
        if (steps == 0) {
            mWebView.goBack();
        } else if (steps == history.getCurrentIndex() + 1) {
            finish(callback);
        } else {
            mWebView.goBackOrForward(-steps);
            if (callback != null) {
                callback.onBack(-steps);
            }
        }
    }

    private void finish(SimpleWebGoBackCallback callback) {
        if (callback != null) {
            callback.onFinish();
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * The end of a load: the loading page goes, and the fail page shows on an error (a
     * transparent page has none: it finishes with a toast).
     */
    private void onLoadPageFinished(boolean isError, String url) {
        if (!NetworkUtils.isNetWorkAvailable(mContext) && (url == null || !url.contains(mLocalUrlPrefix))) {
            isError = true;
        }
        mIsWebViewError = isError;
        mFailingUrl = url;
        if (isError) {
            if (mIsTransparentBackground) {
                ToastUtils.show(mContext, R.string.web_browser_loading_fail_transparent);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            } else {
                onReceivedTitleProxy(mWebView, WEB_ERROR_PAGE_TITLE);
            }
        }
        if (mLoadingPage != null) {
            mLoadingPage.setIsVisible(false);
        }
        mFailPage.setIsVisible(isError);
        if (mIsNeedClearHistory) {
            mWebView.clearHistory();
            mIsNeedClearHistory = false;
        }
    }

    public void onPageStartedProxy(WebView view, String url, Bitmap favicon) {
        mPageStartTime = System.currentTimeMillis();
        BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("url", url);
        setDebugInfo(new HJWebViewLog("load url:" + url, HJLogType.DEBUG, 0));
        if (mWebViewClientCallback != null) {
            mWebViewClientCallback.onPageStarted(view, url, favicon);
        }
    }

    public void onPageFinishedProxy(WebView view, String url) {
        long pageLoadDuration = System.currentTimeMillis() - mPageStartTime;
        setDebugInfo(new HJWebViewLog("load time:" + pageLoadDuration, HJLogType.DEBUG, 0));
        if (mIsFirstLoad) {
            BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("load_time", Long.toString(pageLoadDuration));
            WebBIEventUtils.BIEventForWebPage(mContext, pageLoadDuration);
            mIsFirstLoad = false;
        }
        onLoadPageFinished(mIsWebViewError, url);
        if (mIsEnableSonic && mSonicSession != null) {
            mSonicSession.getSessionClient().pageFinish(url);
        }
    }

    public void onReceivedTitleProxy(WebView view, String title) {
        boolean isSetTitle = !TextUtils.equals(title, BLANK_PAGE_TITLE) && !TextUtils.equals(title, CAN_NOT_FIND_PAGE_TITLE);
        if (isSetTitle && mWebViewClientCallback != null) {
            mWebViewClientCallback.onReceivedTitle(view, title);
        }
    }

    public void onProgressChangedProxy(WebView view, int newProgress) {
        if (mWebBrowserOptions.isShowLoadingProgressBar()) {
            mProgressBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
        } else {
            mProgressBar.setVisibility(GONE);
        }
        mProgressBar.setProgress(newProgress >= 40 && newProgress <= 90 ? 90 : newProgress);
    }

    /**
     * Another app's scheme opens in that app; the expired-token page refreshes the token and
     * reloads; with in-web headers kept, a page of the user's domains loads with the headers.
     */
    public boolean shouldOverrideUrlLoadingProxy(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        HJAccountHelper.refreshClubAuthForNeed(mContext, "check_in_load_url");
        boolean shouldOverride = false;
        HJWebBrowserSDK.WebViewCallback webViewCallback = mWebOptions != null && mWebOptions.getWebViewCallback() != null
                ? mWebOptions.getWebViewCallback() : HJWebBrowserSDK.getInstance().getWebViewCallback();
        if (webViewCallback != null) {
            shouldOverride = webViewCallback.shouldOverrideUrlLoading(mWebView, url);
        }
        if (mWebOptions != null && mWebOptions.getWebViewResourceRequestCallback() != null) {
            shouldOverride = mWebOptions.getWebViewResourceRequestCallback().shouldOverrideUrlLoading(view, request);
        }
        if (shouldOverride) {
            return true;
        }
        if (!url.startsWith("http") && !url.startsWith("file:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
            return true;
        }
        if (url.contains(BaseHJAccountHelper.INVALID_TOKEN_ERROR_URL)) {
            mAccountHelper.interceptUrl(mContext, mWebView, url, mUrl, new BaseHJAccountHelper.OnRefreshTokenListener() {
                @Override
                public void onComplete() {
                    mIsNeedClearHistory = true;
                }
            }, new BaseHJAccountHelper.SimpleCallback() {
                @Override
                public void finish() {
                    WebViewUtils.loadUrlWithHeaders(mContext, mWebView, mUrl);
                }
            });
            return true;
        }
        if (mWebBrowserOptions.isInWebKeepHeaders()) {
            if (HJAccountHelper.isDomainOfUser(mContext, url)) {
                WebViewUtils.loadUrlWithHeaders(mContext, mWebView, url);
            } else {
                mWebView.loadUrl(url);
            }
            return true;
        }
        return false;
    }

    public WebResourceResponse shouldInterceptRequestProxy(WebView view, String url) {
        if (url.contains("hjlocalresource://")) {
            return handleLocalResourceRequest(url);
        } else if (url.contains(mLocalUrlPrefix)) {
            return handleLocalUrlRequest(url);
        }
        return null;
    }

    public WebResourceResponse shouldInterceptRequestProxy(WebView view, WebResourceRequest request) {
        return shouldInterceptRequestProxy(view, request.getUrl().toString());
    }

    public void onReceivedErrorProxy(WebView webView, int errorCode, String description, String failingUrl) {
        onReceivedError(errorCode, description, failingUrl);
    }

    public void onReceivedErrorProxy(WebView webView, WebResourceRequest request, WebResourceError error) {
        if (request == null || request.isForMainFrame()) {
            onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()), mUrl);
        }
    }

    private void onReceivedError(int errorCode, String description, String failingUrl) {
        BaseWebBrowserInstanceManager.getInstance().putWebPageBIData("error_code", Integer.toString(errorCode));
        WebBIEventUtils.BIEventForWebPage(mContext);
        mFailingUrl = failingUrl;
        mIsWebViewError = true;
        setDebugInfo(new HJWebViewLog("On Received Error:" + description + ",error code:" + errorCode
                + ",failing url:" + failingUrl, HJLogType.DEBUG, 0));
    }

    /**
     * A file of the offline page: read from the assets for an asset:// page, else from its
     * folder (only files inside that folder).
     */
    private WebResourceResponse handleLocalUrlRequest(String url) {
        String fileName = url.substring(url.indexOf(mLocalUrlPrefix) + mLocalUrlPrefix.length()).split("#")[0].split("\\?")[0];
        InputStream inputStream = null;
        if ((!TextUtils.isEmpty(mLocalPath) && mLocalPath.contains(ANDROID_ASSET + "/"))
                || (!TextUtils.isEmpty(mOriginalUrl) && mOriginalUrl.startsWith("asset://"))) {
            if (mOriginalUrl.startsWith("asset://")) {
                fileName = mLocalPath.substring(1) + fileName;
            }
            inputStream = AssetUtils.getFromAssets(mContext, fileName);
        } else {
            try {
                File file = new File(mLocalPath + fileName);
                if (isInsideFolder(mLocalPath, file)) {
                    inputStream = new FileInputStream(file);
                }
            } catch (IOException e) {
                setDebugInfo(new HJWebViewLog("read offline sdcard file:" + e, HJLogType.DEBUG, 1));
            }
        }
        return toResponse(fileName, inputStream);
    }

    private static boolean isInsideFolder(String baseFolder, File file) throws IOException {
        String base = new File(TextUtils.isEmpty(baseFolder) ? "." : baseFolder).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * A file that the page uploaded or picked (hjlocalresource://), by its path.
     */
    private WebResourceResponse handleLocalResourceRequest(String url) {
        String path = HJUploadResourceMap.getPath(url);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream inputStream = null;
        try {
            if (path.contains("file:///android_asset/")) {
                inputStream = AssetUtils.getFromAssets(mContext, path.substring(path.indexOf("file:///android_asset/") + 22));
            } else {
                inputStream = new FileInputStream(new File(path));
            }
        } catch (IOException e) {
            setDebugInfo(new HJWebViewLog("read offline sdcard file:" + e, HJLogType.DEBUG, 1));
        }
        return toResponse(path, inputStream);
    }

    private WebResourceResponse toResponse(String fileName, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        String[] parts = fileName.split("\\.");
        String mimeType = Html5MimeUtil.getMimeContentType(mContext, "mime.txt").get(parts[parts.length - 1].toLowerCase());
        return new WebResourceResponse(mimeType, UTF_8, inputStream);
    }

    public boolean onConsoleMessageProxy(ConsoleMessage consoleMessage) {
        setDebugInfo(new HJWebViewLog(consoleMessage.message(), HJLogType.DEBUG, 0));
        return false;
    }

    private void setDebugInfo(HJWebViewLog log) {
        if (JSSDK.getInstance().getOnDebugInfoListener() != null) {
            JSSDK.getInstance().getOnDebugInfoListener().sendDebugInfo(log);
        }
    }

    /**
     * A video's full screen: its view over the window, landscape, until it is hidden.
     */
    public void onShowCustomViewProxy(View view, WebChromeClient.CustomViewCallback callback) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (mCustomView != null) {
            onHideCustomViewProxy();
            return;
        }
        Activity activity = (Activity) mContext;
        mCustomView = view;
        mCustomViewCallback = callback;
        mOriginalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        mOriginalOrientation = activity.getRequestedOrientation();
        ((FrameLayout) activity.getWindow().getDecorView()).addView(mCustomView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_IMMERSIVE | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void onHideCustomViewProxy() {
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (mCustomView != null) {
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(mCustomView);
        }
        mCustomView = null;
        activity.getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
        activity.setRequestedOrientation(mOriginalOrientation);
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    public void openFileChooserProxy(ValueCallback valueCallback) {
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
        return mWebViewClientCallback != null
                && mWebViewClientCallback.openFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * The account changed: the page's cookies are written again and the page reloads.
     */
    @Override
    public void onLogin() {
        if (mUrl != null && !mUrl.contains(mLocalUrlPrefix)) {
            syncAccountInfo(mContext, mWebView.getUrl(), false);
        }
    }

    @Override
    public void onLogout() {
        onLogin();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T extends JSEvent> void onJSEventAdd(T jsEvent) {
        mWebView.addJavascriptInterface(jsEvent, "HJApp");
        jsEvent.setJSCallback(mWebView);
    }

    /**
     * The page is closed: its registrations go and its web view is destroyed.
     */
    public void clear() {
        if (mSonicSession != null) {
            mSonicSession.destroy();
            mSonicSession = null;
        }
        if (mJSEvent != null) {
            mJSEvent.registerContext(null);
            mJSEvent.setJSCallback(null);
            mJSEvent = null;
        }
        mFragment = null;
        ShareInstance.getInstance().removeShareInfo(mContext);
        ShareInstance.getInstance().removeShareJsCallBack(mContext);
        JSSDK.getInstance().setOnDebugInfoListener(null);
        JSSDK.getInstance().setOnJSEventAddListener(null);
        WebBrowserInstanceManager.getInstance().removeWebView(mTag);
        WebBrowserInstanceManager.getInstance().removeWebBrowserOption(mTag);
        WebBrowserInstanceManager.getInstance().removeWebViewFromSet(mWebView);
        WebBrowserInstanceManager.getInstance().popWebBrowserOptions();
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WebBrowserAccountHelper.instance().registerObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WebBrowserAccountHelper.instance().unRegisterObserver(this);
    }

    public interface WebViewOnOnTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    /**
     * The page's events for its host (the fragment): start, title, and the file choosers.
     */
    public interface WebViewClientCallback {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onReceivedTitle(WebView view, String title);

        void openFileChooser(ValueCallback valueCallback);

        void openFileChooser(ValueCallback valueCallback, String acceptType);

        void openFileChooser(ValueCallback valueCallback, String acceptType, String capture);

        boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * The host's answer to back: onFinish when there is no page to go back to, onBack(steps)
     * after going back.
     */
    public static abstract class SimpleWebGoBackCallback {
        public void onFinish() {
        }

        public void onBack(int steps) {
        }
    }
}
