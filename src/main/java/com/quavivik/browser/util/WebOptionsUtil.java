package com.quavivik.browser.util;

import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.X5WebBrowserOptions;

/**
 * Turns the options of one web core into the other's (HJWebBrowserFactory, when the options do
 * not fit the chosen core). The settings both cores share are copied; the core's own callbacks
 * (life cycle, web view, resource request, back press) and the JS event are the other core's
 * types, so the new options keep their builder's defaults for them.
 */
public class WebOptionsUtil {

    public static WebBrowserOptions x5ToSystemOptions(X5WebBrowserOptions options) {
        WebBrowserOptions.WebBrowserOptionsBuilder builder = new WebBrowserOptions.WebBrowserOptionsBuilder();
        if (options == null) {
            return builder.build();
        }
        builder.setIsShareDefaultMenu(options.isShowShareMenu())
                .setIsShowActionBar(options.isShowActionBar())
                .setIsPassBack(options.isPassBack())
                .setWebBrowserTitle(options.getWebBrowserTitle())
                .setRequestedOrientation(options.getRequestedOrientation())
                .setIsShowLoadingProgressBar(options.isShowLoadingProgressBar())
                .setIsSupportFullScreen(options.isSupportFullScreen())
                .setIsSkipAccountLogin(options.isSkipAccountLogin())
                .setTag(options.getTag())
                .setSource(options.getSource())
                .setActionBarOptions(options.getActionBarOptions())
                .setActionBarIconOptions(options.getActionBarIconOptions())
                .setStatusBarColor(options.getStatusBarColor())
                .setDebugPanelVisible(options.isDebugPanelVisible())
                .setShareCallback(options.getShareCallback())
                .setResponseShareCallback(options.getResponseShareCallback())
                .setMiniProgramShareCallback(options.getMiniProgramShareCallback())
                .setIsTransparent(options.isTransparentBackground())
                .setLoadingImageResourceID(options.getLoadingImageResourceID())
                .setLoadFailImageResourceID(options.getLoadFailImageResourceID())
                .setLoadingText(options.getLoadingText())
                .setLoadFailText(options.getLoadFailText())
                .setLoadFailRetryButtonImageResourceID(options.getLoadFailRetryButtonImageResourceID())
                .setLoadFailRetryButtonText(options.getLoadFailRetryButtonText())
                .setLoadFailRetryButtonTextColor(options.getLoadFailRetryButtonTextColor())
                .setLoadingTextSize(options.getLoadingTextSize())
                .setLoadingTextColor(options.getLoadingTextColor())
                .setLoadFailTextSize(options.getLoadFailTextSize())
                .setLoadFailTextColor(options.getLoadFailTextColor())
                .setLoadFailRetryButtonTextSize(options.getLoadFailRetryButtonTextSize())
                .setSupportLongPress(options.isSupportLongPress())
                .setIsShowLoadingPage(options.isShowLoadingPage())
                .setStatusBarDarkMode(options.isSetStatusBarDarkMode())
                .setNavigationBarColor(options.getNavigationBarColor())
                .setNavigationBarDarkMode(options.isIsSetNavigationBarDarkMode())
                .setIsEnableWebViewDebugable(options.isEnableWebViewDebugable())
                .setForbidReloadAfterSyncSameAccount(options.isForbidReloadAfterSyncSameAccount())
                .setInWebKeepHeaders(options.isInWebKeepHeaders())
                .setSkipSslError(options.isSkipSslError())
                .setAutoPlayMedia(options.isAutoPlayMedia())
                .setIsBackButtonBeCloseStatus(options.isBackButtonBeCloseStatus())
                .setBackButtonImageResourceID(options.getBackButtonImageResourceID())
                .setIsShowBackShareInWeb(options.isShowBackShareInWeb())
                .setBackInWebResourceID(options.getBackInWebResourceID())
                .setShareInWebResourceID(options.getShareInWebResourceID())
                .setOpenActivityAnimType(options.getOpenActivityAnimType())
                .setCloseActivityAnimType(options.getCloseActivityAnimType())
                .setSchemeClassName(options.getSchemeClassName());
        WebBrowserOptions systemOptions = builder.build();
        systemOptions.setHeaders(options.getHeaders());
        return systemOptions;
    }

