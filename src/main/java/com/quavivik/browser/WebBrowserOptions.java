/*
 * Collects the settings and callbacks for one web browser screen through a nested builder, then
 * exposes them through getters. Values are staged in the builder's fields, and most of those
 * fields are declared in BaseWebBrowserOptionsBuilder. build() passes the builder to the private
 * constructor, which hands it to the base class and then copies the seven callbacks declared here:
 * one group for the system WebView kernel and one for the X5 kernel. A second builder constructor
 * seeds a builder from existing options, so a caller can change a few values and build again.
 * getWebOptions() projects part of the configuration into a fresh WebOptions and uses only the
 * system-kernel callbacks.
 */
package com.quavivik.browser;

import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.browser.option.WebOptions;

public class WebBrowserOptions extends BaseWebBrowserOptions {

    /**
     * The callbacks are assigned once in the constructor, and this class offers no setters for
     * them. To change one, build new options, for example through the builder constructor that
     * takes existing options. Any of them may be null when the builder never received a value.
     */
    private WebBrowserLifeCycleCallback mWebBrowserLifeCycleCallback;
    private X5WebBrowserLifeCycleCallback mX5WebBrowserLifeCycleCallback;
    private HJWebBrowserSDK.WebViewCallback mWebViewCallback;
    private HJWebBrowserSDK.WebViewResourceRequestCallback mWebViewResourceRequestCallback;
    private X5HJWebBrowserSDK.WebViewCallback mX5WebViewCallback;
    private HJWebBrowserSDK.BackPressedCallback mBackPressedCallback;
    private X5HJWebBrowserSDK.BackPressedCallback mX5BackPressedCallback;

    /**
     * Private, so instances come only from WebBrowserOptionsBuilder.build(). super(builder) must
     * run first, as Java requires. The lines after it copy only this class's own callback fields,
     * so later setter calls on the same builder do not change these fields in an options object
     * already built.
     */
    private WebBrowserOptions(WebBrowserOptionsBuilder builder) {
        super(builder);

        // System-kernel callbacks; these are the ones getWebOptions() reads back.
        mWebBrowserLifeCycleCallback = builder.mNestedWebBrowserLifeCycleCallback;
        mWebViewCallback = builder.mNestedWebViewCallback;
        mWebViewResourceRequestCallback = builder.mNestedWebViewResourceRequestCallback;
        mBackPressedCallback = builder.mNestedBackPressedCallback;

        // X5 callbacks. Nothing in this class passes them into WebOptions, so they are reached
        // only through their getters.
        mX5WebBrowserLifeCycleCallback = builder.mX5NestedWebBrowserLifeCycleCallback;
        mX5WebViewCallback = builder.mX5NestedWebViewCallback;
        mX5BackPressedCallback = builder.mX5NestedBackPressedCallback;
    }

    /**
     * 获取系统内核浏览器的生命周期回调
     */
    public WebBrowserLifeCycleCallback getWebBrowserLifeCycleCallback() {
        return mWebBrowserLifeCycleCallback;
    }

    /**
     * 获取腾讯X5内核浏览器的生命周期回调
     */
    public X5WebBrowserLifeCycleCallback getX5WebBrowserLifeCycleCallback() {
        return mX5WebBrowserLifeCycleCallback;
    }

    /**
     * 获取系统内核对应的WebView回调
     */
    public HJWebBrowserSDK.WebViewCallback getWebViewCallback() {
        return mWebViewCallback;
    }

    /**
     * Returns the system-kernel resource request callback, or null if none was set;
     * getWebOptions() forwards it unchanged.
     */
    public HJWebBrowserSDK.WebViewResourceRequestCallback getWebViewResourceRequestCallback() {
        return mWebViewResourceRequestCallback;
    }

    /**
     * 获取腾讯X5内核对应的WebView回调
     */
    public X5HJWebBrowserSDK.WebViewCallback getX5WebViewCallback() {
        return mX5WebViewCallback;
    }

