/*
 * Opens web pages in the X5 browser container and keeps the settings that those pages share.
 * Callers first call init, register delegates, then call a startWebActivity overload. That call
 * fills an options builder, probes the URL for one redirect on a worker thread, and then starts
 * either the transparent-header activity or the plain X5 container on the main thread. Each opened
 * page gets a timestamp tag, which is stored in webTagSet so that notifyJS4All can reach every
 * page. The default share callback turns the page's share tag JSON into a share popup and reports
 * the result back to JS through CustomShareReportListener.
 */
package com.quavivik.ralnotor.browser;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserJSEvent;
import com.quavivik.browser.X5WebBrowserLifeCycleCallback;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.manager.X5HJAccountHelper;
import com.quavivik.ralnotor.browser.activity.CommonTransparentHeaderWebActivity;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.ShareReportListener;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.share.model.ShareModel;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CCBrowser 组件SDK
 */
public class CCBrowserSDK {
    /**
     * The three page tags that switch on the poster button in the share popup; any other pageTag
     * value leaves it off.
     */
    public static final String PAGE_TEACHER = "teacher";

    public static final String PAGE_ARTICLE = "article";

    public static final String PAGE_GROUP_INTRO = "group";

    /**
     * 页面标识
     */
    public static final String PAGE_TAG = "pageTag";

    /**
     * JSON key in the share tag that selects the share type passed to CCShareModel.convert; when
     * the key is absent the type stays at 3.
     */
    public static final String TYPE = "type";

    public static final String TAG = "cc_browser_sdk";

    /**
     * 已打开页面的Tag，提供给JS调用通知所有页面的时候使用
     */
    private Set<String> webTagSet = new HashSet<>();

    /**
     * Holds one delegate per concrete class, because re-registering the same class replaces the
     * old entry. The LinkedHashMap keeps the first insertion position, so getBrowserSpec asks
     * delegates in registration order.
     */
    private Map<Class<? extends OnBrowserDelegate>, OnBrowserDelegate> browserDelegateMap = new LinkedHashMap<>();

    private OnTransparentHeaderDelegate onTransparentHeaderDelegate;

    private OnReplaceHostDelegate onReplaceHostDelegate;

    private OnUrlBlockingDelegate onUrlBlockingDelegate;

    private X5HJWebBrowserSDK.WebViewCallback mX5DefaultWebViewCallback = new CCWebViewCallback();

