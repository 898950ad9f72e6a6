/*
 * Holds the settings for one X5 browser page and builds them through a nested builder. A caller
 * creates an X5WebBrowserOptionsBuilder, either empty or seeded from existing options, and chains
 * setters that write into fields the builder declares or inherits from
 * BaseWebBrowserOptionsBuilder. It then calls build(), which passes the builder to the private
 * constructor. That constructor lets the base class take the shared fields and copies the four X5
 * callbacks itself, and getWebOptions later turns part of these values into an X5WebOptions for
 * the web view layer.
 */
package com.quavivik.browser;

import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.browser.option.X5WebOptions;

import java.util.Map;

/**
 * Instances come only from X5WebBrowserOptionsBuilder.build(), because the sole constructor is
 * private; the four callback fields are assigned there and no method in this class changes them
 * afterwards.
 */
public class X5WebBrowserOptions extends BaseWebBrowserOptions {
    /**
     * Each of these callbacks stays null when the builder's matching setter was never called on an
     * empty builder, and the getters below return them unchanged.
     */
    private X5WebBrowserLifeCycleCallback mWebBrowserLifeCycleCallback;
    private X5HJWebBrowserSDK.WebViewCallback mWebViewCallback;
    private X5HJWebBrowserSDK.WebViewResourceRequestCallback mWebViewResourceRequestCallback;
    private X5HJWebBrowserSDK.BackPressedCallback mBackPressedCallback;

    private X5WebBrowserOptions(X5WebBrowserOptionsBuilder builder) {
        // The base constructor takes the inherited builder fields first, and only the four
        // callbacks below are copied here, so a new X5-specific builder field must be added both
        // to the builder and to this constructor or it never reaches the options.
        super(builder);
        this.mWebBrowserLifeCycleCallback = builder.mNestedWebBrowserLifeCycleCallback;
        this.mWebViewCallback = builder.mNestedWebViewCallback;
        this.mWebViewResourceRequestCallback = builder.mNestedWebViewResourceRequestCallback;
        this.mBackPressedCallback = builder.mNestedBackPressedCallback;
    }

    /**
     * Mutable, chainable builder: every setter stores one value and returns this, so new
     * X5WebBrowserOptionsBuilder().setTag(t).setIsShowActionBar(false).build() reads left to
     * right. Setters may run in any order and more than once, and the last value written wins.
     * build() may be called repeatedly; each call makes a separate options object, but the four X5
     * callbacks are handed over by reference, so those objects point at the same callback
     * instances.
     */
    public static class X5WebBrowserOptionsBuilder extends BaseWebBrowserOptionsBuilder {
        /**
         * Staging fields that build() hands to the outer constructor, which copies them one to one
         * into the matching m-prefixed fields.
         */
        private X5WebBrowserLifeCycleCallback mNestedWebBrowserLifeCycleCallback;
        private X5HJWebBrowserSDK.WebViewCallback mNestedWebViewCallback;
        private X5HJWebBrowserSDK.WebViewResourceRequestCallback mNestedWebViewResourceRequestCallback;
        private X5HJWebBrowserSDK.BackPressedCallback mNestedBackPressedCallback;

        public X5WebBrowserOptionsBuilder() {
            // The empty builder starts with an X5WebBrowserJSEvent as its JS event, so options
            // built without calling setJSEvent still carry one.
            super.mNestedJSEvent = new X5WebBrowserJSEvent();
        }