    /**
     * 获取系统内核浏览器点击back按钮、手机back按钮时对应的回调
     */
    public HJWebBrowserSDK.BackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    /**
     * 获取腾讯X5内核浏览器点击back按钮、手机back按钮时对应的回调
     */
    public X5HJWebBrowserSDK.BackPressedCallback getX5BackPressedCallback() {
        return mX5BackPressedCallback;
    }

    /**
     * 根据当前配置生成新的WebOptions
     */
    public WebOptions getWebOptions() {
        // Builds a new WebOptions on every call, so each caller gets a separate object that does
        // not follow later changes. The loading close button is the inverse of the action bar
        // flag: with isShowActionBar() true the close button is set off, and with it false the
        // close button is set on. The share menu, title, status bar, orientation, loading page
        // texts and the X5 callbacks are not carried into the result.
        return (WebOptions) new WebOptions.Builder()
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
                .build();
    }

    /**
     * A mutable, chainable builder: every setter stores its argument as given, null included, and
     * returns this. Only the seven callback fields are declared here; every other field the
     * builder writes comes from BaseWebBrowserOptionsBuilder. build() may be called several times,
     * and each call produces a new WebBrowserOptions.
     */
    public static class WebBrowserOptionsBuilder extends BaseWebBrowserOptionsBuilder {

        /**
         * Starts null. The no-argument constructor leaves it unset, and the copy constructor fills
         * it from the source options.
         */
        private WebBrowserLifeCycleCallback mNestedWebBrowserLifeCycleCallback;

        private HJWebBrowserSDK.WebViewCallback mNestedWebViewCallback;
        private HJWebBrowserSDK.WebViewResourceRequestCallback mNestedWebViewResourceRequestCallback;
        private HJWebBrowserSDK.BackPressedCallback mNestedBackPressedCallback;

        /**
         * The X5 callbacks start null in both constructors and are set only by their own setters.
         */
        private X5WebBrowserLifeCycleCallback mX5NestedWebBrowserLifeCycleCallback;

        private X5HJWebBrowserSDK.WebViewCallback mX5NestedWebViewCallback;
        private X5HJWebBrowserSDK.BackPressedCallback mX5NestedBackPressedCallback;

        /**
         * The JS event is assigned after super(), so it replaces whatever the base constructor
         * left and every fresh builder gets its own new WebBrowserJSEvent. setJSEvent can still
         * swap in another BaseWebBrowserJSEvent.
         */
        public WebBrowserOptionsBuilder() {
            super();
            mNestedJSEvent = new WebBrowserJSEvent();
        }

