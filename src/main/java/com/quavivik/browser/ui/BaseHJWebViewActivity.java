/*
 * Hosts a web page inside an action-bar activity and keeps its title, window mode and bar colors
 * in step with the app and the page's JS. onCreate applies the full-screen flag from the intent,
 * inflates the layout, clears the title and registers with the shared ActionBarCallbackManager,
 * and onDestroy undoes that registration and releases the loading dialog, media player and share
 * listener. Titles have a precedence: a non-empty app title set through setUserDefinedTitle wins,
 * and a JS title from onActionBarTitleChanged is shown only when no app title exists. The action
 * and share callbacks are empty hooks for subclasses to override.
 */
package com.quavivik.browser.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.model.ShareMiniProgramInfo;
import com.quavivik.browser.util.StatusBarCompat;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.ActionBarCallbackManager;
import com.quavivik.js.LoadingDialog;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.util.media.JSMediaPlayHelper;
import com.quavivik.share.ShareManager;

/**
 * 具有ActionBar的WebViewActivity基类，可使用setContentView方法，用户进行自定义内容
 *
 */
public abstract class BaseHJWebViewActivity extends ActionBarActivity implements ActionBarCallbackManager.OnActionBarChangedListener, ShareInstance.ShareCallback, ShareInstance.MiniProgramShareCallback {
    protected static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * webViewFragment的tag
     */
    public static final String HJ_WEB_VIEW_FRAGMENT_TAG = "hj_web_view_fragment";

    /**
     * 生命周期方法名
     */
    public static final String METHOD_NAME_ON_PAUSE = "onPause";
    public static final String METHOD_NAME_ON_RESUME = "onResume";

    /**
     * 判断是否是全屏的key
     */
    public static final String JS_WEB_VIEW_IS_FULL_SCREEN = "js_web_view_is_full_screen";

    /**
     * 判断是否是透明背景的key
     */
    public static final String JS_WEB_VIEW_IS_TRANSPARENT_BACKGROUND = "js_web_view_is_transparent_background";

    /**
     * 默认状态栏颜色值
     */
    public static final int DEFAULT_STATUS_BAR_COLOR_VALUE = 0;
    /**
     * A color of 0 counts as "not set", so setStatusBarColor and setNavigationBarColor skip it,
     * and a fully transparent black can never be applied through them.
     */
    public static final int DEFAULT_NAVIGATION_BAR_COLOR_VALUE = 0;

    /**
     * 开发者设置的标题
     */
    protected String mAppSettingTitle;

    /**
     * JS修改之后的标题
     */
    protected String mJSSettingTitle;

    /**
     * 网站上自带的标题
     */
    protected String mWebSelfTitle;

    /**
     * url
     */
    protected String mUrl;

    /**
     * 网页的tag
     */
    protected String mTag;

    /**
     * 网页的source
     */
    protected String mSource;

    /**
     * 是否显示loading页面
     */
    protected boolean mIsShowLoadingPage;

    /**
     * 系统设置中是否开启不保留活动
     * 0 为未开启
     * 1 为开启
     */
    protected int alwaysFinish;

