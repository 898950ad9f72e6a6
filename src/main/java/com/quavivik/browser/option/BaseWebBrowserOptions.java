/*
 * Holds the display and behaviour settings of a web browser page: action bar, status and
 * navigation bars, loading and load-fail views, share callbacks, JS events, headers and flags. The
 * nested builder supplies every default, and the protected constructor copies each builder field
 * into the matching option field, so field initialisers here are always overwritten. A few setters
 * change options after construction, and the header map is handed over by reference rather than
 * copied. The builder reads strings and colours through the RunTimeManager application context
 * while it is being constructed, so that context must exist before any builder is created.
 */
package com.quavivik.browser.option;

import android.content.res.Configuration;

import com.quavivik.browser.ActionBarIconOptions;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.commbrowser.R;
import com.quavivik.framework.app.RunTimeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:基础配置信息
 */

public class BaseWebBrowserOptions {
    /**
     * 控制是否显示ShareMenu分享功能,默认显示
     */
    protected boolean mIsShowShareMenu;
    /**
     * 控制是否显示ActionBar组件<br/>
     * 默认为true,如设置为false，则ActionBar将来不显示
     */
    protected boolean mIsShowActionBar;
    /**
     * 控制是否无条件显示ActionBar返回按钮,默认为false
     */
    protected boolean mIsPassBack;
    /**
     * WebBrowser显示的Title标题
     */
    protected String mWebBrowserTitle;
    /**
     * 横屏还是竖屏显示
     * 默认为竖屏
     */
    protected int mRequestedOrientation;
    /**
     * 是否显示加载等待条
     */
    protected boolean mIsShowLoadingProgressBar;
    /**
     * 是否支持全屏webview
     */
    protected boolean mIsSupportFullScreen;
    /**
     * 是否跳过登录帐号状态检验
     */
    protected boolean mIsSkipAccountLogin;
    /**
     * Tag
     */
    protected String mTag;
    /**
     * Source
     */
    protected String mSource;
    /**
     * 设置自定义ActionBarIcon
     */
    protected ActionBarIconOptions mActionBarIconOptions;
    /**
     * 设置自定义ActionBar
     */
    protected ActionBarOptions mActionBarOptions;

    /**
     * 状态栏的颜色
     */
    protected int mStatusBarColor;

    /**
     * 是否显示debug 面板
     */
    protected boolean mIsDebugPanelVisible;

    /**
     * 分享回调
     */
    protected BaseHJWebBrowserSDK.ShareCallback mShareCallback;

    /**
     * 分享结果回调
     */
    protected BaseHJWebBrowserSDK.ResponseShareCallback mResponseShareCallback;


    /**
     * 小程序分享结果回调
     */
    protected BaseHJWebBrowserSDK.MiniProgramShareCallback mMiniProgramShareCallback;

    /**
     * JSEvent 事件
     */
    protected BaseWebBrowserJSEvent mJSEvent;

    /**
     * 是否透明背景
     */
    protected boolean mIsTransparentBackground;

    /**
     * Loading and load-fail view settings; the builder defaults both images to the same logo
     * drawable and takes the three texts from string resources.
     */
    protected int mLoadingImageResourceID;
    protected int mLoadFailImageResourceID;
    protected String mLoadingText;
    protected String mLoadFailText;
    protected int mLoadFailRetryButtonImageResourceID;
    protected String mLoadFailRetryButtonText;
    /**
     * Holds a drawable resource ID by default, not a resolved ARGB value like the loading and fail
     * text colours, so a reader must resolve it as a resource.
     */
    protected int mLoadFailRetryButtonTextColor;
    /**
     * 加载模块 加载文字显示大小
     */
    protected int mLoadingTextSize;

    /**
     * 加载失败模块 加载失败文字显示大小
     */
    protected int mLoadFailTextSize;

    /**
     * 加载模块 加载文字颜色
     */
    protected int mLoadingTextColor;