        /**
         * Seeds a builder from existing options so a caller can change a few values and build
         * again. Every value is read through the public getters of the given options, so a null
         * argument fails with NullPointerException on the first getter call.
         */
        public X5WebBrowserOptionsBuilder(X5WebBrowserOptions options) {
            // Calls the base no-argument constructor directly rather than this(), so no default
            // X5WebBrowserJSEvent is created here; the JS event comes from options.getJSEvent()
            // further down.
            super();
            mNestedWebBrowserLifeCycleCallback = options.getWebBrowserLifeCycleCallback();
            mNestedWebViewCallback = options.getWebViewCallback();
            mNestedWebViewResourceRequestCallback = options.getWebViewResourceRequestCallback();
            mNestedBackPressedCallback = options.getBackPressedCallback();
            // Base-class values follow, each read through its getter. For example, options built
            // with setIsShowActionBar(false) return false from isShowActionBar(), that false lands
            // in mNestedIsShowActionBar here, and building again keeps the action bar hidden.
            this.mNestedIsShowShareMenu = options.isShowShareMenu();
            this.mNestedIsShowActionBar = options.isShowActionBar();
            this.mNestedIsPassBack = options.isPassBack();
            this.mNestedWebBrowserTitle = options.getWebBrowserTitle();
            this.mNestedIsShowLoadingProgressBar = options.isShowLoadingProgressBar();
            this.mNestedIsSupportFullScreen = options.isSupportFullScreen();
            this.mNestedIsSkipAccountLogin = options.isSkipAccountLogin();
            this.mNestedTag = options.getTag();
            this.mNestedSource = options.getSource();
            this.mNestedActionBarOptions = options.getActionBarOptions();
            this.mNestedActionBarIconOptions = options.getActionBarIconOptions();
            this.mNestedStatusBarColor = options.getStatusBarColor();
            this.mNestedIsDebugPanelVisible = options.isDebugPanelVisible();
            this.mNestedShareCallback = options.getShareCallback();
            this.mNestedResponseShareCallback=options.getResponseShareCallback();
            this.mNestedMiniProgramShareCallback = options.getMiniProgramShareCallback();
            this.mNestedJSEvent = options.getJSEvent();
            this.mNestedIsTransparentBackground = options.isTransparentBackground();

            // Second group: inherited fields without the Nested prefix. Values set only through
            // setInWebKeepHeaders, setAutoPlayMedia, setSkipSslError, setSchemeClassName, the
            // back-button setters or the animation and in-web icon setters are not read from
            // options in this constructor. A builder seeded here holds those fields as the base
            // builder's constructor leaves them until they are set again.
            this.mRequestedOrientation = options.getRequestedOrientation();
            this.mLoadingImageResourceID = options.getLoadingImageResourceID();
            this.mLoadFailImageResourceID = options.getLoadFailImageResourceID();
            this.mLoadingText = options.getLoadingText();
            this.mLoadFailText = options.getLoadFailText();
            this.mLoadFailRetryButtonImageResourceID = options.getLoadFailRetryButtonImageResourceID();
            this.mLoadFailRetryButtonText = options.getLoadFailRetryButtonText();
            this.mLoadFailRetryButtonTextColor = options.getLoadFailRetryButtonTextColor();
            this.mLoadingTextSize = options.getLoadingTextSize();
            this.mLoadingTextColor = options.getLoadingTextColor();
            this.mLoadFailTextSize = options.getLoadFailTextSize();
            this.mLoadFailTextColor = options.getLoadFailTextColor();
            this.mLoadFailRetryButtonTextSize = options.getLoadFailRetryButtonTextSize();
            this.mIsSupportLongPress = options.isSupportLongPress();
            this.mIsShowLoadingPage = options.isShowLoadingPage();
            this.mIsSetStatusBarDarkMode = options.isSetStatusBarDarkMode();
            this.mNavigationBarColor = options.getNavigationBarColor();
            this.mIsSetNavigationBarDarkMode = options.isIsSetNavigationBarDarkMode();
            this.mIsEnableWebViewDebugable = options.isEnableWebViewDebugable();
            this.mForbidReloadAfterSyncSameAccount = options.isForbidReloadAfterSyncSameAccount();
            // Takes whatever getHeaders returns, so if that is the same map object, changes made
            // to it through one options object show up in the other.
            this.mHeaders = options.getHeaders();
        }

        /**
         * Stores the lifecycle callback that the outer constructor copies into
         * mWebBrowserLifeCycleCallback; unlike the other three X5 callbacks, getWebOptions does
         * not pass it on to X5WebOptions.
         */
        public X5WebBrowserOptionsBuilder setWebBrowserLifeCycleCallback(X5WebBrowserLifeCycleCallback webBrowserLifeCycleCallback) {
            this.mNestedWebBrowserLifeCycleCallback = webBrowserLifeCycleCallback;
            return this;
        }

        /**
         * 设置WebView通用回调
         *
         * @param webViewCallback
         * @return
         */
        public X5WebBrowserOptionsBuilder setWebViewCallback(X5HJWebBrowserSDK.WebViewCallback webViewCallback) {
            // Besides being kept on the options, this callback is forwarded by getWebOptions into
            // the X5WebOptions it builds, as are the resource request and back-pressed callbacks.
            this.mNestedWebViewCallback = webViewCallback;
            return this;
        }