    public static X5WebBrowserOptions systemToX5Options(WebBrowserOptions options) {
        X5WebBrowserOptions.X5WebBrowserOptionsBuilder builder = new X5WebBrowserOptions.X5WebBrowserOptionsBuilder();
        if (options == null) {
            return builder.build();
        }
        builder.setIsShareDefaultMenu(options.isShowShareMenu())
                .setIsShowActionBar(options.isShowActionBar())
                .setIsPassBack(options.isPassBack())
                .setWebBrowserTitle(options.getWebBrowserTitle())
                .setRequestedOrientation(options.getRequestedOrientation())
                .setIsShowLoadingProgressBar(options.isShowLoadingProgressBar())
                .setIsSupportFullScreen(options.isSupportFullScreen())
                .setIsSkipAccountLogin(options.isSkipAccountLogin())
                .setTag(options.getTag())
                .setSource(options.getSource())
                .setActionBarOptions(options.getActionBarOptions())
                .setActionBarIconOptions(options.getActionBarIconOptions())
                .setStatusBarColor(options.getStatusBarColor())
                .setDebugPanelVisible(options.isDebugPanelVisible())
                .setShareCallback(options.getShareCallback())
                .setResponseShareCallback(options.getResponseShareCallback())
                .setMiniProgramShareCallback(options.getMiniProgramShareCallback())
                .setIsTransparent(options.isTransparentBackground())
                .setLoadingImageResourceID(options.getLoadingImageResourceID())
                .setLoadFailImageResourceID(options.getLoadFailImageResourceID())
                .setLoadingText(options.getLoadingText())
                .setLoadFailText(options.getLoadFailText())
                .setLoadFailRetryButtonImageResourceID(options.getLoadFailRetryButtonImageResourceID())
                .setLoadFailRetryButtonText(options.getLoadFailRetryButtonText())
                .setLoadFailRetryButtonTextColor(options.getLoadFailRetryButtonTextColor())
                .setLoadingTextSize(options.getLoadingTextSize())
                .setLoadingTextColor(options.getLoadingTextColor())
                .setLoadFailTextSize(options.getLoadFailTextSize())
                .setLoadFailTextColor(options.getLoadFailTextColor())
                .setLoadFailRetryButtonTextSize(options.getLoadFailRetryButtonTextSize())
                .setSupportLongPress(options.isSupportLongPress())
                .setIsShowLoadingPage(options.isShowLoadingPage())
                .setStatusBarDarkMode(options.isSetStatusBarDarkMode())
                .setNavigationBarColor(options.getNavigationBarColor())
                .setNavigationBarDarkMode(options.isIsSetNavigationBarDarkMode())
                .setIsEnableWebViewDebugable(options.isEnableWebViewDebugable())
                .setForbidReloadAfterSyncSameAccount(options.isForbidReloadAfterSyncSameAccount())
                .setInWebKeepHeaders(options.isInWebKeepHeaders())
                .setSkipSslError(options.isSkipSslError())
                .setAutoPlayMedia(options.isAutoPlayMedia())
                .setIsBackButtonBeCloseStatus(options.isBackButtonBeCloseStatus())
                .setBackButtonImageResourceID(options.getBackButtonImageResourceID())
                .setIsShowBackShareInWeb(options.isShowBackShareInWeb())
                .setBackInWebResourceID(options.getBackInWebResourceID())
                .setShareInWebResourceID(options.getShareInWebResourceID())
                .setOpenActivityAnimType(options.getOpenActivityAnimType())
                .setCloseActivityAnimType(options.getCloseActivityAnimType())
                .setSchemeClassName(options.getSchemeClassName())
                .setHeaders(options.getHeaders());
        return builder.build();
    }
}
