/*
 * Shows a web page in an activity whose settings are looked up by a key carried in the launching
 * intent. The static start methods build that key from the current millisecond time and store the
 * options under it in WebBrowserInstanceManager, with a JS event and lifecycle callback in one
 * overload, before launching. setTheme, handleIntentData and onResume read the options back and
 * fall back to the SDK-wide options. onCreate adds an HJWebViewFragment, and only when that
 * fragment reports it is initialised does the activity take its web view and layout, register
 * listeners and install a JS event hook. Most web callbacks are then forwarded to the layout, and
 * onDestroy undoes the registrations.
 */
package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.JSWebViewActivityListener;
import com.quavivik.browser.R;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.browser.WebBrowserInstanceManager;
import com.quavivik.browser.WebBrowserLifeCycleCallback;
import com.quavivik.browser.WebBrowserManager;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.manager.HJActionBarHelper;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.model.ShareMiniProgramInfo;
import com.quavivik.browser.ui.BaseHJWebViewActivity;
import com.quavivik.browser.util.ActivityLifecycleStatusManager;
import com.quavivik.browser.util.AnimUtils;
import com.quavivik.browser.util.WebBrowserShareUtils;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.BISessionManager;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.util.media.JSMediaPlayHelper;
import com.quavivik.share.ShareManager;

public class HJWebViewActivity extends BaseHJWebViewActivity implements WebBrowserAccountHelper.WebAccountObserver, WebBrowserManager.WebBrowserManagerListenerExt, DownloadListener, HJWebView.JSWebSettingsCallback, View.OnClickListener, JSSDK.OnJSEventAddListener {
  protected String            mUrl;
  protected WebBrowserLifeCycleCallback mLifeCycleCallback;
  protected HJWebView         mWebView;
  /**
   * Key under which the action bar is stored in WebBrowserInstanceManager; falls back to mUrl when
   * the options give no tag.
   */
  protected String            mTag;
  protected HJActionBarHelper mHjActionBarHelper;
  private WebBrowserOptions mWebBrowserOptions;

  /**
   * These defaults hold only while no options are found; setTheme and handleIntentData overwrite
   * them from the options.
   */
  private boolean mIsTransparentBackground = false;
  private boolean mIsSetStatusBarDarkMode = false;
  private boolean mIsSetNavigationBarDarkMode = false;
  private int mNavigationBarColor = 0;
  private boolean mIsBackButtonBeCloseStatus = true;
  private int mBackButtonImageResourceID;

  protected HJWebViewFragment mFragment;
  private String mSource;
  private HJWebViewLayout mHJWebViewLayout;

  /**
   * A non-zero intent extra wins; 0 means take the colour from the options instead.
   */
  private int mStatusBarColor = 0;

  private ValueCallback mUploadMessage;
  private ValueCallback<Uri[]> mUploadCallbackAboveL;
  /**
   * Decimal string of the launch time in milliseconds; the same key indexes the options, JS event
   * and lifecycle callback in WebBrowserInstanceManager.
   */
  private String mTimeOfJSEventKey;
  private JSSDK.OnJSEventAddListener mJSEventAddListener;
  /**
   * Tracks which activity's listener is currently installed on the JSSDK singleton. If activity A
   * opens B, B installs its listener; when B closes, A's onResume usually reinstalls A's listener
   * first, so B's onDestroy sees a mismatch and leaves A's listener in place.
   */
  private static JSSDK.OnJSEventAddListener sActiveJSEventAddListener;
  /**
   * Head of the chain of init listeners; registerWebViewActivityJSEvent wraps it rather than
   * replacing it.
   */
  private HJWebViewFragment.HJWebFragmentInitedListener mFragmentInitedListener;
  public static final String HTTP = "http";
  public static final String HTTPS = "https";