        /**
         * 设置WebView资源的监听
         *
         * @param webViewResourceRequestCallback
         * @return
         */
        public X5WebBrowserOptionsBuilder setWebViewResourceRequestCallback(X5HJWebBrowserSDK.WebViewResourceRequestCallback webViewResourceRequestCallback) {
            this.mNestedWebViewResourceRequestCallback = webViewResourceRequestCallback;
            return this;
        }

        /**
         * 设置自定义后退事件
         *
         * @param backPressedCallback
         * @return
         */
        public X5WebBrowserOptionsBuilder setBackPressedCallback(X5HJWebBrowserSDK.BackPressedCallback backPressedCallback) {
            // getBackPressedCallback returns exactly this reference, and getWebOptions hands it to
            // the X5WebOptions builder before any other setter.
            this.mNestedBackPressedCallback = backPressedCallback;
            return this;
        }
        /**
         * 设置原生请求的头部的Map
         *
         * @param headers
         * @return
         */
        public X5WebBrowserOptionsBuilder setHeaders(Map<String, String> headers) {
            // Stores the caller's map reference without copying it here; the seeding constructor
            // reads it back through getHeaders, and getWebOptions forwards getHeaders to the X5
            // web options.
            this.mHeaders = headers;
            return this;
        }

        /**
         * 设置页面内是否保留请求头
         *
         * @param isInWebKeepHeaders
         * @return
         */
        public X5WebBrowserOptionsBuilder setInWebKeepHeaders(boolean isInWebKeepHeaders) {
            // Writes an inherited field that the seeding constructor does not read back, so it
            // must be set again on a builder created from existing options.
            this.mIsInWebKeepHeaders = isInWebKeepHeaders;
            return this;
        }

        /**
         * Web页面中的视频是否自动播放
         *
         * @param isAutoPlayMedia
         * @return
         */
        public X5WebBrowserOptionsBuilder setAutoPlayMedia(boolean isAutoPlayMedia) {
            this.mIsAutoPlayMedia = isAutoPlayMedia;
            return this;
        }

        /**
         * 设置是否跳过ssl校验
         *
         * @param isSkipSslError
         * @return
         */
        public X5WebBrowserOptionsBuilder setSkipSslError(boolean isSkipSslError) {
            this.mIsSkipSslError = isSkipSslError;
            return this;
        }

        /**
         * 返回按钮是否是关闭状态
         *
         * @param isBackButtonBeCloseStatus
         * @return
         */
        public X5WebBrowserOptionsBuilder setIsBackButtonBeCloseStatus(boolean isBackButtonBeCloseStatus) {
            // The setters from here through setSchemeClassName write base builder fields that
            // getWebOptions does not forward; they reach the options only through super(builder).
            this.mIsBackButtonBeCloseStatus = isBackButtonBeCloseStatus;
            return this;
        }

        public X5WebBrowserOptionsBuilder setBackButtonImageResourceID(int backButtonImageResourceID) {
            this.mBackButtonImageResourceID = backButtonImageResourceID;
            return this;
        }

        /**
         * 设置web页面中是否显示返回和分享按钮
         *
         * @param isShowBackShare
         * @return
         */
        public X5WebBrowserOptionsBuilder setIsShowBackShareInWeb(boolean isShowBackShare) {
            this.mIsShowBackShareInWeb = isShowBackShare;
            return this;
        }

        /**
         * 设置打开Activity动画
         *
         * @param openActivityAnimType 打开的动画
         * @return
         */
        public X5WebBrowserOptionsBuilder setOpenActivityAnimType(int openActivityAnimType) {
            this.mOpenActivityAnimType = openActivityAnimType;
            return this;
        }

        /**
         * 设置关闭Activity动画
         *
         * @param closeActivityAnimType 关闭的动画
         * @return
         */
        public X5WebBrowserOptionsBuilder setCloseActivityAnimType(int closeActivityAnimType) {
            this.mCloseActivityAnimType = closeActivityAnimType;
            return this;
        }

        /**
         * 设置返回按钮的图片资源文件ID
         *
         * @param backInWebResourceID 返回图标ID
         * @return
         */
        public X5WebBrowserOptionsBuilder setBackInWebResourceID(int backInWebResourceID) {
            this.mBackInWebResourceID = backInWebResourceID;
            return this;
        }

        /**
         * 设置分享按钮的图片资源文件ID
         *
         * @param shareInWebResourceID 分享图标ID
         * @return
         */
        public X5WebBrowserOptionsBuilder setShareInWebResourceID(int shareInWebResourceID) {
            this.mShareInWebResourceID = shareInWebResourceID;
            return this;
        }