        /**
         * Seeds a builder from existing options. There is no explicit super(...) call, so Java
         * runs the base no-argument constructor first, and these assignments then overwrite the
         * fields they name. The JS event is taken from options.getJSEvent() instead of being
         * created new as in the other constructor. The X5 callbacks are not read here. Neither are
         * the values set through setInWebKeepHeaders, setAutoPlayMedia, setSkipSslError, the
         * animation, back or share resource setters, or setSchemeClassName, so those keep the
         * values they have right after construction.
         */
        public WebBrowserOptionsBuilder(WebBrowserOptions options) {
            // System-kernel callbacks copied from the source; a callback the source never had
            // stays null here too.
            mNestedWebBrowserLifeCycleCallback = options.getWebBrowserLifeCycleCallback();
            mNestedWebViewCallback = options.getWebViewCallback();
            mNestedWebViewResourceRequestCallback = options.getWebViewResourceRequestCallback();
            mNestedBackPressedCallback = options.getBackPressedCallback();
            // Fills mNestedIsShowShareMenu, the same field setIsShareDefaultMenu writes, so the
            // two names refer to one setting.
            mNestedIsShowShareMenu = options.isShowShareMenu();
            mNestedIsShowActionBar = options.isShowActionBar();
            mNestedIsPassBack = options.isPassBack();
            mNestedWebBrowserTitle = options.getWebBrowserTitle();
            mNestedIsShowLoadingProgressBar = options.isShowLoadingProgressBar();
            mNestedIsSupportFullScreen = options.isSupportFullScreen();
            mNestedIsSkipAccountLogin = options.isSkipAccountLogin();
            mNestedTag = options.getTag();
            mNestedSource = options.getSource();
            mNestedActionBarOptions = options.getActionBarOptions();
            mNestedActionBarIconOptions = options.getActionBarIconOptions();
            mNestedStatusBarColor = options.getStatusBarColor();
            mNestedIsDebugPanelVisible = options.isDebugPanelVisible();
            mNestedShareCallback = options.getShareCallback();
            mNestedResponseShareCallback = options.getResponseShareCallback();
            mNestedMiniProgramShareCallback = options.getMiniProgramShareCallback();
            mNestedJSEvent = options.getJSEvent();
            mNestedIsTransparentBackground = options.isTransparentBackground();
            mRequestedOrientation = options.getRequestedOrientation();

            // Loading and load-failure page resources, texts, sizes and colours. These ints are
            // read and stored with no check, so resource IDs and colours pass through exactly as
            // the source returns them.
            mLoadingImageResourceID = options.getLoadingImageResourceID();
            mLoadFailImageResourceID = options.getLoadFailImageResourceID();
            mLoadingText = options.getLoadingText();
            mLoadFailText = options.getLoadFailText();
            mLoadFailRetryButtonImageResourceID = options.getLoadFailRetryButtonImageResourceID();
            mLoadFailRetryButtonText = options.getLoadFailRetryButtonText();
            mLoadFailRetryButtonTextColor = options.getLoadFailRetryButtonTextColor();
            mLoadingTextSize = options.getLoadingTextSize();
            mLoadingTextColor = options.getLoadingTextColor();
            mLoadFailTextSize = options.getLoadFailTextSize();
            mLoadFailTextColor = options.getLoadFailTextColor();
            mLoadFailRetryButtonTextSize = options.getLoadFailRetryButtonTextSize();

            // The navigation bar dark mode value comes from isIsSetNavigationBarDarkMode(), the
            // getter name as it stands.
            mIsSupportLongPress = options.isSupportLongPress();
            mIsShowLoadingPage = options.isShowLoadingPage();
            mIsSetStatusBarDarkMode = options.isSetStatusBarDarkMode();
            mNavigationBarColor = options.getNavigationBarColor();
            mIsSetNavigationBarDarkMode = options.isIsSetNavigationBarDarkMode();
            mIsEnableWebViewDebugable = options.isEnableWebViewDebugable();
            mForbidReloadAfterSyncSameAccount = options.isForbidReloadAfterSyncSameAccount();
        }

        /**
         * From here through setX5BackPressedCallback, the setters fill the seven callback fields
         * this class declares. Each call replaces any earlier value, so the last call before
         * build() wins.
         */
        public WebBrowserOptionsBuilder setWebBrowserLifeCycleCallback(WebBrowserLifeCycleCallback nestedWebBrowserLifeCycleCallback) {
            mNestedWebBrowserLifeCycleCallback = nestedWebBrowserLifeCycleCallback;
            return this;
        }

        public WebBrowserOptionsBuilder setWebViewCallback(HJWebBrowserSDK.WebViewCallback nestedWebViewCallback) {
            mNestedWebViewCallback = nestedWebViewCallback;
            return this;
        }

        public WebBrowserOptionsBuilder setWebViewResourceRequestCallback(HJWebBrowserSDK.WebViewResourceRequestCallback nestedWebViewResourceRequestCallback) {
            mNestedWebViewResourceRequestCallback = nestedWebViewResourceRequestCallback;
            return this;
        }

        public WebBrowserOptionsBuilder setBackPressedCallback(HJWebBrowserSDK.BackPressedCallback nestedBackPressedCallback) {
            mNestedBackPressedCallback = nestedBackPressedCallback;
            return this;
        }

