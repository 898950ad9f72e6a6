/*
 * Hosts a web page in a WebView owned by a fragment and routes the WebView, JS bridge, share,
 * account and browser-manager callbacks to that fragment's layout. The static start methods make a
 * millisecond-timestamp key, store the options (and sometimes a JS event and a lifecycle callback)
 * in X5WebBrowserInstanceManager under that key, and pass the key and URL in the Intent. setTheme,
 * handleIntentData, onResume and onDestroy look those entries up by the same key, and onDestroy
 * finally removes them. mWebView and mHJWebViewLayout are set when the fragment reports it is
 * initialized and refreshed on each resume, so most callbacks check them for null first. A static
 * field records which instance's JS-event listener is installed in the JSSDK singleton, so stacked
 * instances take it over on resume and release it on destroy.
 */
package com.quavivik.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.JSWebViewActivityListener;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.browser.WebBrowserManager;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserInstanceManager;
import com.quavivik.browser.X5WebBrowserLifeCycleCallback;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.manager.X5HJActionBarHelper;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.model.ShareMiniProgramInfo;
import com.quavivik.browser.ui.BaseHJWebViewActivity;
import com.quavivik.browser.util.ActivityLifecycleStatusManager;
import com.quavivik.browser.util.AnimUtils;
import com.quavivik.browser.util.X5WebBrowserShareUtils;
import com.quavivik.browser.util.X5WebViewUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.BISessionManager;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.util.media.JSMediaPlayHelper;
import com.quavivik.share.ShareManager;
import com.quavivik.x5browser.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Acts as the listener for login/logout, for title, action, close, visibility and background
 * requests from the browser manager, for downloads, and for WebView client callbacks, which it
 * mostly forwards to the layout.
 */