  /**
   * Options are resolved here because the theme has to be picked before any content is built. If
   * no options exist under the key, the SDK-wide options are stored under it, so the later lookups
   * in onCreate and onResume return the same object. A transparent-background option replaces the
   * requested theme with a translucent no-title one.
   */
  @Override
  public void setTheme(int themeResId) {
    //sdk自己管理WebBrowserOptions
    mTimeOfJSEventKey = getIntent().getStringExtra("web_view_js_event_key_of_time");
    mWebBrowserOptions = (WebBrowserOptions) WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey);

    if (mWebBrowserOptions == null) {
      // 没有对应的配置时使用SDK的全局配置
      mWebBrowserOptions = HJWebBrowserSDK.getInstance().getWebBrowserOptions();
      WebBrowserInstanceManager.getInstance().putWebBrowserOption(mTimeOfJSEventKey, mWebBrowserOptions);
    }

    LogUtils.d("kkkkkkkk", "mTimeOfJSEventKey --> " + mTimeOfJSEventKey + " HJWebBrowserConstants.WEB_VIEW_JS_EVENT_KEY_OF_TIME --> web_view_js_event_key_of_time mWebBrowserOptions --> " + mWebBrowserOptions);
    if (mWebBrowserOptions != null) {
      mIsTransparentBackground = mWebBrowserOptions.isTransparentBackground();
      mIsBackButtonBeCloseStatus = mWebBrowserOptions.isBackButtonBeCloseStatus();
      mBackButtonImageResourceID = mWebBrowserOptions.getBackButtonImageResourceID();
      mIsShowLoadingPage = mWebBrowserOptions.isShowLoadingPage();
    }