    /**
     * 加载失败模块 加载失败文字颜色
     */
    protected int mLoadFailTextColor;

    /**
     * 加载失败模块 重新加载按钮文案大小
     */
    protected int mLoadFailRetryButtonTextSize = 16;
    /**
     * 是否支持长按事件
     */
    protected boolean mIsSupportLongPress;

    /**
     * Shows the loading page unless the builder turns it off; the builder default is true.
     */
    protected boolean mIsShowLoadingPage;

    /**
     * 是否设置状态栏深色模式
     */
    protected boolean mIsSetStatusBarDarkMode = false;


    /**
     * 底部导航栏颜色
     */
    protected int mNavigationBarColor;

    /**
     * 是否设置底部导航栏深色模式
     */
    protected boolean mIsSetNavigationBarDarkMode = false;

    /**
     * 是否开启 WebView Debug
     */
    protected boolean mIsEnableWebViewDebugable = false;

    /**
     * 是否默认为关闭当前页面
     */
    protected boolean mIsBackButtonBeCloseStatus = true;

    /**
     * 返回按钮配置图片 ID
     */
    protected int mBackButtonImageResourceID;


    /**
     * 是否在Web端显示返回和分享按钮
     */
    protected boolean mIsShowBackShareInWeb = false;


    /**
     * 返回按钮在Web端显示图片
     */
    protected int mBackInWebResourceID;

    /**
     * 分享按钮在Web端显示图片
     */
    protected int mShareInWebResourceID;

    /**
     * 设置进入Activity时的动画
     */
    protected int mOpenActivityAnimType;

    /**
     * 设置返回时Activity时的动画
     */
    protected int mCloseActivityAnimType;

    /**
     * A class name kept as a plain string; the builder leaves it null, so getSchemeClassName
     * returns null unless a value is set there.
     */
    protected String mSchemeClassName;

    /**
     * 内页是否携带头信息
     */
    protected boolean mIsInWebKeepHeaders;

    /**
     * 是否默认跳过SSLERROR
     */
    protected boolean mIsSkipSslError ;

    /**
     *  是否允许自动播放音视频
     */
    protected boolean mIsAutoPlayMedia ;


    /**
     * 是否同步帐号之后禁止页面重载
     */
    protected boolean mForbidReloadAfterSyncSameAccount;

    /**
     * The empty map made here is discarded at once, because the constructor replaces it with the
     * builder's own map instance.
     */
    protected Map<String, String> mHeaders = new HashMap<>();

