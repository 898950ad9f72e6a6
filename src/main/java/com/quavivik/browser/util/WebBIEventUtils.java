/*
 * Decides whether a page load counts as slow for the current network type and sends one
 * page-monitor analytics event built from a key-value map shared through the
 * BaseWebBrowserInstanceManager singleton. BIEventForWebPage adds locale, WebView version,
 * platform and package name to that map, hands the whole map to BIIntruder, then clears it.
 * Entries put into the map elsewhere before the call go out in the same event and do not carry
 * over to the next one. isTimeOut stands alone and reads only the network type and the three
 * thresholds.
 */
package com.quavivik.browser.util;

import android.content.Context;

import com.quavivik.browser.BaseWebBrowserInstanceManager;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.bi.BIIntruder;

import java.util.Locale;

public class WebBIEventUtils {
    /**
     * Not final, so other code can change the thresholds that isTimeOut reads at call time.
     */
    public static long TIME_OUT_UNDER_3G = 3500;
    public static long TIME_OUT_UNDER_4G = 2500;
    public static long TIME_OUT_UNDER_WIFI = 2200;
    /**
     * webview 版本
     */
    public static final String WEBVIEW_VERSION = "webview_version";
    /**
     * web 核心
     */
    public static final String WEBVIEW_CORE = "webview_core";
    /**
     * 语言
     */
    public static final String LOCALE = "locale";
    public static final String PACKAGE_NAME = "package_name";

    public static final String PLATFORM = "platform";

    // 白屏时间
    public static final String WHITE_SCREEN_TIME = "white_screen_time";
    //load_time
    public static final String LOAD_TIME = "load_time";

    public static final String URL = "url";

    public static final String ERROR_CODE = "error_code";

    public static final String IS_TIME_OUT = "is_time_out";

    public static String WEB_PAGAGE_MONITOR = "web_page_monitor";

    private static String mWebViewVersion = "2.2.5";

    /**
     * 页面加载是否超时
     * @param loadTime 加载时长
     * @return 是否超时
     */
    public static boolean isTimeOut(Context context, long loadTime) {

        int type = NetworkUtils.type(context);
        long standardtime = TIME_OUT_UNDER_3G;

        // 10: WiFi, 3: 4G, 其他网络按 3G 标准
        switch (type) {
            case 10:
                standardtime = TIME_OUT_UNDER_WIFI;
                break;

            case 3:
                standardtime = TIME_OUT_UNDER_4G;
                break;

            default:
                break;
        }

        // The comparison is inclusive: type 3 with loadTime 2500 returns true, and 2499 returns
        // false.
        return loadTime >= standardtime;
    }

    /**
     * Web BI事件打点
     *
     */
    public static void BIEventForWebPage(Context context, long loadTime) {
        BIEventForWebPage(context);
    }

    public static void BIEventForWebPage(Context context) {
        Locale locale = Locale.getDefault();
        BaseWebBrowserInstanceManager.getInstance().putWebPageBIData(LOCALE, locale.toString());
        BaseWebBrowserInstanceManager.getInstance().putWebPageBIData(WEBVIEW_VERSION, mWebViewVersion);
        BaseWebBrowserInstanceManager.getInstance().putWebPageBIData(PLATFORM, "Android");
        BaseWebBrowserInstanceManager.getInstance().putWebPageBIData(PACKAGE_NAME, context.getPackageName());
        // The map is sent only after the four common keys are put, so they appear in every event
        // alongside whatever else the map holds.
        BIIntruder.instance().onEvent(context, WEB_PAGAGE_MONITOR, BaseWebBrowserInstanceManager.getInstance().getWebPageBIDataHashMap());

        LogUtils.d("KKK Web BIData: ---> "+ BaseWebBrowserInstanceManager.getInstance().getWebPageBIDataHashMap());

        // 发送完数据统计后重置公共键值对
        BaseWebBrowserInstanceManager.getInstance().clearWebPageBIDataHashMap();

    }
}