        /**
         * 设置跳转协议处理类的类名
         *
         * @param schemeClassName
         * @return
         */
        public X5WebBrowserOptionsBuilder setSchemeClassName(String schemeClassName) {
            this.mSchemeClassName = schemeClassName;
            return this;
        }

        /**
         * 状态栏文字颜色设置为深色
         *
         * @param darkMode
         * @return
         */
        public X5WebBrowserOptionsBuilder setStatusBarDarkMode(boolean darkMode) {
            // Writes the same field that the seeding constructor fills from
            // isSetStatusBarDarkMode, so a seeded builder keeps the dark-mode choice unless this
            // is called again.
            this.mIsSetStatusBarDarkMode = darkMode;
            return this;
        }

        /**
         * 设置NavigationBar颜色
         *
         * @param navigationBarColor
         * @return
         */
        public X5WebBrowserOptionsBuilder setNavigationBarColor(int navigationBarColor) {
            this.mNavigationBarColor = navigationBarColor;
            return this;
        }

        /**
         * 设置NavigationBar文字颜色设置为深色
         *
         * @param darkMode
         * @return
         */
        public X5WebBrowserOptionsBuilder setNavigationBarDarkMode(boolean darkMode) {
            this.mIsSetNavigationBarDarkMode = darkMode;
            return this;
        }

        /**
         * 设置是否显示分享菜单
         *
         * @param newIsShowShareMenu
         * @return
         */
        public X5WebBrowserOptionsBuilder setIsShareDefaultMenu(boolean newIsShowShareMenu) {
            // Writes mNestedIsShowShareMenu, the value that isShowShareMenu later returns and that
            // the seeding constructor reads back.
            this.mNestedIsShowShareMenu = newIsShowShareMenu;
            return this;
        }

        /**
         * 设置是否需要透传参数
         *
         * @param newIsPassBack
         * @return
         */
        public X5WebBrowserOptionsBuilder setIsPassBack(boolean newIsPassBack) {
            this.mNestedIsPassBack = newIsPassBack;
            return this;
        }

        /**
         * 设置是否显示actionbar
         *
         * @param newIsShowActionBar
         * @return
         */
        public X5WebBrowserOptionsBuilder setIsShowActionBar(boolean newIsShowActionBar) {
            // Also controls the loading close button: getWebOptions passes the negation of this
            // flag, so false here becomes setIsShowLoadingCloseButton(true).
            this.mNestedIsShowActionBar = newIsShowActionBar;
            return this;
        }

        /**
         * 浏览器标题
         *
         * @param newWebBrowserTitle
         * @return
         */
        public X5WebBrowserOptionsBuilder setWebBrowserTitle(String newWebBrowserTitle) {
            this.mNestedWebBrowserTitle = newWebBrowserTitle;
            return this;
        }

        /**
         * 是否显示加载进度条
         *
         * @param newIsShowLoadingProgressBar
         * @return
         */
        public X5WebBrowserOptionsBuilder setIsShowLoadingProgressBar(boolean newIsShowLoadingProgressBar) {
            this.mNestedIsShowLoadingProgressBar = newIsShowLoadingProgressBar;
            return this;
        }

        /**
         * 是否支持全屏
         *
         * @param newIsSupportFullScreen
         * @return
         */
        public X5WebBrowserOptionsBuilder setIsSupportFullScreen(boolean newIsSupportFullScreen) {
            this.mNestedIsSupportFullScreen = newIsSupportFullScreen;
            return this;
        }

        /**
         * 设置是否跳过账户登录
         *
         * @param newIsSkipAccountLogin
         * @return
         */
        public X5WebBrowserOptionsBuilder setIsSkipAccountLogin(boolean newIsSkipAccountLogin) {
            this.mNestedIsSkipAccountLogin = newIsSkipAccountLogin;
            return this;
        }

        public X5WebBrowserOptionsBuilder setTag(String newTag) {
            this.mNestedTag = newTag;
            return this;
        }

        public X5WebBrowserOptionsBuilder setSource(String newSource) {
            this.mNestedSource = newSource;
            return this;
        }

        /**
         * 设置一些ActionBar的属性
         *
         * @param newActionBarOptions
         * @return
         */
        public X5WebBrowserOptionsBuilder setActionBarOptions(ActionBarOptions newActionBarOptions) {
            this.mNestedActionBarOptions = newActionBarOptions;
            return this;
        }