    /**
     * Copies each builder field one for one with no checks or copying, so callbacks, the JS event,
     * the action bar options and the header map are the very objects the builder holds. Building
     * two options objects from one builder makes them share those objects, so a header added to
     * one shows up in the other.
     */
    protected BaseWebBrowserOptions(BaseWebBrowserOptionsBuilder builder) {
        this.mIsShowShareMenu = builder.mNestedIsShowShareMenu;
        this.mIsShowActionBar = builder.mNestedIsShowActionBar;
        this.mIsPassBack = builder.mNestedIsPassBack;
        this.mWebBrowserTitle = builder.mNestedWebBrowserTitle;
        this.mIsShowLoadingProgressBar = builder.mNestedIsShowLoadingProgressBar;
        this.mIsSupportFullScreen = builder.mNestedIsSupportFullScreen;
        this.mIsSkipAccountLogin = builder.mNestedIsSkipAccountLogin;
        this.mTag = builder.mNestedTag;
        this.mSource = builder.mNestedSource;
        this.mActionBarOptions = builder.mNestedActionBarOptions;
        this.mActionBarIconOptions = builder.mNestedActionBarIconOptions;
        this.mStatusBarColor = builder.mNestedStatusBarColor;
        this.mIsDebugPanelVisible = builder.mNestedIsDebugPanelVisible;
        this.mShareCallback = builder.mNestedShareCallback;
        this.mResponseShareCallback = builder.mNestedResponseShareCallback;
        this.mMiniProgramShareCallback = builder.mNestedMiniProgramShareCallback;
        this.mJSEvent = builder.mNestedJSEvent;
        this.mIsTransparentBackground = builder.mNestedIsTransparentBackground;
        // Defaults to Configuration.ORIENTATION_PORTRAIT through the builder.
        this.mRequestedOrientation = builder.mRequestedOrientation;
        this.mLoadingImageResourceID = builder.mLoadingImageResourceID;
        this.mLoadFailImageResourceID = builder.mLoadFailImageResourceID;
        this.mLoadingText = builder.mLoadingText;
        this.mLoadFailText = builder.mLoadFailText;
        this.mLoadFailRetryButtonImageResourceID = builder.mLoadFailRetryButtonImageResourceID;
        this.mLoadFailRetryButtonText = builder.mLoadFailRetryButtonText;
        this.mLoadFailRetryButtonTextColor = builder.mLoadFailRetryButtonTextColor;
        this.mLoadingTextSize = builder.mLoadingTextSize;
        this.mLoadingTextColor = builder.mLoadingTextColor;
        this.mLoadFailTextSize = builder.mLoadFailTextSize;
        this.mLoadFailTextColor = builder.mLoadFailTextColor;
        // Overwrites the initialiser value of 16 with the builder value, which also defaults to
        // 16.
        this.mLoadFailRetryButtonTextSize = builder.mLoadFailRetryButtonTextSize;
        this.mIsSupportLongPress = builder.mIsSupportLongPress;
        this.mIsShowLoadingPage = builder.mIsShowLoadingPage;
        this.mIsSetStatusBarDarkMode = builder.mIsSetStatusBarDarkMode;
        this.mNavigationBarColor = builder.mNavigationBarColor;
        this.mIsSetNavigationBarDarkMode = builder.mIsSetNavigationBarDarkMode;
        this.mIsEnableWebViewDebugable = builder.mIsEnableWebViewDebugable;
        this.mIsBackButtonBeCloseStatus = builder.mIsBackButtonBeCloseStatus;
        this.mBackButtonImageResourceID = builder.mBackButtonImageResourceID;
        this.mIsShowBackShareInWeb = builder.mIsShowBackShareInWeb;
        this.mOpenActivityAnimType = builder.mOpenActivityAnimType;
        this.mCloseActivityAnimType = builder.mCloseActivityAnimType;
        this.mBackInWebResourceID = builder.mBackInWebResourceID;
        this.mShareInWebResourceID = builder.mShareInWebResourceID;
        this.mSchemeClassName = builder.mSchemeClassName;
        this.mIsInWebKeepHeaders = builder.mIsInWebKeepHeaders;
        this.mIsSkipSslError = builder.mIsSkipSslError;
        this.mIsAutoPlayMedia = builder.mIsAutoPlayMedia;
        this.mForbidReloadAfterSyncSameAccount = builder.mForbidReloadAfterSyncSameAccount;
        // Shares the builder's map: later changes through the builder, getHeaders or this object
        // are visible to all of them.
        this.mHeaders = builder.mHeaders;
    }

    public boolean isInWebKeepHeaders() {
        return mIsInWebKeepHeaders;
    }

    public boolean isSkipSslError() {
        return mIsSkipSslError;
    }

    public boolean isForbidReloadAfterSyncSameAccount() {
        return mForbidReloadAfterSyncSameAccount;
    }

    public boolean isAutoPlayMedia(){
        return mIsAutoPlayMedia;
    }

    public boolean isBackButtonBeCloseStatus() {
        return mIsBackButtonBeCloseStatus;
    }

    public boolean isShowBackShareInWeb() {
        return mIsShowBackShareInWeb;
    }

    public int getBackInWebResourceID() {
        return mBackInWebResourceID;
    }