    /**
     * Parses mModel.mTag as JSON. "type" sets the share type and "pageTag" sets the page tag, and
     * every other key, "type" included, goes into the BI extras. For example,
     * {"type":1,"pageTag":"article","from":"x"} gives type=1, pageTag "article" and extras
     * {type:1, from:"x"}.
     */
    private BaseHJWebBrowserSDK.ResponseShareCallback mDefaultShareCallback = new BaseHJWebBrowserSDK.ResponseShareCallback() {
        @Override
        public void onShare(Activity context, ShareModel mModel, JSCallback mCallback, String mMethod) {
            Map<String, Object> extra = new HashMap<>();
            String tag = (String) mModel.mTag;
            int type = 3;
            String pageTag = "";
            if (!TextUtils.isEmpty(tag)) {
                // If the JSON is malformed, or getInt fails on a non-numeric "type", the remaining
                // keys are skipped. Values read before the failure are kept, and defaults apply to
                // the rest.
                try {
                    JSONObject jsonObject = new JSONObject(tag);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = jsonObject.get(key);
                        LogUtils.d(TAG, String.format("tag: key = %s, val = %s", key, value));

                        if (TYPE.equals(key)) {
                            type = jsonObject.getInt(key);
                        }

                        if (PAGE_TAG.equals(key)) {
                            pageTag = (String) value;
                        } else {
                            extra.put(key, value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            CustomShareReportListener reportListener =
                new CustomShareReportListener(context, mCallback, mMethod);
            reportListener.setExtraBiParams(extra);

            SharePopWindow.Builder builder = new SharePopWindow.Builder();
            if (!TextUtils.isEmpty(pageTag)) {
                switch (pageTag) {
                    case PAGE_TEACHER:
                    case PAGE_ARTICLE:
                    case PAGE_GROUP_INTRO:
                        builder.setBtnPosterEnabled(true);
                        // For the three poster pages the JSON tag is replaced by the bare page tag
                        // before convert runs; for other pages mTag keeps the original JSON
                        // string.
                        mModel.mTag = pageTag;
                        break;
                    default:
                        break;
                }
            }

            builder.setActivity(context)
                .setShareTitle(context.getString(R.string.cc_browser_share_to_platform))
                .setShareModel(CCShareModel.convert(mModel, type))
                .setExtra(mModel.shareTitle + " " + mModel.link)
                .setExtraListener(new SharePopWindow.OnExtraListener() {
                    @Override
                    public void onExtraSuccess() {
                        LogUtils.d(TAG, "onExtraSuccess");
                    }
                })
                .setReportListener(reportListener);

            // The popup must be built, then created, then shown, in that order.
            SharePopWindow sharePopWindow = builder.build();
            sharePopWindow.create();
            sharePopWindow.show();
        }
    };

    /**
     * The holder class creates the instance lazily on first use, and class initialisation makes
     * the creation thread-safe without locks.
     */
    public static CCBrowserSDK getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        public static final CCBrowserSDK instance = new CCBrowserSDK();
    }

    public void init(Context context) {
        CCBrowserHammer.getInstance().initBrowser(context);
    }

    public void registerBrowserDelegate(OnBrowserDelegate delegate) {
        browserDelegateMap.put(delegate.getClass(), delegate);
    }

    public void unregisterBrowserDelegate(Class<? extends OnBrowserDelegate> cls) {
        browserDelegateMap.remove(cls);
    }

    public void setTransparentHeaderDelegate(OnTransparentHeaderDelegate onTransparentHeaderDelegate) {
        this.onTransparentHeaderDelegate = onTransparentHeaderDelegate;
    }

    public void setOnReplaceHostDelegate(OnReplaceHostDelegate onReplaceHostDelegate) {
        this.onReplaceHostDelegate = onReplaceHostDelegate;
    }

    public OnReplaceHostDelegate getOnReplaceHostDelegate() {
        return onReplaceHostDelegate;
    }

    public void setOnUrlBlockingDelegate(OnUrlBlockingDelegate onUrlBlockingDelegate) {
        this.onUrlBlockingDelegate = onUrlBlockingDelegate;
    }

    public OnUrlBlockingDelegate getOnUrlBlockingDelegate() {
        return onUrlBlockingDelegate;
    }

    /**
     * Clears only the delegate map; the header, host and blocking delegates and webTagSet keep
     * their values.
     */
    public void destroy() {
        browserDelegateMap.clear();
    }

    /**
     * Clears cookies in both the X5 cookie store and the system WebView store. On Lollipop and
     * later the removals take null callbacks and flush() persists them. Older versions wrap the
     * removals in a CookieSyncManager start, stop and sync.
     */
    public void removeCookies(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
            android.webkit.CookieManager.getInstance().removeSessionCookies(null);
            android.webkit.CookieManager.getInstance().flush();
        } else {
            android.webkit.CookieSyncManager cookieSyncManager = android.webkit.CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();

            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }


    /**
     * Opens a page with the share menu enabled.
     */
    public String startWebActivity(Context context, String title, String url) {
        return startWebActivity(context, title, url, true);
    }

    /**
     * Fills in the defaults: a new CoreWebBrowserJSEvent, portrait orientation, the default
     * WebView and share callbacks, and no lifecycle callback.
     */
    public String startWebActivity(Context context, String title, String url, boolean isShareDefaultMenu) {
        return startWebActivity(context, title, url, new CoreWebBrowserJSEvent(),
            isShareDefaultMenu, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mX5DefaultWebViewCallback, mDefaultShareCallback, null);
    }

    /**
     * The parameter named mDefaultShareCallback hides the field of the same name, so the caller's
     * callback is the one set on the builder. Throws IllegalArgumentException when the hammer
     * gives no options builder, and leaves the builder's title as it is when title is empty.
     */
    public <T extends X5WebBrowserJSEvent> String startWebActivity(Context context,
                                                                   String title,
                                                                   String url,
                                                                   T x5WebBrowserJSEvent,
                                                                   boolean isShareDefaultMenu,
                                                                   int orientation,
                                                                   X5HJWebBrowserSDK.WebViewCallback webViewCallback,
                                                                   BaseHJWebBrowserSDK.ResponseShareCallback mDefaultShareCallback,
                                                                   X5WebBrowserLifeCycleCallback mWebBrowserLifeCycleCallback) {
        LogUtils.d(TAG, "start common webbrowser, url is :" + url);

        X5WebBrowserOptions.X5WebBrowserOptionsBuilder x5WebBrowserOptionsBuilder = CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(context);
        if (x5WebBrowserOptionsBuilder == null) {
            throw new IllegalArgumentException("You must implement the method named getWebBrowserOptionsBuilder of CCBrowserApi");
        }
        if (!TextUtils.isEmpty(title)) {
            x5WebBrowserOptionsBuilder.setWebBrowserTitle(title);
        }
        x5WebBrowserOptionsBuilder.setIsShareDefaultMenu(isShareDefaultMenu)
            .setResponseShareCallback(mDefaultShareCallback)
            .setRequestedOrientation(orientation)
            .setBackPressedCallback(new X5HJWebBrowserSDK.BackPressedCallback() {
                @Override
                public boolean onBackPressed(WebView webView) {
                    return false;
                }
            })
            .setWebViewCallback(new X5HJWebBrowserSDK.WebViewCallback() {
                // Returns false at once when the current page URL is empty, without asking the
                // delegate or the callback. When the blocking delegate answers true it also
                // returns false and skips webViewCallback. Otherwise the caller's callback
                // decides, and without one the answer is false.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    final String originUrl = view.getUrl();
                    if (TextUtils.isEmpty(originUrl)) {
                        return false;
                    }

                    if (onUrlBlockingDelegate != null) {
                        Boolean blocking = onUrlBlockingDelegate.onUrlBlocking(originUrl, url);
                        if (blocking) {
                            return false;
                        }
                    }

                    if (webViewCallback != null) {
                        return webViewCallback.shouldOverrideUrlLoading(view, url);
                    }

                    return false;
                }

            });

        return startWebActivity(context, url, x5WebBrowserJSEvent,
            x5WebBrowserOptionsBuilder, mWebBrowserLifeCycleCallback);
    }

    public <T extends X5WebBrowserJSEvent> String startWebActivity(final Context context,
                                                                   final String url,
                                                                   final T jsEvent,
                                                                   final X5WebBrowserOptions.X5WebBrowserOptionsBuilder builder,
                                                                   final X5WebBrowserLifeCycleCallback mWebBrowserLifeCycleCallback) {
        // The tag is the current time in milliseconds as a string. Two calls within the same
        // millisecond get the same tag and share one entry in webTagSet.
        final String tag = String.valueOf(System.currentTimeMillis());

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Without network the URL is opened unchanged. Otherwise the redirect probe is
                // skipped when the URL contains any of the listed substrings anywhere, not only in
                // the host.
                if (DeviceUtils.isNetwork(context)) {
                    String redirectUrl = null;

                    if (url.contains("mddclass")
                        || url.contains("ralnotor")
                        || url.contains("quavivik")
                        || url.contains("hjfile")
                        || url.contains("hjapi")) {
                        redirectUrl = url;
                    } else {
                        redirectUrl = getRedirectUrl(url);
                    }

                    LogUtils.d(TAG, "获得重定向URL redirectUrl: " + redirectUrl);

                    // A null or empty redirect result, for example from a malformed URL, falls
                    // back to the original URL.
                    e.onNext(!TextUtils.isEmpty(redirectUrl) ? redirectUrl : url);
                    e.onComplete();
                } else {
                    e.onNext(url);
                    e.onComplete();
                }

            }
        }).subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<String>() {
                    @Override
                    public void accept(String targetUrl) throws Exception {
                        builder.setTag(tag);
                        builder.setWebBrowserLifeCycleCallback(new CCX5WebBrowserLifeCycleCallback(mWebBrowserLifeCycleCallback));

                        // The host is replaced after the redirect is resolved, so the delegate and
                        // the transparent-header check both see the final URL.
                        if (onReplaceHostDelegate != null) {
                            targetUrl = onReplaceHostDelegate.onReplaceHost(targetUrl);
                        }

                        // The transparent-header route builds the options without jsEvent, which
                        // is used only on the plain X5 route.
                        if (onTransparentHeaderDelegate != null && onTransparentHeaderDelegate.needShowTransparentHeader(context, targetUrl)) {
                            LogUtils.d("CCBrowserSdk: needShowTranparentHeader: url->" + targetUrl);

                            builder.setForbidReloadAfterSyncSameAccount(false);

                            CommonTransparentHeaderWebActivity.Companion.start(context, targetUrl, builder.build());
                        } else {
                            X5HJWebBrowserSDK.getInstance().start(context, targetUrl, jsEvent, builder.build());
                        }
                    }
                },
                new Consumer<Throwable>() {
                    // On error the failure is only logged and no page opens, although the tag has
                    // already been returned and recorded.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d(TAG, "获得重定向URL失败 msg: " + throwable.getMessage());
                    }
                }
            );

        // The tag is recorded and returned right away, before the asynchronous start has finished.
        webTagSet.add(tag);
        LogUtils.d(TAG, "打开web容器 tag = " + tag);

        return tag;
    }

    /* 本地调用，一种特殊的跳转方式 */
    public void startWebActivityLocal(Context context, String title, String url, boolean isShareDefaultMenu) {
        X5WebBrowserOptions.X5WebBrowserOptionsBuilder x5WebBrowserOptionsBuilder = CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(context);
        if (x5WebBrowserOptionsBuilder == null) {
            throw new IllegalArgumentException("You must implement the method named getWebBrowserOptionsBuilder of CCBrowserApi");
        }
        if (!TextUtils.isEmpty(title)) {
            x5WebBrowserOptionsBuilder.setWebBrowserTitle(title);
        }
        x5WebBrowserOptionsBuilder.setIsShareDefaultMenu(isShareDefaultMenu)
            .setResponseShareCallback(mDefaultShareCallback)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setBackPressedCallback(new X5HJWebBrowserSDK.BackPressedCallback() {
                @Override
                public boolean onBackPressed(WebView webView) {
                    return false;
                }
            })
            .setWebViewCallback(new X5HJWebBrowserSDK.WebViewCallback() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });

        x5WebBrowserOptionsBuilder.setTag(String.valueOf(System.currentTimeMillis()));
        x5WebBrowserOptionsBuilder.setWebBrowserLifeCycleCallback(new CCX5WebBrowserLifeCycleCallback(null));
        X5HJWebBrowserSDK.getInstance().start(context, url, new CoreWebBrowserJSEvent(), x5WebBrowserOptionsBuilder.build());
    }


    /**
     * Sends the event to every tag recorded by the async startWebActivity, one notifyJS call per
     * tag.
     */
    public void notifyJS4All(String eventName, String paramUUID) {
        for (String tag : webTagSet) {
            X5HJWebBrowserSDK.getInstance().notifyJS(tag, eventName, paramUUID);
        }
    }

    public void notifyJS4All(String jsName) {
        for (String tag : webTagSet) {
            X5HJWebBrowserSDK.getInstance().notifyJS(tag, jsName);
        }
    }

    public void notifyJS(String tag, String eventName, String paramUUID) {
        X5HJWebBrowserSDK.getInstance().notifyJS(tag, eventName, paramUUID);
    }

    public void notifyJS(String tag, String jsName) {
        X5HJWebBrowserSDK.getInstance().notifyJS(tag, jsName);
    }


    public X5HJWebBrowserSDK.WebViewCallback getX5DefaultWebViewCallback() {
        return mX5DefaultWebViewCallback;
    }

    public BaseHJWebBrowserSDK.ResponseShareCallback getDefaultShareCallback() {
        return mDefaultShareCallback;
    }

    /**
     * Pairs with refreshClubAuthOnTrimMemory: a background flag set there causes one auth refresh
     * here, and the flag is then cleared so later resumes skip the refresh.
     */
    public void refreshClubAuthOnActivityResume(Context context) {
        LogUtils.d(TAG, "refreshClubAuthOnActivityResume");
        WebBrowserAccountHelper help = WebBrowserAccountHelper.instance();
        if (help.getIsBackGround()) {
            X5HJAccountHelper.refreshClubAuthForNeed(context, "check_in_lifecycle");
            help.setIsBackGround(false);
        }
    }

    public void refreshClubAuthOnTrimMemory(int level) {
        LogUtils.d(TAG, "refreshClubAuthOnTrimMemory: level = " + level);

        // TRIM_MEMORY_UI_HIDDEN (20) and higher levels such as TRIM_MEMORY_BACKGROUND (40) mark
        // the app as in the background. Running levels such as TRIM_MEMORY_RUNNING_LOW (10) are
        // ignored.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            WebBrowserAccountHelper.instance().setIsBackGround(true);
        }
    }

    /**
     * 获取具体的实现类
     */
    protected BrowserSpec getBrowserSpec(String url) {
        // Returns the first non-null spec, asking delegates in registration order. Returns null
        // when no delegate matches or none is registered.
        BrowserSpec browserSpec = null;
        for (OnBrowserDelegate delegate : browserDelegateMap.values()) {
            browserSpec = delegate.matchBrowserSpec(url);
            if (browserSpec != null) {
                break;
            }
        }
        return browserSpec;
    }

    /**
     * 获得重定向的URL
     */
    private String getRedirectUrl(final String url) {
        String redirectUrl = null;

        try {
            URL serverUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
            conn.setInstanceFollowRedirects(false);
            // Only the connect time is capped at 1000 ms; getHeaderField then sends the request.
            conn.setConnectTimeout(1000);

            redirectUrl = conn.getHeaderField("Location");

            if (!TextUtils.isEmpty(redirectUrl)) {
                if (redirectUrl.startsWith(File.separator)) {
                    redirectUrl = new URL(serverUrl, redirectUrl).toString();
                }
            } else {
                redirectUrl = null;
            }

            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return redirectUrl;
    }

    /**
     * Answers the page's JS share callback with status 0 and "success" or status -1 and "fail",
     * and then lets the base listener do its own reporting.
     */
    static class CustomShareReportListener extends ShareReportListener {

        private Context context;

        private JSCallback jsCallback;

        private String callback;

        public CustomShareReportListener(Context context, JSCallback jsCallback, String callback) {
            super(context);
            this.context = context;
            this.jsCallback = jsCallback;
            this.callback = callback;
        }

        @Override
        public void onReportShareSuccess(CCShareModel shareModel, String platform, boolean needDelay) {
            responseJsCallback(true);
            super.onReportShareSuccess(shareModel, platform, needDelay);
        }

        @Override
        public void onReportShareFailed(CCShareModel shareModel, String platform, boolean needDelay) {
            responseJsCallback(false);
            super.onReportShareFailed(shareModel, platform, needDelay);
        }

        private void responseJsCallback(boolean success) {
            if (TextUtils.isEmpty(callback)) {
                // An empty callback name is replaced by the one from ShareInstance and stored in
                // the field, so later calls reuse it.
                callback = ShareInstance.getInstance().getShareJsCallBack(context);
            }

            String response = JSONUtil.getInstance()
                .addStatus(success ? 0 : -1)
                .addMessage(success ? "success" : "fail")
                .build();
            JSEvent.callJSMethod(jsCallback, callback, response);
        }
    }

}