        /**
         * 设置一些ActionBar icon属性
         *
         * @param newActionBarIconOptions
         * @return
         */
        public X5WebBrowserOptionsBuilder setActionBarIconOptions(ActionBarIconOptions newActionBarIconOptions) {
            this.mNestedActionBarIconOptions = newActionBarIconOptions;
            return this;
        }

        //设置状态栏颜色值
        public X5WebBrowserOptionsBuilder setStatusBarColor(int newStatusBarColor) {
            this.mNestedStatusBarColor = newStatusBarColor;
            return this;
        }

        //设置是否显示debug面板
        public X5WebBrowserOptionsBuilder setDebugPanelVisible(boolean newIsDebugPanelVisible) {
            this.mNestedIsDebugPanelVisible = newIsDebugPanelVisible;
            return this;
        }

        //设置JSEvent
        public X5WebBrowserOptionsBuilder setJSEvent(BaseWebBrowserJSEvent newJSEvent) {
            // Replaces the X5WebBrowserJSEvent created by the empty constructor or the event
            // copied by the seeding constructor; getWebOptions forwards the value unchanged.
            this.mNestedJSEvent = newJSEvent;
            return this;
        }

        //设置分享的回调
        public X5WebBrowserOptionsBuilder setShareCallback(BaseHJWebBrowserSDK.ShareCallback newShareCallback) {
            this.mNestedShareCallback = newShareCallback;
            return this;
        }

        /**
         * 设置分享响应的回调
         * @param newResponseShareCallback
         * @return
         */
        public X5WebBrowserOptionsBuilder setResponseShareCallback(BaseHJWebBrowserSDK.ResponseShareCallback newResponseShareCallback) {
            this.mNestedResponseShareCallback = newResponseShareCallback;
            return this;
        }

        /**
         * 设置小程序分享的回调
         *
         * @param newMiniProgramShareCallback
         * @return
         */
        public X5WebBrowserOptionsBuilder setMiniProgramShareCallback(BaseHJWebBrowserSDK.MiniProgramShareCallback newMiniProgramShareCallback) {
            this.mNestedMiniProgramShareCallback = newMiniProgramShareCallback;
            return this;
        }

        //是否是透明页面
        public X5WebBrowserOptionsBuilder setIsTransparent(boolean newIsTransparent) {
            // Stored as mNestedIsTransparentBackground; isTransparentBackground returns it, and
            // getWebOptions forwards it as setIsTransparentBackground.
            this.mNestedIsTransparentBackground = newIsTransparent;
            return this;
        }

        //设置横竖屏的旋转方向
        public X5WebBrowserOptionsBuilder setRequestedOrientation(int requestedOrientation) {
            this.mRequestedOrientation = requestedOrientation;
            return this;
        }

        //设置加载动画的图片
        public X5WebBrowserOptionsBuilder setLoadingImageResourceID(int loadingImageResourceID) {
            this.mLoadingImageResourceID = loadingImageResourceID;
            return this;
        }

        //设置加载失败的图片
        public X5WebBrowserOptionsBuilder setLoadFailImageResourceID(int loadFailImageResourceID) {
            this.mLoadFailImageResourceID = loadFailImageResourceID;
            return this;
        }

        //设置加载动画的文字
        public X5WebBrowserOptionsBuilder setLoadingText(String loadingText) {
            this.mLoadingText = loadingText;
            return this;
        }

        //设置加载失败的文字
        public X5WebBrowserOptionsBuilder setLoadFailText(String loadFailText) {
            this.mLoadFailText = loadFailText;
            return this;
        }

        //设置加载失败的重试按钮图片
        public X5WebBrowserOptionsBuilder setLoadFailRetryButtonImageResourceID(int loadFailRetryButtonImageResourceID) {
            this.mLoadFailRetryButtonImageResourceID = loadFailRetryButtonImageResourceID;
            return this;
        }

        //设置加载失败的重试按钮文字
        public X5WebBrowserOptionsBuilder setLoadFailRetryButtonText(String loadFailRetryButtonText) {
            this.mLoadFailRetryButtonText = loadFailRetryButtonText;
            return this;
        }

        //设置加载失败的重试按钮字体颜色
        public X5WebBrowserOptionsBuilder setLoadFailRetryButtonTextColor(int loadFailRetryButtonTextColor) {
            this.mLoadFailRetryButtonTextColor = loadFailRetryButtonTextColor;
            return this;
        }