    public int getShareInWebResourceID() {
        return mShareInWebResourceID;
    }

    public int getOpenActivityAnimType() {
        return mOpenActivityAnimType;
    }

    public int getCloseActivityAnimType() {
        return mCloseActivityAnimType;
    }

    public String getSchemeClassName(){
        return mSchemeClassName;
    }

    public int getBackButtonImageResourceID() {
        return mBackButtonImageResourceID;
    }

    public boolean isSetStatusBarDarkMode() {
        return mIsSetStatusBarDarkMode;
    }

    public boolean isIsSetNavigationBarDarkMode() {
        return mIsSetNavigationBarDarkMode;
    }

    public boolean isEnableWebViewDebugable() {
        return mIsEnableWebViewDebugable;
    }

    /**
     * Changes only the dark-mode flag for the status bar; the status bar colour stays as built.
     */
    public void setStatusBarMode(boolean isSetStatusBarDarkMode) {
        mIsSetStatusBarDarkMode = isSetStatusBarDarkMode;
    }

    public int getNavigationBarColor() {
        return mNavigationBarColor;
    }

    public void setNavigationBarColor(int navigationBarColor) {
        this.mNavigationBarColor = navigationBarColor;
    }

    public boolean isShowLoadingPage() {
        return mIsShowLoadingPage;
    }

    public boolean isShowShareMenu() {
        return mIsShowShareMenu;
    }

    public boolean isShowActionBar() {
        return mIsShowActionBar;
    }

    /**
     * One of the few mutators: code that reads isShowActionBar afterwards sees the new value, not
     * the one from the builder.
     */
    public void setmIsShowActionBar(boolean isShowActionBar) {
        this.mIsShowActionBar = isShowActionBar;
    }

    public boolean isPassBack() {
        return mIsPassBack;
    }

    public String getWebBrowserTitle() {
        return mWebBrowserTitle;
    }

    public int getRequestedOrientation() {
        return mRequestedOrientation;
    }

    public boolean isShowLoadingProgressBar() {
        return mIsShowLoadingProgressBar;
    }

    /**
     * Lets the progress bar flag change after construction, overriding the builder default of
     * true.
     */
    public void setShowLoadingProgressBar(boolean isShowLoadingProgressBar) {
        this.mIsShowLoadingProgressBar = isShowLoadingProgressBar;
    }

    public boolean isSupportFullScreen() {
        return mIsSupportFullScreen;
    }

    public boolean isSkipAccountLogin() {
        return mIsSkipAccountLogin;
    }

    public ActionBarIconOptions getActionBarIconOptions() {
        return mActionBarIconOptions;
    }

    public String getTag() {
        return mTag;
    }

    public String getSource() {
        return mSource;
    }

    public ActionBarOptions getActionBarOptions() {
        return mActionBarOptions;
    }

    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    public boolean isDebugPanelVisible() {
        return mIsDebugPanelVisible;
    }

    public BaseHJWebBrowserSDK.ShareCallback getShareCallback() {
        return mShareCallback;
    }

    public BaseHJWebBrowserSDK.ResponseShareCallback getResponseShareCallback() {
        return mResponseShareCallback;
    }

    public BaseHJWebBrowserSDK.MiniProgramShareCallback getMiniProgramShareCallback() {
        return mMiniProgramShareCallback;
    }

    public BaseWebBrowserJSEvent getJSEvent() {
        return mJSEvent;
    }

    /**
     * Replaces the JS event object given by the builder; a null passed here is stored as is.
     */
    public void setJSEvent(BaseWebBrowserJSEvent jsEvent) {
        this.mJSEvent = jsEvent;
    }

    public boolean isTransparentBackground() {
        return mIsTransparentBackground;
    }

    /**
     * Unlike the other setters, returns this so calls can be chained.
     */
    public BaseWebBrowserOptions setRequestedOrientation(int requestedOrientation) {
        this.mRequestedOrientation = requestedOrientation;
        return this;
    }