    if (mIsTransparentBackground) {
      super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
    } else {
      super.setTheme(themeResId);
    }

  }

  /**
   * Action bar height, intent data, orientation and the open animation are all set before
   * super.onCreate runs.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    setActionBarHeight();

    // This may start another activity and call finish for a non-web URL; the rest of onCreate
    // still runs and adds the fragment.
    handleIntentData(getIntent());

    ShareInstance.getInstance().setShareCallback(HJWebViewActivity.this, HJWebViewActivity.this);
    ShareInstance.getInstance().setMiniProgramShareCallback(HJWebViewActivity.this, HJWebViewActivity.this);

    LogUtils.d("kkkkkkkk", "mTimeOfJSEventKey --> " + mTimeOfJSEventKey + " HJWebBrowserConstants.WEB_VIEW_JS_EVENT_KEY_OF_TIME --> web_view_js_event_key_of_time");
    // Orientation is applied only from options stored under a non-empty key, not from the SDK-wide
    // fallback.
    if (!TextUtils.isEmpty(mTimeOfJSEventKey)) {
      mWebBrowserOptions =
        (WebBrowserOptions) WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey);
      if (mWebBrowserOptions != null) {
        setRequestedOrientation(mWebBrowserOptions.getRequestedOrientation());
      }
    }

    if (mWebBrowserOptions != null) {
      // -1 means no open animation.
      if (mWebBrowserOptions.getOpenActivityAnimType() != -1) {
        AnimUtils.startActivityAnim(this, mWebBrowserOptions.getOpenActivityAnimType());
      }
    }

    super.onCreate(savedInstanceState);

    setBackButtonStatus(mIsBackButtonBeCloseStatus, mBackButtonImageResourceID);

    ActivityLifecycleStatusManager.getInstance().add(this, "");
    setStatusBarColor(HJWebViewActivity.this, mStatusBarColor, mIsSetStatusBarDarkMode);
    setNavigationBarColor(HJWebViewActivity.this, mNavigationBarColor);
    setNavigationBarTheme(this, HJWebBrowserSDK.getInstance().getNavigationCallback(), mIsSetNavigationBarDarkMode);

    mHjActionBarHelper = new HJActionBarHelper();
    mFragment = HJWebViewFragment.newInstance(mUrl, mTimeOfJSEventKey);
    // commitAllowingStateLoss lets the add go through even if instance state has already been
    // saved.
    getSupportFragmentManager().beginTransaction().add(R.id.root_view, mFragment, "hj_web_view_fragment").commitAllowingStateLoss();
    // Until this runs, mWebView and mHJWebViewLayout are null, so every proxy callback below does
    // nothing and the file chooser overloads drop their callbacks.
    mFragment.setHJWebFragmentInitedListener(mFragmentInitedListener = new HJWebViewFragment.HJWebFragmentInitedListener() {
      @Override public void onFragmentInited(HJWebViewFragment fragment) {
        mWebView = mFragment.webView();
        mHJWebViewLayout = mFragment.getWebViewLayout();
        WebBrowserManager.getInstance().registerWebBrowserManagerListener(HJWebViewActivity.this);
        // Stored under mTag and removed again in onDestroy.
        WebBrowserInstanceManager.getInstance().putActionBar(mTag, getHJActionBar());
        WebBrowserAccountHelper.instance().registerObserver(HJWebViewActivity.this);
        initActionBar();
        mWebView.setJSWebSettingsCallback(HJWebViewActivity.this);

        final JSSDK jssdk = JSSDK.getInstance();
        // Each JS event added to the SDK is exposed to the page as the "HJApp" interface and given
        // the web view as its callback target. The listener is kept in both fields so onResume can
        // reinstall it and onDestroy can tell whether it is still the active one.
        jssdk.setOnJSEventAddListener(sActiveJSEventAddListener = mJSEventAddListener = new JSSDK.OnJSEventAddListener() {

          @Override public <T extends JSEvent> void onJSEventAdd(T event) {
            if (mWebView == null) {
              LogUtils.d("KKKKKK mwebview is null");
            } else {
              mWebView.addJavascriptInterface(event, "HJApp");
              event.setJSCallback(mWebView);
            }
          }

        });
        if (mLifeCycleCallback != null) {
          mLifeCycleCallback.onWebCreate(HJWebViewActivity.this, mWebView);
        }
      }
    });
  }

  @Override public void openFileChooser(ValueCallback uploadMsg) {
    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.openFileChooserProxy(uploadMsg);
    }
  }

  @Override public void openFileChooser(ValueCallback uploadMsgs, String acceptType) {
    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.openFileChooserProxy(uploadMsgs, acceptType);
    }
  }

  @Override public void openFileChooser(ValueCallback uploadMsgs, String acceptType, String capture) {
    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.openFileChooserProxy(uploadMsgs, acceptType, capture);
    }
  }

  /**
   * Returns false when the layout is not ready, so the request is reported as not handled.
   */
  @TargetApi(21) @Override public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
    if (mHJWebViewLayout != null) {
      return mHJWebViewLayout.openFileChooserProxy(webView, filePathCallback, fileChooserParams);
    }

    return false;

  }

  protected static JSWebViewActivityListener sJSWebViewActivityListener;

  /**
   * Results go only to the fragment; with no fragment they are logged and dropped.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

    LogUtils.i("DEV -> WebBrowser:" + " requestCode: " + requestCode + ",resultCode: " + resultCode);

    if (mFragment != null) {
      mFragment.onActivityResult(requestCode, resultCode, intent);
    }
  }

  /**
   * Runs from the fragment init listener, by which point mFragment.webView() has been built.
   */
  private void initActionBar() {
    if (mWebBrowserOptions == null) {
      mWebBrowserOptions = HJWebBrowserSDK.getInstance().getWebBrowserOptions();
    }
    // actionBar 显示样式
    mHjActionBarHelper.initActionBar(this, mFragment.webView(), mWebBrowserOptions);
    // 处理是否显示actionbar
    setActionBarEnable(mWebBrowserOptions.isShowActionBar());
  }

  /**
   * Extras give the URL and key, and the key gives the options and lifecycle callback. For the
   * status bar colour, an extra of 0xFF000000 is kept; if the extra is absent it reads as 0, and
   * the colour from the options is used.
   */
  private void handleIntentData(Intent intent) {
    if (intent != null) {
      mUrl = intent.getStringExtra("web_view_url");
      mTimeOfJSEventKey = intent.getStringExtra("web_view_js_event_key_of_time");
      mWebBrowserOptions =
        (WebBrowserOptions) WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey);
      mLifeCycleCallback =
        WebBrowserInstanceManager.getInstance().getLifeCycleCallback(mTimeOfJSEventKey);
      mStatusBarColor = intent.getIntExtra("web_view_status_bar_color", 0);

      if (mWebBrowserOptions != null) {
        mTag = mWebBrowserOptions.getTag();
        mSource = mWebBrowserOptions.getSource();
        if (mStatusBarColor == 0) {
          mStatusBarColor = mWebBrowserOptions.getStatusBarColor();
        }
        mAppSettingTitle = mWebBrowserOptions.getWebBrowserTitle();
        mIsSetStatusBarDarkMode = mWebBrowserOptions.isSetStatusBarDarkMode();
        mNavigationBarColor = mWebBrowserOptions.getNavigationBarColor();
        mIsSetNavigationBarDarkMode = mWebBrowserOptions.isIsSetNavigationBarDarkMode();
      }
    }

    // Runs after the options are read, because it needs the scheme class name from them.
    handleSchemeUrl();

    if (TextUtils.isEmpty(mTag)) {
      mTag = mUrl;
    }
  }

  private void handleSchemeUrl() {
    if (!TextUtils.isEmpty(mUrl) && !mUrl.startsWith(HTTP) && !mUrl.startsWith(HTTPS) &&
        !mUrl.startsWith("file://")) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
      if (mWebBrowserOptions != null && mWebBrowserOptions.getSchemeClassName() != null) {
        intent.setClassName(this.getPackageName(), mWebBrowserOptions.getSchemeClassName());
      }
      if (intent.resolveActivity(this.getPackageManager()) != null) {
        startActivity(intent);
        this.finish();
      }
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    // Re-reading the intent resets fields from the options and runs handleSchemeUrl again.
    handleIntentData(getIntent());
    if (mWebBrowserOptions != null) {
      setRequestedOrientation(mWebBrowserOptions.getRequestedOrientation());
    }
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Options are stored before the launch so the new activity can find them by key in setTheme. A
   * context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start one.
   */
  public static void start(Context context, String url, WebBrowserOptions options) {

    String timeOfJSEventKey = String.valueOf(System.currentTimeMillis());

    Intent intent = new Intent(context, HJWebViewActivity.class);
    intent.putExtra("web_view_js_event_key_of_time", timeOfJSEventKey);
    intent.putExtra("web_view_url", url);

    WebBrowserOptions webBrowserOptions =
      options == null ? HJWebBrowserSDK.getInstance().getWebBrowserOptions() : options;
    WebBrowserInstanceManager.getInstance().putWebBrowserOption(timeOfJSEventKey, webBrowserOptions);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    context.startActivity(intent);
  }

  /**
   * Like the other start method, but it also stores the JS event and the options' lifecycle
   * callback under the same key. A null options argument is replaced first, so
   * options.getWebBrowserLifeCycleCallback() is never called on null.
   */
  public static <T extends JSEvent> void start(Context context, String url, T jsEvent, WebBrowserOptions options) {
    if (options == null) {
      options = HJWebBrowserSDK.getInstance().getWebBrowserOptions();
    }

    String timeOfJSEventKey = String.valueOf(System.currentTimeMillis());

    Intent intent = new Intent(context, HJWebViewActivity.class);
    intent.putExtra("web_view_js_event_key_of_time", timeOfJSEventKey);
    intent.putExtra("web_view_url", url);
    WebBrowserInstanceManager.getInstance().putJSEvent(timeOfJSEventKey, jsEvent);
    WebBrowserInstanceManager.getInstance().putLifeCycleCallback(timeOfJSEventKey, options.getWebBrowserLifeCycleCallback());
    WebBrowserInstanceManager.getInstance().putWebBrowserOption(timeOfJSEventKey, options);


    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    context.startActivity(intent);
  }


  /**
   * Whenever the fragment exists, back handling is left to its back(); the default behaviour
   * applies only without a fragment.
   */
  @Override public void onBackPressed() {
    if (mFragment != null) {
      mFragment.back();
    } else {
      super.onBackPressed();
    }

  }

  @SuppressLint("NewApi") @Override protected void onPause() {
    super.onPause();
    LogUtils.d("KKK onPause");
    WebViewUtils.resolveWebViewPlayVideoBug(mWebView, "onPause");
    if (mLifeCycleCallback != null) {
      mLifeCycleCallback.onWebPause(this, mWebView);
    }
  }

  @SuppressLint("NewApi")
  @Override protected void onResume() {
    super.onResume();
    // Options are refreshed on every resume and fall back to the SDK-wide options. The web view
    // references are re-read from the fragment.
    mWebBrowserOptions = (WebBrowserOptions) WebBrowserInstanceManager.getInstance().getWebBrowserOption(mTimeOfJSEventKey);
    if (mWebBrowserOptions == null) {
      mWebBrowserOptions = HJWebBrowserSDK.getInstance().getWebBrowserOptions();
    }
    if (mFragment != null) {
      mWebView = mFragment.webView();
      mHJWebViewLayout = mFragment.getWebViewLayout();
    }
    // Reinstalls this activity's listener on the JSSDK singleton, since another web activity may
    // have replaced it while this one was in the background.
    if (mJSEventAddListener != null) {
      sActiveJSEventAddListener = mJSEventAddListener;
      JSSDK.getInstance().setOnJSEventAddListener(mJSEventAddListener);
    }
    if (mLifeCycleCallback != null) {
      mLifeCycleCallback.onWebResume(this, mWebView);
    }

    setUserDefinedTitle();

    WebViewUtils.resolveWebViewPlayVideoBug(mWebView, "onResume");

  }

  @Override protected void onStop() {
    super.onStop();
    LogUtils.d("KKK onStop");
    if (mLifeCycleCallback != null) {
      mLifeCycleCallback.onWebStop(this, mWebView);
    }
  }

  /**
   * Posted to the main looper so the title is set on the UI thread whatever thread calls in. A
   * title set by the app takes precedence; the JS title is shown only when mAppSettingTitle is
   * empty.
   */
  @Override public void onActionBarTitleChanged(final String actionBarTitle) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        mJSSettingTitle = actionBarTitle;
        if (TextUtils.isEmpty(mAppSettingTitle) && !TextUtils.isEmpty(mJSSettingTitle)) {
          setTitle(mJSSettingTitle);
          LogUtils.i("set action bar title, js setting title:" + mJSSettingTitle);
        }
      }
    });
  }

  @Override public void onActionBarActionChanged(NavigatorActionData actionData) {
    if (mFragment != null && mFragment.webView() != null) {
      // Any exception from the action item setup is printed rather than thrown.
      try {
        mHjActionBarHelper
          .setJSControlActionItem(this, mWebView, actionData, this.mWebBrowserOptions, mWebView != null ? mWebView.getUrl() : mUrl, findViewById(R.id.rl_root));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override protected void onActionBarDoubleClicked() {
    super.onActionBarDoubleClicked();
    if (mWebView != null) {
      mWebView.scrollTo(0, 0);
    }
  }

  @Override public void onClick(View v) {
  }

  /**
   * The close animation is applied after super.finish; -1 means none.
   */
  @Override public void finish() {
    super.finish();
    if (mWebBrowserOptions != null) {
      if (mWebBrowserOptions.getCloseActivityAnimType() != -1) {
        AnimUtils.finishActivityAnim(this, mWebBrowserOptions.getCloseActivityAnimType());
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    LogUtils.i("onDestroy time:" + System.currentTimeMillis());

    if (mLifeCycleCallback != null) {
      mLifeCycleCallback.onWebDestroy(this, mWebView);
    }

    ActivityLifecycleStatusManager.getInstance().remove(this);
    // With the developer option that finishes every activity on leave turned on, the keyed entries
    // are kept. That option recreates the activity from the same intent, and the recreated
    // activity looks the entries up by the same key.
    boolean autoDestroy;
    // Settings.Global exists from API 17; on older devices the entries are always removed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      autoDestroy = Settings.Global.getInt(this.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1;
    } else {
      autoDestroy = false;
    }

    if (!autoDestroy) {
      WebBrowserInstanceManager.getInstance().removeJSEvent(mTimeOfJSEventKey);
      WebBrowserInstanceManager.getInstance().removeLifeCycleCallback(mTimeOfJSEventKey);
      WebBrowserInstanceManager.getInstance().removeActionBar(mTag);
      WebBrowserInstanceManager.getInstance().removeWebBrowserOption(mTimeOfJSEventKey);
    }

    WebBrowserManager.getInstance().unregisterWebBrowserManagerListener(this);
    WebBrowserAccountHelper.instance().unRegisterObserver(this);

    // Clears the SDK listener only if it is still this activity's own (see
    // sActiveJSEventAddListener).
    if (sActiveJSEventAddListener == mJSEventAddListener) {
      JSSDK.getInstance().setOnJSEventAddListener(null);
      sActiveJSEventAddListener = null;
    }

    JSMediaPlayHelper.instance(this).stopPlay();

    ShareManager.instance(this).cleanShareListener();
    ShareInstance.getInstance().removeShareCallback(HJWebViewActivity.this);
    ShareInstance.getInstance().removeMiniProgramShareCallback(HJWebViewActivity.this);

    BISessionManager.getInstance().end(this);
    BISessionManager.getInstance().clearData();
  }

  public WebView getWebView() {
    return mWebView;
  }

  @Override public void onShare(Activity activity, ShareInfo info, String shareWebViewUrl) {
    // Plain share info is shared without options; the mini-program overload below passes
    // mWebBrowserOptions.
    WebBrowserShareUtils.share(activity, mWebView, info, mSource, shareWebViewUrl, null);
  }

  @Override public void onShare(Activity activity, ShareMiniProgramInfo info, String shareWebViewUrl) {
    WebBrowserShareUtils.share(activity, mWebView, info, mSource, shareWebViewUrl, mWebBrowserOptions);
  }

  public HJWebViewFragment getFragment() {return mFragment;}

  public HJWebViewLayout getHJWebViewLayout() {return mHJWebViewLayout;}

  @Override public void onLogin() {
    if (mHJWebViewLayout != null) {
      LogUtils.d("onLogin");
      mHJWebViewLayout.onLogin();
    }
  }

  @Override public void onLogout() {
    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.onLogout();
    }
  }

  @Override public void onNeedCloseWindow() {
    LogUtils.d("onNeedCloseWindow");
    this.finish();
  }

  @Override public void onSetActionBarVisible(boolean visible) {
    setActionBarEnable(visible);
  }

  @Override public void onSetBackgroundTransparent(boolean isTransparent) {
    if (mFragment != null) {
      mFragment.setBackgroundTransparent(isTransparent);
    }
  }

  /**
   * Downloads are handed to an external viewer as a view intent for the URL. A failure, such as no
   * activity able to handle it, is caught and printed.
   */
  @Override public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      startActivity(intent);
    }catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    // Titles are reset for each new page, and the action items are rebuilt with null action data
    // before the layout sees the page start.
    mJSSettingTitle = "";
    mWebSelfTitle = getString(R.string.web_browser_default_title_name);

    try {
      mHjActionBarHelper
        .setJSControlActionItem(this, mWebView, null, this.mWebBrowserOptions, mWebView != null ? mWebView.getUrl() : mUrl, findViewById(R.id.rl_root));
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.onPageStartedProxy(webView, url, bitmap);
    }

  }

  @Override public void onPageFinished(WebView webView, String url) {
    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.onPageFinishedProxy(webView, url);
    }
  }

  @Override public void onReceivedTitle(WebView webView, String title) {
    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.onReceivedTitleProxy(webView, title);
    }
  }

  /**
   * All JS dialog hooks return false, reporting the dialog as not handled here.
   */
  @Override public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
    return false;
  }

  @Override public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
    return false;
  }

  @Override public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
    return false;
  }

  @Override public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
    return false;
  }

  @Override public boolean onJsTimeout() {
    return false;
  }


  /**
   * With no layout yet, returns false, reporting the URL load as not overridden.
   */
  @TargetApi(21) @Override public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
    if (mHJWebViewLayout != null) {
      return mHJWebViewLayout.shouldOverrideUrlLoadingProxy(webView, request);
    }
    return false;
  }

  /**
   * A null response means the request is not intercepted.
   */
  @Override public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
    if (mHJWebViewLayout != null) {
      return mHJWebViewLayout.shouldInterceptRequestProxy(webView, url);
    }
    return null;
  }

  @TargetApi(21) @Override public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    if (mHJWebViewLayout != null) {
      return mHJWebViewLayout.shouldInterceptRequestProxy(view, request);
    }
    return null;
  }

  @Override public void onProgressChanged(WebView webView, int newProgress) {
    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.onProgressChangedProxy(webView, newProgress);
    }
  }

  @Override public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.onReceivedErrorProxy(webView, errorCode, description, failingUrl);
    }
  }

  /**
   * Uses the request-based error form available from API 23.
   */
  @TargetApi(Build.VERSION_CODES.M) @Override public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.onReceivedErrorProxy(webView, webResourceRequest, webResourceError);
    }
  }

  @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    if (mHJWebViewLayout != null) {
      return mHJWebViewLayout.onConsoleMessageProxy(consoleMessage);

    }

    return false;
  }

  @Override public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.onShowCustomViewProxy(view, customViewCallback);
    }
  }

  @Override public void onHideCustomView() {
    if (mHJWebViewLayout != null) {
      mHJWebViewLayout.onHideCustomViewProxy();
    }
  }

  /**
   * The lifecycle callback can add its own state to outState after the base class has saved its
   * state.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mLifeCycleCallback != null) {
      mLifeCycleCallback.onSaveInstanceState(this, mWebView, outState);
    }
  }

  /**
   * Unlike the listener installed in onCreate, this only adds the "HJApp" interface and does not
   * call setJSCallback.
   */
  @Override public <T extends JSEvent> void onJSEventAdd(T event) {
    if (mWebView != null) {
      mWebView.addJavascriptInterface(event, "HJApp");
    }
  }

  /**
   * Only positive heights from the SDK action bar options are applied; otherwise the base class
   * height stays.
   */
  private void setActionBarHeight() {
    ActionBarOptions actionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
    if (actionBarOptions != null && actionBarOptions.getHeight() > 0) {
      setActionBarHeightByDP(actionBarOptions.getHeight());
    }
  }

  /**
   * Needs mFragment, so call it after onCreate. It wraps the current init listener so earlier init
   * work runs first. Calling it with events A then B gives the chain: activity init, register A,
   * register B.
   */
  public <T extends JSEvent> void registerWebViewActivityJSEvent(final T jsEvent) {
    final HJWebViewFragment.HJWebFragmentInitedListener previous = mFragmentInitedListener;
    mFragment.setHJWebFragmentInitedListener(mFragmentInitedListener = new HJWebViewFragment.HJWebFragmentInitedListener() {
      @Override public void onFragmentInited(HJWebViewFragment fragment) {
        if (previous != null) {
          previous.onFragmentInited(fragment);
        }
        JSSDK.getInstance().registerWebViewActivityJSEvent(jsEvent);
      }
    });

  }

}