        //设置加载动画的字号
        public X5WebBrowserOptionsBuilder setLoadingTextSize(int nLoadingTextSize) {
            // Sizes and colors are stored exactly as given, with no range check in this builder.
            this.mLoadingTextSize = nLoadingTextSize;
            return this;
        }

        //设置加载失败的字号
        public X5WebBrowserOptionsBuilder setLoadFailTextSize(int loadFailTextSize) {
            this.mLoadFailTextSize = loadFailTextSize;
            return this;
        }

        //设置加载动画的字色
        public X5WebBrowserOptionsBuilder setLoadingTextColor(int loadingTextColor) {
            this.mLoadingTextColor = loadingTextColor;
            return this;
        }

        //设置加载失败的字色
        public X5WebBrowserOptionsBuilder setLoadFailTextColor(int loadFailTextColor) {
            this.mLoadFailTextColor = loadFailTextColor;
            return this;
        }

        //设置加载失败的重试按钮的文字字号
        public X5WebBrowserOptionsBuilder setLoadFailRetryButtonTextSize(int loadFailRetryButtonTextSize) {
            this.mLoadFailRetryButtonTextSize = loadFailRetryButtonTextSize;
            return this;
        }

        public X5WebBrowserOptionsBuilder setSupportLongPress(boolean supportLongPress){
            this.mIsSupportLongPress = supportLongPress;
            return this;
        }

        public X5WebBrowserOptionsBuilder setIsShowLoadingPage(boolean isShowLoadingPage) {
            this.mIsShowLoadingPage = isShowLoadingPage;
            return this;
        }

        public X5WebBrowserOptionsBuilder setIsEnableWebViewDebugable(boolean isEnableWebViewDebugable){
            this.mIsEnableWebViewDebugable = isEnableWebViewDebugable;
            return this;
        }

        public X5WebBrowserOptionsBuilder setForbidReloadAfterSyncSameAccount(boolean forbidReloadAfterSyncSameAccount){
            this.mForbidReloadAfterSyncSameAccount = forbidReloadAfterSyncSameAccount;
            return this;
        }

        /**
         * Creates a new options object from the builder's current state. Later setter calls on
         * this builder do not change the four callbacks already copied into the object returned
         * here.
         */
        public X5WebBrowserOptions build() {
            return new X5WebBrowserOptions(this);
        }
    }

    /**
     * Returns the lifecycle callback as the builder held it when build() ran, or null if none was
     * ever set on an empty builder.
     */
    public X5WebBrowserLifeCycleCallback getWebBrowserLifeCycleCallback() {
        return mWebBrowserLifeCycleCallback;
    }

    public X5HJWebBrowserSDK.WebViewCallback getWebViewCallback() {
        return mWebViewCallback;
    }

    public X5HJWebBrowserSDK.WebViewResourceRequestCallback getWebViewResourceRequestCallback() {
        return mWebViewResourceRequestCallback;
    }

    public X5HJWebBrowserSDK.BackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    /**
     * Runs a new X5WebOptions.X5Builder on every call, reading the current values of these
     * options, so callers should not count on getting the same instance twice. Only the chained
     * values are forwarded; the lifecycle callback, title, share callbacks and status bar color,
     * for example, are not.
     */
    public X5WebOptions getWebOptions() {
        // The loading close button is the inverse of the action bar flag: when isShowActionBar()
        // is true the builder gets setIsShowLoadingCloseButton(false), and when it is false it
        // gets true. The cast narrows the result of the chained build() to X5WebOptions.
        return (X5WebOptions) new X5WebOptions.X5Builder()
                .setBackPressedCallback(getBackPressedCallback())
                .setWebViewCallback(getWebViewCallback())
                .setWebViewResourceRequestCallback(getWebViewResourceRequestCallback())
                .setTag(getTag())
                .setSource(getSource())
                .setDebugPanelVisible(isDebugPanelVisible())
                .setIsPassBack(isPassBack())
                .setIsShowLoadingProgressBar(isShowLoadingProgressBar())
                .setIsSkipAccountLogin(isSkipAccountLogin())
                .setJSEvent(getJSEvent())
                .setIsShowLoadingCloseButton(!isShowActionBar())
                .setIsTransparentBackground(isTransparentBackground())
                .setHeaders(getHeaders())
                .build();
    }
}