    public int getLoadingImageResourceID() {
        return mLoadingImageResourceID;
    }

    public int getLoadFailImageResourceID() {
        return mLoadFailImageResourceID;
    }

    public String getLoadingText() {
        return mLoadingText;
    }

    public String getLoadFailText() {
        return mLoadFailText;
    }

    public int getLoadFailRetryButtonImageResourceID() {
        return mLoadFailRetryButtonImageResourceID;
    }

    public String getLoadFailRetryButtonText() {
        return mLoadFailRetryButtonText;
    }

    public int getLoadFailRetryButtonTextColor() {
        return mLoadFailRetryButtonTextColor;
    }

    public int getLoadingTextSize() {
        return mLoadingTextSize;
    }

    public void setLoadingTextSize(int loadingTextSize) {
        this.mLoadingTextSize = loadingTextSize;
    }

    public int getLoadFailTextSize() {
        return mLoadFailTextSize;
    }

    public void setLoadFailTextSize(int loadFailTextSize) {
        this.mLoadFailTextSize = loadFailTextSize;
    }

    public int getLoadingTextColor() {
        return mLoadingTextColor;
    }

    public void setLoadingTextColor(int loadingTextColor) {
        this.mLoadingTextColor = loadingTextColor;
    }

    public int getLoadFailTextColor() {
        return mLoadFailTextColor;
    }