    /**
     * 是否设置透明背景
     */
    protected boolean mIsTransparentBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the window flags are already in place
        // when the layout is attached.
        setFullScreenStatus();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_web_view);
        // Starts with an empty title until the app or JS supplies one.
        setTitle("");
        // Registration lets the manager deliver title and action changes to this activity;
        // onDestroy removes it again so the singleton keeps no reference after destruction.
        ActionBarCallbackManager.getInstance().registerObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The loading dialog is a process-wide singleton that the share helpers show, so it is
        // dismissed here in case a screenshot share was still running.
        if(LoadingDialog.getInstance().isShowing()){
            LoadingDialog.getInstance().dismiss();
        }

        // Reset first so that below API 17, where the global setting can't be read, the value
        // stays 0 (not enabled).
        alwaysFinish = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            alwaysFinish = Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0 );
        }
        ActionBarCallbackManager.getInstance().unRegisterObserver(this);
        // Media playback and share listeners are obtained through singletons given this activity,
        // so they are stopped and cleared here.
        JSMediaPlayHelper.instance(this).stopPlay();
        ShareManager.instance(this).cleanShareListener();
    }

    /**
     * action bar 事件响应
     *
     * @param data 数据
     */
    @Override
    public void onActionBarActionChanged(NavigatorActionData data) {

    }

    /**
     * action bar title显示
     * @param title 标题
     */
    @Override
    public void onActionBarTitleChanged(String title) {
        // The JS title is always stored, even when it is not shown, so getmJSSettingTitle reports
        // the latest value; e.g. with app title "Help", JS title "Page" is kept but the bar still
        // shows "Help".
        mJSSettingTitle = title;

        // 没有app设置的标题时，才使用JS设置的标题
        if (TextUtils.isEmpty(mAppSettingTitle) && !TextUtils.isEmpty(mJSSettingTitle)) {
            setTitle(mJSSettingTitle);
            LogUtils.i("set action bar title, js setting title:" + mJSSettingTitle);
        }
    }

    /**
     * 判断是否是全屏状态
     */
    protected void setFullScreenStatus() {
        // With no intent the window flags are left unchanged; otherwise the flags FULLSCREEN and
        // FORCE_NOT_FULLSCREEN are set as opposites, each clearing the other, so only one is ever
        // active.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra(JS_WEB_VIEW_IS_FULL_SCREEN, false)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    /**
     * Empty by default; subclasses override it to carry out a share that a ShareInstance hands to
     * this activity.
     */
    @Override
    public void onShare(Activity activity, ShareInfo info, final String callback) {

    }

    @Override
    public void onShare(Activity activity, ShareMiniProgramInfo info, String callback) {

    }

    /**
     * 设置返回按钮状态
     * @param isBackClose
     */
    protected void setBackButtonStatus(boolean isBackClose, int backIconResourceId) {
        // The close or back mode is recorded before the icon is chosen, so both always agree.
        setIsBackButtonBeCloseStatus(isBackClose);
        if (isBackClose) {
            //关闭按钮
            setBack(R.drawable.web_browser_btn_close);
        } else {
            // 返回按钮
            setBack(backIconResourceId == 0 ? R.drawable.common_icon_actionbar_back : backIconResourceId);
        }
    }

    public void setStatusBarColor(Activity activity, int backgroundColor, boolean isDarkTheme) {
        if (backgroundColor != DEFAULT_STATUS_BAR_COLOR_VALUE) {
            StatusBarCompat.compat(activity, backgroundColor, isDarkTheme);
        }
    }

    public void setNavigationBarColor(Activity activity, int backgroundColor) {
        if (backgroundColor != DEFAULT_NAVIGATION_BAR_COLOR_VALUE) {
            StatusBarCompat.setNavigationBarColor(activity, backgroundColor);
        }
    }

    public void setNavigationBarTheme(Activity activity, BaseHJWebBrowserSDK.NavigationCallback navigationCallback, boolean darkNavigationBar) {
        // A null callback makes this a no-op, leaving the navigation bar theme unchanged.
        if (navigationCallback != null) {
            navigationCallback.setNavigationDarkTheme(activity, darkNavigationBar);
        }
    }

    /**
     * 设置开发者未指定的标题，默认标题和网页自带的标题
     */
    protected void setUserDefinedTitle() {
        // The web title is always reset to the default string resource here, whatever the page
        // title was.
        mWebSelfTitle = getString(R.string.web_browser_default_title_name);

        // Only a non-empty app title is applied; otherwise the current title, possibly one set by
        // JS, stays on screen.
        if (!TextUtils.isEmpty(mAppSettingTitle)) {
            setTitle(mAppSettingTitle);
            LogUtils.i("set action bar title, app setting title:" + mAppSettingTitle);
        }
    }

    public String getmAppSettingTitle() {
        return mAppSettingTitle;
    }

    public String getmJSSettingTitle() {
        return mJSSettingTitle;
    }

    public String getmWebSelfTitle() {
        return mWebSelfTitle;
    }
}