        /**
         * The private constructor copies the X5 setters' values into the options, but
         * getWebOptions() does not use them.
         */
        public WebBrowserOptionsBuilder setX5WebBrowserLifeCycleCallback(X5WebBrowserLifeCycleCallback x5NestedWebBrowserLifeCycleCallback) {
            mX5NestedWebBrowserLifeCycleCallback = x5NestedWebBrowserLifeCycleCallback;
            return this;
        }

        public WebBrowserOptionsBuilder setX5WebViewCallback(X5HJWebBrowserSDK.WebViewCallback x5NestedWebViewCallback) {
            mX5NestedWebViewCallback = x5NestedWebViewCallback;
            return this;
        }

        public WebBrowserOptionsBuilder setX5BackPressedCallback(X5HJWebBrowserSDK.BackPressedCallback x5NestedBackPressedCallback) {
            mX5NestedBackPressedCallback = x5NestedBackPressedCallback;
            return this;
        }

        /**
         * From here on, the setters write fields inherited from BaseWebBrowserOptionsBuilder. The
         * constructor here copies none of these, so whatever the built options expose of them
         * comes through super(builder).
         */
        public WebBrowserOptionsBuilder setInWebKeepHeaders(boolean isInWebKeepHeaders) {
            mIsInWebKeepHeaders = isInWebKeepHeaders;
            return this;
        }

        public WebBrowserOptionsBuilder setAutoPlayMedia(boolean isAutoPlayMedia) {
            mIsAutoPlayMedia = isAutoPlayMedia;
            return this;
        }

        public WebBrowserOptionsBuilder setSkipSslError(boolean isSkipSslError) {
            mIsSkipSslError = isSkipSslError;
            return this;
        }

        public WebBrowserOptionsBuilder setIsBackButtonBeCloseStatus(boolean isBackButtonBeCloseStatus) {
            mIsBackButtonBeCloseStatus = isBackButtonBeCloseStatus;
            return this;
        }

        public WebBrowserOptionsBuilder setIsShowBackShareInWeb(boolean isShowBackShareInWeb) {
            mIsShowBackShareInWeb = isShowBackShareInWeb;
            return this;
        }

        /**
         * Animation types are plain ints, stored without any range check.
         */
        public WebBrowserOptionsBuilder setOpenActivityAnimType(int openActivityAnimType) {
            mOpenActivityAnimType = openActivityAnimType;
            return this;
        }

        public WebBrowserOptionsBuilder setCloseActivityAnimType(int closeActivityAnimType) {
            mCloseActivityAnimType = closeActivityAnimType;
            return this;
        }

        /**
         * Resource IDs are stored as given; nothing here checks that they name an existing
         * resource.
         */
        public WebBrowserOptionsBuilder setBackInWebResourceID(int backInWebResourceID) {
            mBackInWebResourceID = backInWebResourceID;
            return this;
        }

        public WebBrowserOptionsBuilder setShareInWebResourceID(int shareInWebResourceID) {
            mShareInWebResourceID = shareInWebResourceID;
            return this;
        }

        public WebBrowserOptionsBuilder setSchemeClassName(String schemeClassName) {
            mSchemeClassName = schemeClassName;
            return this;
        }

        public WebBrowserOptionsBuilder setBackButtonImageResourceID(int backButtonImageResourceID) {
            mBackButtonImageResourceID = backButtonImageResourceID;
            return this;
        }

        /**
         * Writes mIsSetStatusBarDarkMode, which the copy constructor fills from
         * isSetStatusBarDarkMode().
         */
        public WebBrowserOptionsBuilder setStatusBarDarkMode(boolean isSetStatusBarDarkMode) {
            mIsSetStatusBarDarkMode = isSetStatusBarDarkMode;
            return this;
        }

        public WebBrowserOptionsBuilder setNavigationBarDarkMode(boolean isSetNavigationBarDarkMode) {
            mIsSetNavigationBarDarkMode = isSetNavigationBarDarkMode;
            return this;
        }

        public WebBrowserOptionsBuilder setNavigationBarColor(int navigationBarColor) {
            mNavigationBarColor = navigationBarColor;
            return this;
        }