    public void setLoadFailTextColor(int loadFailTextColor) {
        this.mLoadFailTextColor = loadFailTextColor;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public int getLoadFailRetryButtonTextSize() {
        return mLoadFailRetryButtonTextSize;
    }

    public boolean isSupportLongPress() {
        return mIsSupportLongPress;
    }

    /**
     * Returns the live map, not a copy, so callers that add or remove headers change this object's
     * headers directly.
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Stores the given reference as is, without copying; passing null makes getHeaders return null
     * afterwards.
     */
    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    /**
     * 静态内部类进行构造
     */
    public static class BaseWebBrowserOptionsBuilder {
        /**
         * Defaults: the share menu and action bar are shown, the back button is not forced, and
         * the title is an empty string rather than null.
         */
        protected boolean mNestedIsShowShareMenu = true;
        protected boolean mNestedIsShowActionBar = true;
        protected boolean mNestedIsPassBack = false;
        protected String mNestedWebBrowserTitle = "";
        protected boolean mNestedIsShowLoadingProgressBar = true;
        protected boolean mNestedIsSupportFullScreen = false;
        protected boolean mNestedIsSkipAccountLogin = false;
        /**
         * Tag and source stay null unless set.
         */
        protected String mNestedTag;
        protected String mNestedSource;
        /**
         * Stays 0 unless set, as do the navigation bar colour and the resource IDs left without an
         * initialiser below; 0 is never a valid Android resource ID.
         */
        protected int mNestedStatusBarColor;
        /**
         * The debug panel is hidden by default, since a boolean field starts false.
         */
        protected boolean mNestedIsDebugPanelVisible;
        protected BaseHJWebBrowserSDK.ShareCallback mNestedShareCallback;
        protected BaseHJWebBrowserSDK.ResponseShareCallback mNestedResponseShareCallback;
        protected BaseHJWebBrowserSDK.MiniProgramShareCallback mNestedMiniProgramShareCallback;
        /**
         * 默认 ActionBar 配置
         */
        protected ActionBarOptions mNestedActionBarOptions = new ActionBarOptions.ActionBarOptionsBuilder()
                .setHeight(48)
                .setIconColor(0xFFFFFFFF)
                .setBackgroundColor(0xFF4CAF50)
                .setTitleColor(0xFFFFFFFF).build();
        /**
         * Built with no overrides, so the icon options take their own builder's defaults; each
         * builder gets a fresh instance.
         */
        protected ActionBarIconOptions mNestedActionBarIconOptions = new ActionBarIconOptions.ActionBarOptionsBuilder().build();

        /**
         * Each builder makes its own JS event, so options built from different builders never
         * share one unless it is set explicitly.
         */
        protected BaseWebBrowserJSEvent mNestedJSEvent = new BaseWebBrowserJSEvent();
        protected boolean mNestedIsTransparentBackground = false;
        protected int mRequestedOrientation = Configuration.ORIENTATION_PORTRAIT;
        /**
         * The loading and load-fail views start with the same logo image.
         */
        protected int mLoadingImageResourceID = R.drawable.web_browser_quavivik_logo;
        protected int mLoadFailImageResourceID = R.drawable.web_browser_quavivik_logo;


        /**
         * Resolved once, when the builder is created, in the locale active at that moment; a later
         * language change does not update text already captured. This and the other resource
         * lookups below throw if RunTimeManager has no application context yet.
         */
        protected String mLoadingText = RunTimeManager.instance().getApplicationContext().getString(R.string.web_browser_loading);
        protected String mLoadFailText = RunTimeManager.instance().getApplicationContext().getString(R.string.web_browser_loading_fail);
        protected int mLoadFailRetryButtonImageResourceID = R.drawable.wb_retry_button_background;
        protected String mLoadFailRetryButtonText = RunTimeManager.instance().getApplicationContext().getString(R.string.web_browser_refresh);
        /**
         * A drawable resource ID stands in as the retry button text colour by default.
         */
        protected int mLoadFailRetryButtonTextColor = R.drawable.wb_retry_button_text_color;

        /**
         * Loading and load-fail text sizes both default to 18 and the retry button text to 16.
         */
        protected int mLoadingTextSize = 18;
        protected int mLoadFailTextSize = 18;
        /**
         * Resolved to an ARGB colour value at builder creation through Resources.getColor, unlike
         * the retry button colour above, which stays a resource ID.
         */
        protected int mLoadingTextColor = RunTimeManager.instance().getApplicationContext().getResources().getColor(R.color.web_browser_loadingView_text_color);
        protected int mLoadFailTextColor = RunTimeManager.instance().getApplicationContext().getResources().getColor(R.color.web_browser_loadingView_text_color);
        protected int mLoadFailRetryButtonTextSize = 16;
        protected boolean mIsSupportLongPress = false;
        /**
         * The loading page is shown and long press is off by default.
         */
        protected boolean mIsShowLoadingPage = true;
        protected int mNavigationBarColor;
        protected boolean mIsSetStatusBarDarkMode = false;
        protected boolean mIsSetNavigationBarDarkMode = false;
        protected boolean mIsEnableWebViewDebugable = false;
        /**
         * By default the back button is treated as closing the page.
         */
        protected boolean mIsBackButtonBeCloseStatus = true;
        protected int mBackButtonImageResourceID;
        protected boolean mIsShowBackShareInWeb = false;
        /**
         * 返回按钮在Web端显示图片
         */
        protected int mBackInWebResourceID;
        /**
         * 分享按钮在Web端显示图片
         */
        protected int mShareInWebResourceID;
        /**
         * Default -1 rather than 0, so an unset animation type can be told apart from type 0.
         */
        protected int mOpenActivityAnimType = -1;
        protected int mCloseActivityAnimType = -1;
        protected String mSchemeClassName;
        /**
         * Headers are kept on inner pages by default, while skipping SSL errors and autoplaying
         * media are both off.
         */
        protected boolean mIsInWebKeepHeaders = true;
        protected boolean mIsSkipSslError = false;
        protected boolean mIsAutoPlayMedia = false;
        protected boolean mForbidReloadAfterSyncSameAccount = false;
        /**
         * A new map for each builder, which passes it on by reference to every options object it
         * builds.
         */
        protected Map<String, String> mHeaders = new HashMap<>();

    }
}