public class X5HJWebViewActivity extends BaseHJWebViewActivity implements
        WebBrowserAccountHelper.WebAccountObserver,
        WebBrowserManager.WebBrowserManagerListenerExt,
        DownloadListener,
        X5HJWebView.JSWebSettingsCallback, View.OnClickListener,
        JSSDK.OnJSEventAddListener {

    protected X5HJWebView mWebView;

    // 标题栏帮助类
    protected X5HJActionBarHelper mHjActionBarHelper;

    /**
     * Created and added to R.id.root_view in onCreate; it owns the WebView and the layout that the
     * proxy callbacks reach.
     */
    protected X5HJWebViewFragment mFragment;

    /**
     * Null until the fragment reports it is initialized, which is why each proxy callback below
     * checks it first.
     */
    private X5HJWebViewLayout mHJWebViewLayout;

    protected String mUrl;

    /**
     * Taken from the options and passed to the share utilities as the share source.
     */
    private String mSource;

    /**
     * Key for this page's action bar in the instance manager; it is the options' tag, or the URL
     * when no tag is set, and the same value is used to remove the entry in onDestroy.
     */
    private String mTag;

    /**
     * Timestamp string made by start(); keys the options, JS event and lifecycle callback in the
     * instance manager, and is also the Bundle key for the saved action-bar flag.
     */
    private String mTimeOfJSEventKey;

    private X5WebBrowserOptions mWebBrowserOptions;

    private ValueCallback mUploadMessage;

    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * 0 means unset: an Intent color wins, otherwise handleIntentData falls back to the options'
     * color.
     */
    private int mStatusBarColor = 0;

    private boolean mIsTransparentBackground = false;

    private final int FILECHOOSER_RESULTCODE = 1;

    private boolean mIsSetStatusBarDarkMode = false;

    private int mNavigationBarColor = 0;

    private boolean mIsSetNavigationBarDarkMode = false;

    /**
     * Starts true and is overwritten from the options in setTheme before onCreate applies it.
     */
    private boolean mIsBackButtonBeCloseStatus = true;

    private int mBackButtonImageResourceID;

    public static final String HTTP = "http";

    public static final String HTTPS = "https";

    /**
     * web activity's life cycle
     */
    protected X5WebBrowserLifeCycleCallback mLifeCycleCallback;

    protected static JSWebViewActivityListener sJSWebViewActivityListener;

    /**
     * Single slot: a later set replaces the earlier listener; it is called last in the
     * fragment-init callback.
     */
    FragmentInitedListener fragmentInitedListener;

    /**
     * This instance's listener, created in the fragment-init callback and reinstalled into JSSDK
     * on each resume.
     */
    private JSSDK.OnJSEventAddListener mJSEventAddListener;

    /**
     * Shared by all instances: the listener currently installed in JSSDK, compared in onDestroy so
     * an instance clears JSSDK only when its own listener is still the active one.
     */
    private static JSSDK.OnJSEventAddListener sActiveJSEventAddListener;

    public void setFragmentInitedListener(FragmentInitedListener fragmentInitedListener) {
        this.fragmentInitedListener = fragmentInitedListener;
    }

    /**
     * Reads the key straight from the Intent, since it does not rely on handleIntentData having
     * run. When no options are stored for the key, the SDK defaults are stored under it so later
     * lookups find the same object. A transparent background replaces the requested theme with a
     * translucent, title-less one.
     */
    @Override
    public void setTheme(int resid) {
        mTimeOfJSEventKey = getIntent().getStringExtra("web_view_js_event_key_of_time");
        mWebBrowserOptions = X5WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey);
        if (mWebBrowserOptions == null) {
            mWebBrowserOptions = X5HJWebBrowserSDK.getInstance().getWebBrowserOptions();
            X5WebBrowserInstanceManager.getInstance().putWebBrowserOption(mTimeOfJSEventKey, mWebBrowserOptions);
        }
        if (mWebBrowserOptions != null) {
            mIsTransparentBackground = mWebBrowserOptions.isTransparentBackground();
            mIsBackButtonBeCloseStatus = mWebBrowserOptions.isBackButtonBeCloseStatus();
            mBackButtonImageResourceID = mWebBrowserOptions.getBackButtonImageResourceID();
            mIsShowLoadingPage = mWebBrowserOptions.isShowLoadingPage();
        }
        if (mIsTransparentBackground) {
            super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        } else {
            super.setTheme(resid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Height, intent data, orientation and the open animation are all applied before
        // super.onCreate.
        setActionBarHeight();

        handleIntentData(this.getIntent());

        LogUtils.d("k2", "onCreate");

        // Orientation is applied only when a key came with the Intent and options are stored under
        // it.
        if (!TextUtils.isEmpty(mTimeOfJSEventKey)) {
            mWebBrowserOptions = X5WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey);
            if (mWebBrowserOptions != null) {
                this.setRequestedOrientation(mWebBrowserOptions.getRequestedOrientation());
            }
        }

        // -1 means no open animation.
        if(mWebBrowserOptions != null && mWebBrowserOptions.getOpenActivityAnimType() != -1){
            AnimUtils.startActivityAnim(this,mWebBrowserOptions.getOpenActivityAnimType());
        }
        super.onCreate(savedInstanceState);

        setBackButtonStatus(mIsBackButtonBeCloseStatus, mBackButtonImageResourceID);

        // 将Activity加入管理类
        ActivityLifecycleStatusManager.getInstance().add(this, "");

        setStatusBarColor(this, mStatusBarColor, mIsSetStatusBarDarkMode);
        setNavigationBarColor(this, mNavigationBarColor);
        setNavigationBarTheme(this, X5HJWebBrowserSDK.getInstance().getNavigationCallback(), mIsSetNavigationBarDarkMode);


        // 实例化标题栏帮助类
        mHjActionBarHelper = new X5HJActionBarHelper();

        // The fragment gets the URL and key so it can look up the same stored entries;
        // commitAllowingStateLoss avoids an exception if the state was already saved.
        mFragment = X5HJWebViewFragment.newInstance(mUrl, mTimeOfJSEventKey);

        getSupportFragmentManager().beginTransaction().add(R.id.root_view,mFragment,"hj_web_view_fragment").commitAllowingStateLoss();


        // Everything that needs the WebView is wired here, in order: share callbacks, manager
        // listener, action bar stored under mTag, account observer, action-bar setup, settings
        // callback, JS listener, then the lifecycle onWebCreate and finally the external init
        // listener.
        mFragment.setHJWebFragmentInitedListener(new X5HJWebViewFragment.HJWebFragmentInitedListener() {
            @Override
            public void onFragmentInited(X5HJWebViewFragment fragment) {
                mWebView = mFragment.webView();

                mHJWebViewLayout = mFragment.getWebViewLayout();

                ShareInstance.getInstance().setShareCallback(X5HJWebViewActivity.this, X5HJWebViewActivity.this);
                ShareInstance.getInstance().setMiniProgramShareCallback(X5HJWebViewActivity.this, X5HJWebViewActivity.this);

                WebBrowserManager.getInstance().registerWebBrowserManagerListener(X5HJWebViewActivity.this);
                // 以tag为key将webbroser ActionBar 添加至内存
                X5WebBrowserInstanceManager.getInstance().putActionBar(mTag, getHJActionBar());

                WebBrowserAccountHelper.instance().registerObserver(X5HJWebViewActivity.this);
                initActionBar();
                mWebView.setJSWebSettingsCallback(X5HJWebViewActivity.this);

                // One chained assignment installs the listener in JSSDK and records it as both
                // this instance's and the active one; each JSEvent added later is exposed to page
                // script as "HJApp" and gets this WebView as its callback target.
                JSSDK.getInstance().setOnJSEventAddListener(sActiveJSEventAddListener = mJSEventAddListener = new JSSDK.OnJSEventAddListener() {

                    @Override
                    public <T extends JSEvent> void onJSEventAdd(T jsEvent) {
                        if(mWebView == null) {
                            LogUtils.d("KKKKKK mwebview is null");
                        }else {
                            mWebView.addJavascriptInterface(jsEvent, "HJApp");
                            jsEvent.setJSCallback(mWebView);
                        }
                    }
                });

                // onWebCreate receives a WebView that already has its settings callback and JS
                // bridge listener in place.
                if (mLifeCycleCallback != null) {
                    mLifeCycleCallback.onWebCreate(X5HJWebViewActivity.this, mWebView);
                }

                if (fragmentInitedListener != null) {
                    fragmentInitedListener.onFragmentInited2();
                }
            }
        });
    }

    /**
     * Called from the fragment-init callback and from onRestoreInstanceState; falls back to the
     * SDK options, then builds the action bar on the fragment's WebView and shows or hides it by
     * the options' flag.
     */
    private void initActionBar() {
        if (mWebBrowserOptions == null) {
            mWebBrowserOptions = X5HJWebBrowserSDK.getInstance().getWebBrowserOptions();
        }

        mHjActionBarHelper.initX5ActionBar(this, mFragment.webView(), mWebBrowserOptions);

        setActionBarEnable(mWebBrowserOptions.isShowActionBar());
    }

    /**
     * Called from onCreate and again from onConfigurationChanged. Example: Intent color 0 with an
     * options color set → the options color is used; a nonzero Intent color is kept. Scheme
     * handling runs next and may finish the activity, then the tag defaults to the URL.
     */
    private void handleIntentData(Intent intent) {
        if (intent != null) {
            mUrl = intent.getStringExtra("web_view_url");
            mTimeOfJSEventKey = intent.getStringExtra("web_view_js_event_key_of_time");
            mWebBrowserOptions = X5WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey);

            mLifeCycleCallback = X5WebBrowserInstanceManager.getInstance().getLifeCycleCallback(
                    mTimeOfJSEventKey);
            // A missing extra reads as 0, which counts as unset.
            mStatusBarColor = intent.getIntExtra("web_view_status_bar_color", 0);
            if (mWebBrowserOptions != null) {
                mTag = mWebBrowserOptions.getTag();
                mSource = mWebBrowserOptions.getSource();

                /*
                 * 优先使用Intent中的statusBarColor，
                 * 否则使用Option的statusBarColor
                 */
                if (mStatusBarColor == 0) {
                    mStatusBarColor = mWebBrowserOptions.getStatusBarColor();
                }

                // 用户在mWebBrowserOptions中设置了标题
                mAppSettingTitle = mWebBrowserOptions.getWebBrowserTitle();

                // The navigation bar color and dark-mode flags set here are applied in onCreate
                // after super.onCreate.
                mIsSetStatusBarDarkMode = mWebBrowserOptions.isSetStatusBarDarkMode();

                mNavigationBarColor = mWebBrowserOptions.getNavigationBarColor();
                mIsSetNavigationBarDarkMode = mWebBrowserOptions.isIsSetNavigationBarDarkMode();
            }
        }
        // Runs after the options are loaded, because an options scheme class name restricts where
        // a non-web URL is sent.
        handleSchemeUrl();

        // 未设置tag时使用url作为tag
        if(TextUtils.isEmpty(mTag)){
            mTag=mUrl;
        }

    }

    /**
     * Before the fragment is initialized the request is dropped and the callback is never invoked.
     */
    @Override
    public void openFileChooser(ValueCallback uploadMsg) {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.openFileChooserProxy(uploadMsg);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.openFileChooserProxy(uploadMsg, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.openFileChooserProxy(uploadMsg, acceptType, capture);
        }
    }

    /**
     * Returns false when the layout is not ready, reporting that no chooser was opened.
     */
    @Override
    public boolean openFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (mHJWebViewLayout != null) {
            return mHJWebViewLayout.openFileChooserProxy(view, filePathCallback, fileChooserParams);
        }
        return false;
    }

    /**
     * The result goes to the fragment whatever the request code, so the layout that opened a
     * chooser receives the picked files.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.d("XBQ -> WebBrowser: requestCode: " + requestCode + ",resultCode: " + resultCode);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void handleSchemeUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        if (!mUrl.startsWith(HTTP) && !mUrl.startsWith(HTTPS) && !mUrl.startsWith("file://")) {
            Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
            if (mWebBrowserOptions != null && mWebBrowserOptions.getSchemeClassName() != null) {
                actionIntent.setClassName(getPackageName(), mWebBrowserOptions.getSchemeClassName());
            }

            if (actionIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(actionIntent);
                finish();
            }
        }
    }

    /**
     * Re-reads the intent data, which also reruns scheme handling, and reapplies the stored
     * orientation before the superclass handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        handleIntentData(getIntent());

        if(mWebBrowserOptions != null){
            setRequestedOrientation(mWebBrowserOptions.getRequestedOrientation());
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The key is the current time in milliseconds; null options are replaced by the SDK defaults
     * before being stored, so setTheme and onCreate always find options under the key.
     */
    public static void start(Context context, String url, X5WebBrowserOptions webBrowserOptions) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(context, X5HJWebViewActivity.class);
        intent.putExtra("web_view_js_event_key_of_time", timeStamp);
        intent.putExtra("web_view_url", url);

        if(webBrowserOptions == null){
            webBrowserOptions = X5HJWebBrowserSDK.getInstance().getWebBrowserOptions();
        }
        X5WebBrowserInstanceManager.getInstance().putWebBrowserOption(timeStamp, webBrowserOptions);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The options fallback must come first because the lifecycle callback is read from the
     * options; the JS event, lifecycle callback and options are all stored under the same key.
     */
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent, X5WebBrowserOptions webBrowserOptions) {
        if (webBrowserOptions == null) {
            webBrowserOptions = X5HJWebBrowserSDK.getInstance().getWebBrowserOptions();
        }

        String timeStamp = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(context, X5HJWebViewActivity.class);
        intent.putExtra("web_view_js_event_key_of_time", timeStamp);
        intent.putExtra("web_view_url", url);
        X5WebBrowserInstanceManager.getInstance().putJSEvent(timeStamp, jsEvent);
        X5WebBrowserInstanceManager.getInstance().putLifeCycleCallback(timeStamp, webBrowserOptions.getWebBrowserLifeCycleCallback());
        X5WebBrowserInstanceManager.getInstance().putWebBrowserOption(timeStamp, webBrowserOptions);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Once the fragment exists it decides whether back goes back in page history or closes the
     * page.
     */
    @Override
    public void onBackPressed() {
        if (mFragment != null) {
            mFragment.back();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order: superclass, the video workaround, the lifecycle callback, then pausing the WebView.
     */
    @Override
    protected void onPause() {
        super.onPause();
        X5WebViewUtils.resolveWebViewPlayVideoBug(mWebView, "onPause");

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebPause(this, mWebView);
        }
        mWebView.onPause();
    }

    /**
     * Reloads options, refreshes the WebView and layout references from the fragment, and takes
     * over the JSSDK listener, so JS events added after returning from another instance reach this
     * WebView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWebBrowserOptions = X5WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey);
        if (mWebBrowserOptions == null) {
            mWebBrowserOptions = X5HJWebBrowserSDK.getInstance().getWebBrowserOptions();
        }
        if (mFragment != null) {
            mWebView = mFragment.webView();
            mHJWebViewLayout = mFragment.getWebViewLayout();
        }
        // Null until the fragment init has run, so a resume before that installs nothing.
        if (mJSEventAddListener != null) {
            sActiveJSEventAddListener = mJSEventAddListener;
            JSSDK.getInstance().setOnJSEventAddListener(mJSEventAddListener);
        }
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebResume(this, mWebView);
        }
        setUserDefinedTitle();
        X5WebViewUtils.resolveWebViewPlayVideoBug(mWebView, "onResume");
        mWebView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebStop(this, mWebView);
        }
    }

    /**
     * Posts to the main looper so setTitle runs on the UI thread. The JS title is always stored
     * but shown only when the options did not set a title.
     */
    @Override
    public void onActionBarTitleChanged(final String actionBarTitle) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 检查是否设置了标题
                mJSSettingTitle = actionBarTitle;
                if (TextUtils.isEmpty(mAppSettingTitle) && !TextUtils.isEmpty(mJSSettingTitle)) {
                    X5HJWebViewActivity.this.setTitle(mJSSettingTitle);
                    LogUtils.i("set action bar title, js setting title:" + mJSSettingTitle);
                }
            }
        });
    }

    /**
     * Skipped until the fragment's WebView exists; exceptions from the helper are printed and
     * swallowed, and mUrl stands in when mWebView is null.
     */
    @Override
    public void onActionBarActionChanged(NavigatorActionData navigatorActionData) {

        if (mFragment != null && mFragment.webView() != null) {
            try {
                mHjActionBarHelper.setJSControlActionItem(this, mWebView,
                        navigatorActionData, mWebBrowserOptions,
                        mWebView != null ? mWebView.getUrl() : mUrl,
                        findViewById(R.id.rl_root));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A double tap on the action bar scrolls the page to the top.
     */
    @Override
    protected void onActionBarDoubleClicked() {
        super.onActionBarDoubleClicked();
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
        }
    }

    /**
     * Reads back the flag that onSaveInstanceState stored under the key (false if absent), writes
     * it into the options, then rebuilds the action bar with it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        boolean isShowActionBar = savedInstanceState.getBoolean(mTimeOfJSEventKey);
        mWebBrowserOptions.setmIsShowActionBar(isShowActionBar);
        initActionBar();
        LogUtils.d("k2", "onRestoreInstanceState isShowActionBar : " + isShowActionBar);
    }

    /**
     * -1 means no close animation; it runs after super.finish, including when finish is triggered
     * by scheme handling or onNeedCloseWindow.
     */
    @Override
    public void finish() {
        super.finish();
        if(mWebBrowserOptions != null && mWebBrowserOptions.getCloseActivityAnimType() != -1){
            AnimUtils.finishActivityAnim(this,mWebBrowserOptions.getCloseActivityAnimType());
        }
    }

    /**
     * Order: lifecycle onWebDestroy, manager removal, then the stored entries, listeners, media,
     * share callbacks and BI session.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtils.d("k2", "onDestroy");
        LogUtils.i("onDestroy time:" + System.currentTimeMillis());

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebDestroy(this, mWebView);
        }

        // 将Activity从管理类中移除
        ActivityLifecycleStatusManager.getInstance().remove(this);

        // Below API 17 the setting is not read and counts as off, so the stored entries are
        // removed.
        int alwaysFinish = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            alwaysFinish = Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        }
        /*
          Only clear the references if the user's "don't keep activities" developer settings
          checkbox is off.
        */
        if (alwaysFinish != 1) {
            X5WebBrowserInstanceManager.getInstance().removeJSEvent(mTimeOfJSEventKey);
            X5WebBrowserInstanceManager.getInstance().removeLifeCycleCallback(mTimeOfJSEventKey);
            X5WebBrowserInstanceManager.getInstance().removeActionBar(mTag);
            X5WebBrowserInstanceManager.getInstance().removeWebBrowserOption(mTimeOfJSEventKey);
        }

         WebBrowserManager.getInstance().unregisterWebBrowserManagerListener(this);
         WebBrowserAccountHelper.instance().unRegisterObserver(this);
         // Clears JSSDK only if this instance's listener is still the active one. Example: A opens
         // B, B resumes and becomes active, then A is destroyed → B's listener stays installed.
         if (sActiveJSEventAddListener == mJSEventAddListener) {
             JSSDK.getInstance().setOnJSEventAddListener(null);
             sActiveJSEventAddListener = null;
         }

        JSMediaPlayHelper.instance(this).stopPlay();
        ShareManager.instance(this).cleanShareListener();

        ShareInstance.getInstance().removeShareCallback(this);
        ShareInstance.getInstance().removeMiniProgramShareCallback(this);
        // The BI session is ended for this activity before its data is cleared.
        BISessionManager.getInstance().end(this);

        BISessionManager.getInstance().clearData();
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Applied only when the configured height is positive, before onCreate builds the layout.
     */
    private void setActionBarHeight() {
        ActionBarOptions actionBarOptions = X5HJWebBrowserSDK.getInstance().getActionBarOptions();
        if (actionBarOptions != null && actionBarOptions.getHeight() > 0) {
            setActionBarHeightByDP(actionBarOptions.getHeight());
        }
    }

    /**
     * Plain shares pass no options; the mini-program overload below passes mWebBrowserOptions.
     */
    @Override
    public void onShare(Activity activity, ShareInfo shareInfo, String shareType) {
        X5WebBrowserShareUtils.share(activity, mWebView, shareInfo, mSource, shareType, null);
    }

    @Override
    public void onShare(Activity activity, ShareMiniProgramInfo shareMiniProgramInfo, String shareType) {
        X5WebBrowserShareUtils.share(activity, mWebView, shareMiniProgramInfo, mSource, shareType, mWebBrowserOptions);
    }


    public X5HJWebViewFragment getFragment() {
        return mFragment;
    }

    public X5HJWebViewLayout getHJWebViewLayout() {
        return mHJWebViewLayout;
    }


    @Override
    public void onLogin() {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onLogin();
        }
    }

    @Override
    public void onLogout() {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onLogout();
        }
    }

    /**
     * Goes through finish, so the close animation also runs here.
     */
    @Override
    public void onNeedCloseWindow() {
        finish();
    }

    @Override
    public void onSetActionBarVisible(boolean isVisible) {
        setActionBarEnable(isVisible);
    }

    @Override
    public void onSetBackgroundTransparent(boolean isTransparent) {
        if (mFragment != null) {
            mFragment.setBackgroundTransparent(isTransparent);
        }
    }

    /**
     * Hands the URL to any app that can view it; the user agent, disposition, MIME type and length
     * are ignored, and a failure to resolve is printed and swallowed.
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A new page resets the JS title and restores the default title, and passing null action data
     * clears the previous page's JS-set action items before the layout is notified.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        mJSSettingTitle = "";
        mWebSelfTitle = getString(R.string.web_browser_default_title_name);
        try {
            mHjActionBarHelper.setJSControlActionItem(this, mWebView, null, mWebBrowserOptions, mWebView != null ? mWebView.getUrl() : mUrl, findViewById(R.id.rl_root));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onPageStartedProxy(webView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.d("");
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onPageFinishedProxy(view, url);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        LogUtils.d("");
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onReceivedTitleProxy(webView, title);
        }
    }

    /**
     * Returning false when the layout is not ready lets the WebView load the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogUtils.d("");
        if (mHJWebViewLayout != null) {
            return mHJWebViewLayout.shouldOverrideUrlLoadingProxy(view, request);
        }
        return false;
    }

    /**
     * A null response lets the WebView fetch the resource normally; the same holds for the
     * request-based overload below.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogUtils.d("");
        if (mHJWebViewLayout != null) {
            return mHJWebViewLayout.shouldInterceptRequestProxy(view, url);
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        LogUtils.d("");
        if (mHJWebViewLayout != null) {
            return mHJWebViewLayout.shouldInterceptRequestProxy(view, request);
        }
        return null;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        LogUtils.d("");
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onProgressChangedProxy(webView, newProgress);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        LogUtils.d("kkkkk -> onReceivedError");
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onReceivedErrorProxy(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        LogUtils.d("kkkkk -> onReceivedError");

        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onReceivedErrorProxy(webView, request, error);
        }
    }

    /**
     * Returning false leaves the alert, and the confirm, prompt, before-unload and timeout cases
     * below, to the WebView's default handling.
     */
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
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
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onJsTimeout() {
        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (mHJWebViewLayout != null) {
            return mHJWebViewLayout.onConsoleMessageProxy(consoleMessage);
        }
        return false;
    }

    /**
     * Custom views, such as full-screen video, are shown and hidden by the layout.
     */
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onShowCustomViewProxy(view, customViewCallback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onHideCustomViewProxy();
        }
    }

    /**
     * The action-bar flag is saved under the key for onRestoreInstanceState; the lifecycle
     * callback may add more to the same bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(mTimeOfJSEventKey,
                X5WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey).isShowActionBar());
        LogUtils.d("k2", "onSaveInstanceState isShowActionBar : "
                + X5WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey).isShowActionBar());

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onSaveInstanceState(this, mWebView, outState);
        }
    }

    /**
     * This override only adds the interface; the listener installed in JSSDK is the anonymous one
     * from onCreate, which also sets the JS callback.
     */
    @Override
    public <T extends JSEvent> void onJSEventAdd(T jsEvent) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(jsEvent, "HJApp");
        }
    }

    /**
     * Called after the fragment-init wiring has finished, so implementers can rely on the WebView
     * and JS listener being in place.
     */
    public interface FragmentInitedListener{
        void onFragmentInited2();
    }

    /**
     * Defers the JSSDK registration until the fragment-init callback, and replaces any listener
     * set earlier, so only the event from the last call is registered.
     */
    public <T extends JSEvent> void registerWebViewActivityJSEvent(final T jsEvent) {
        setFragmentInitedListener(new FragmentInitedListener() {
            @Override
            public void onFragmentInited2() {
                JSSDK.getInstance().registerWebViewActivityJSEvent(jsEvent);
            }
        });
    }
}