        /**
         * Stores into mNestedIsShowShareMenu, the field the copy constructor fills from
         * isShowShareMenu().
         */
        public WebBrowserOptionsBuilder setIsShareDefaultMenu(boolean isShareDefaultMenu) {
            mNestedIsShowShareMenu = isShareDefaultMenu;
            return this;
        }

        public WebBrowserOptionsBuilder setIsPassBack(boolean isPassBack) {
            mNestedIsPassBack = isPassBack;
            return this;
        }

        /**
         * The copy constructor fills this field from isShowActionBar(), the same value
         * getWebOptions() inverts into the loading close button flag.
         */
        public WebBrowserOptionsBuilder setIsShowActionBar(boolean isShowActionBar) {
            mNestedIsShowActionBar = isShowActionBar;
            return this;
        }

        public WebBrowserOptionsBuilder setWebBrowserTitle(String title) {
            mNestedWebBrowserTitle = title;
            return this;
        }

        public WebBrowserOptionsBuilder setIsShowLoadingProgressBar(boolean isShowLoadingProgressBar) {
            mNestedIsShowLoadingProgressBar = isShowLoadingProgressBar;
            return this;
        }

        public WebBrowserOptionsBuilder setIsSupportFullScreen(boolean isSupportFullScreen) {
            mNestedIsSupportFullScreen = isSupportFullScreen;
            return this;
        }

        public WebBrowserOptionsBuilder setIsSkipAccountLogin(boolean isSkipAccountLogin) {
            mNestedIsSkipAccountLogin = isSkipAccountLogin;
            return this;
        }

        /**
         * Tag and source are strings stored as given, null or empty included; getWebOptions()
         * forwards both unchanged.
         */
        public WebBrowserOptionsBuilder setTag(String tag) {
            mNestedTag = tag;
            return this;
        }

        public WebBrowserOptionsBuilder setSource(String source) {
            mNestedSource = source;
            return this;
        }

        public WebBrowserOptionsBuilder setActionBarOptions(ActionBarOptions actionBarOptions) {
            mNestedActionBarOptions = actionBarOptions;
            return this;
        }

        public WebBrowserOptionsBuilder setActionBarIconOptions(ActionBarIconOptions actionBarIconOptions) {
            mNestedActionBarIconOptions = actionBarIconOptions;
            return this;
        }

        public WebBrowserOptionsBuilder setStatusBarColor(int statusBarColor) {
            mNestedStatusBarColor = statusBarColor;
            return this;
        }

        public WebBrowserOptionsBuilder setDebugPanelVisible(boolean isDebugPanelVisible) {
            mNestedIsDebugPanelVisible = isDebugPanelVisible;
            return this;
        }

        /**
         * Replaces the WebBrowserJSEvent the no-argument constructor created. Any
         * BaseWebBrowserJSEvent subtype is accepted, and null is stored as given.
         */
        public WebBrowserOptionsBuilder setJSEvent(BaseWebBrowserJSEvent jsEvent) {
            mNestedJSEvent = jsEvent;
            return this;
        }

        public WebBrowserOptionsBuilder setShareCallback(BaseHJWebBrowserSDK.ShareCallback shareCallback) {
            mNestedShareCallback = shareCallback;
            return this;
        }

        public WebBrowserOptionsBuilder setResponseShareCallback(BaseHJWebBrowserSDK.ResponseShareCallback responseShareCallback) {
            mNestedResponseShareCallback = responseShareCallback;
            return this;
        }

        public WebBrowserOptionsBuilder setMiniProgramShareCallback(BaseHJWebBrowserSDK.MiniProgramShareCallback miniProgramShareCallback) {
            mNestedMiniProgramShareCallback = miniProgramShareCallback;
            return this;
        }

        /**
         * Stores into mNestedIsTransparentBackground, which the copy constructor fills from
         * isTransparentBackground(). That is the value getWebOptions() forwards through
         * setIsTransparentBackground.
         */
        public WebBrowserOptionsBuilder setIsTransparent(boolean isTransparent) {
            mNestedIsTransparentBackground = isTransparent;
            return this;
        }

