package com.quavivik.browser.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.sonic.HJSonicRuntimeImpl;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.JSCallback;
import com.quavivik.share.model.ShareModel;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;

import java.util.HashMap;
import java.util.Locale;

/**
 * What the system and the X5 browser SDKs share: the default action bar, the app's share,
 * navigation bar and cookie callbacks, the locale, the optional Sonic engine, and the
 * X-USER-DOMAIN header that pages are loaded with.
 */
public abstract class BaseHJWebBrowserSDK {

    private static String sXUserDomain;

    protected ActionBarOptions mActionBarOptions = new ActionBarOptions.ActionBarOptionsBuilder().build();
    protected ShareCallback mShareCallback;
    protected ResponseShareCallback mResponseShareCallback;
    protected MiniProgramShareCallback mMiniProgramShareCallback;
    protected Locale mLocale = Locale.getDefault();
    private NavigationCallback mNavigationCallback;
    private AddExternalCookieCallback mAddExternalCookieCallback;
    private boolean mIsEnableSonic;

    /**
     * The X-USER-DOMAIN header: "cc" for this app, "hj" for others.
     */
    public static String getxUserDomain() {
        return TextUtils.isEmpty(sXUserDomain) ? "hj" : sXUserDomain;
    }

    protected void configXUserDomain() {
        if (TextUtils.isEmpty(sXUserDomain)) {
            String packageName = RunTimeManager.instance().getApplicationContext().getPackageName();
            sXUserDomain = "com.quavivik.ralnotor".equals(packageName) ? "cc" : "hj";
        }
    }

    public boolean getIsEnableSonic() {
        return mIsEnableSonic;
    }

    public void setIsEnableSonic(Context context, boolean isEnableSonic) {
        mIsEnableSonic = isEnableSonic;
        if (isEnableSonic) {
            createEngine(context);
        }
    }

    /**
     * Starts the Sonic engine (page preloading) once, with the system web view's user agent.
     */
    protected void createEngine(Context context) {
        if (!SonicEngine.isGetInstanceAllowed()) {
            Context appContext = context.getApplicationContext();
            SonicEngine.createInstance(new HJSonicRuntimeImpl(appContext, new WebView(appContext)),
                    new SonicConfig.Builder().build());
        }
    }

    public NavigationCallback getNavigationCallback() {
        return mNavigationCallback;
    }

    public void setNavigationCallback(NavigationCallback navigationCallback) {
        mNavigationCallback = navigationCallback;
    }

    public AddExternalCookieCallback getAddExternalCookieCallback() {
        return mAddExternalCookieCallback;
    }

    public void setAddExternalCookieCallback(AddExternalCookieCallback addExternalCookieCallback) {
        mAddExternalCookieCallback = addExternalCookieCallback;
    }

    public MiniProgramShareCallback getMiniProgramShareCallback() {
        return mMiniProgramShareCallback;
    }

    public void setLocale(Locale locale) {
        mLocale = locale;
    }

    /**
     * The app shares a page itself (no share panel, no answer to the page).
     */
    public interface ShareCallback {
        void onShare(Activity activity, ShareModel shareModel);
    }

    /**
     * The app shares a page and answers the page's callback itself.
     */
    public interface ResponseShareCallback {
        void onShare(Activity activity, ShareModel shareModel, JSCallback jsCallback, String callbackName);
    }

    public interface MiniProgramShareCallback {
        void onShareMiniProgram(Activity activity, ShareModel shareModel);
    }

    /**
     * Sets the navigation bar of a web page's activity to the app's dark or light theme.
     */
    public interface NavigationCallback {
        void setNavigationDarkTheme(Activity activity, boolean darkTheme);
    }

    /**
     * Cookies (name to value) that the app adds to its pages.
     */
    public interface AddExternalCookieCallback {
        HashMap<String, String> getExternalCookie();
    }
}