        /**
         * The orientation is a plain int, stored with no check against any set of allowed values.
         */
        public WebBrowserOptionsBuilder setRequestedOrientation(int requestedOrientation) {
            mRequestedOrientation = requestedOrientation;
            return this;
        }

        public WebBrowserOptionsBuilder setLoadingImageResourceID(int loadingImageResourceID) {
            mLoadingImageResourceID = loadingImageResourceID;
            return this;
        }

        public WebBrowserOptionsBuilder setLoadFailImageResourceID(int loadFailImageResourceID) {
            mLoadFailImageResourceID = loadFailImageResourceID;
            return this;
        }

        public WebBrowserOptionsBuilder setLoadingText(String loadingText) {
            mLoadingText = loadingText;
            return this;
        }

        public WebBrowserOptionsBuilder setLoadFailText(String loadFailText) {
            mLoadFailText = loadFailText;
            return this;
        }

        public WebBrowserOptionsBuilder setLoadFailRetryButtonImageResourceID(int loadFailRetryButtonImageResourceID) {
            mLoadFailRetryButtonImageResourceID = loadFailRetryButtonImageResourceID;
            return this;
        }

        public WebBrowserOptionsBuilder setLoadFailRetryButtonText(String loadFailRetryButtonText) {
            mLoadFailRetryButtonText = loadFailRetryButtonText;
            return this;
        }

        public WebBrowserOptionsBuilder setLoadFailRetryButtonTextColor(int loadFailRetryButtonTextColor) {
            mLoadFailRetryButtonTextColor = loadFailRetryButtonTextColor;
            return this;
        }

        /**
         * Text sizes are ints stored as given; zero or negative values are not rejected here.
         */
        public WebBrowserOptionsBuilder setLoadingTextSize(int loadingTextSize) {
            mLoadingTextSize = loadingTextSize;
            return this;
        }

        public WebBrowserOptionsBuilder setLoadFailTextSize(int loadFailTextSize) {
            mLoadFailTextSize = loadFailTextSize;
            return this;
        }

        public WebBrowserOptionsBuilder setLoadingTextColor(int loadingTextColor) {
            mLoadingTextColor = loadingTextColor;
            return this;
        }

        public WebBrowserOptionsBuilder setLoadFailTextColor(int loadFailTextColor) {
            mLoadFailTextColor = loadFailTextColor;
            return this;
        }

        public WebBrowserOptionsBuilder setLoadFailRetryButtonTextSize(int loadFailRetryButtonTextSize) {
            mLoadFailRetryButtonTextSize = loadFailRetryButtonTextSize;
            return this;
        }

        public WebBrowserOptionsBuilder setSupportLongPress(boolean isSupportLongPress) {
            mIsSupportLongPress = isSupportLongPress;
            return this;
        }

        public WebBrowserOptionsBuilder setIsShowLoadingPage(boolean isShowLoadingPage) {
            mIsShowLoadingPage = isShowLoadingPage;
            return this;
        }

        public WebBrowserOptionsBuilder setIsEnableWebViewDebugable(boolean isEnableWebViewDebugable) {
            mIsEnableWebViewDebugable = isEnableWebViewDebugable;
            return this;
        }

        /**
         * Like the other flags near it, this value is carried across by the copy constructor
         * through isForbidReloadAfterSyncSameAccount().
         */
        public WebBrowserOptionsBuilder setForbidReloadAfterSyncSameAccount(boolean forbidReloadAfterSyncSameAccount) {
            mForbidReloadAfterSyncSameAccount = forbidReloadAfterSyncSameAccount;
            return this;
        }

        /**
         * Each call makes a new options object from the builder's current state. The builder stays
         * usable afterwards, and later changes to its callback fields affect only objects built
         * after them.
         */
        public WebBrowserOptions build() {
            return new WebBrowserOptions(this);
        }
    }

}
