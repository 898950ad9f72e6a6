package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.view.HJWebView;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.js.JSEvent;

/**
 * 承载HJWebView的Activity
 */
@Deprecated
public class JSWebViewActivity extends HJWebViewActivity implements WebBrowserLifeCycleCallback {

    /**
     * WebView需要打开的URL地址，类型为String类型
     */
    public static final String JS_WEB_VIEW_URL = "web_view_url";

    /**
     * 是否显示ActionBar，类型为boolean类型
     */
    public static final String JS_WEB_VIEW_IS_SHOW_ACTIONBAR = "web_view_is_show_actionbar";

    /**
     * 是否透传回上个页面，类型为boolean类型
     */
    public static final String JS_WEB_VIEW_IS_PASS_BACK = "web_view_is_pass_back";

    /**
     * 是否支持右侧分享菜单，类型为boolean类型
     */
    public static final String JS_WEB_VIEW_IS_SUPPORT_SHARE = "web_view_is_support_share";

    /**
     * {@link JSEvent}存储在{@link WebBrowserInstanceManager}中的key
     */
    public static final String JS_WEB_VIEW_JS_EVENT_KEY_OF_TIME = "web_view_js_event_key_of_time";

    /**
     * Web状态栏的颜色
     */
    public static final String JS_WEB_VIEW_STATUS_BAR_COLOR = "web_view_status_bar_color";

    /**
     * @param context Context
     * @param url     WebView的URL
     */
    @Deprecated
    public static void start(Context context, String url) {
        // The overloads chain with these defaults: action bar shown, pass-back off, share on, and
        // null jsEvent and listener.
        JSWebViewActivity.start(context, url, true);
    }

    /**
     * 启动WebView，同时设置{@link JSEvent}
     *
     * @param context Context
     * @param url     WebView的URL
     * @param jsEvent {@link JSEvent}
     * @param <T>     继承自{@link JSEvent}
     */
    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent) {

        JSWebViewActivity.start(context, url, jsEvent, true);
    }

    /**
     * 启动WebView，同时设置是否显示ActionBar
     *
     * @param context         Context
     * @param url             WebView的URL
     * @param isShowActionBar 是否显示ActionBar
     */
    @Deprecated
    public static void start(Context context, String url, boolean isShowActionBar) {
        JSWebViewActivity.start(context, url, null, isShowActionBar);
    }

    /**
     * 启动WebView，同时设置是否显示ActionBar，同时设置{@link JSEvent}
     *
     * @param context         Context
     * @param url             WebView的URL
     * @param jsEvent         {@link JSEvent}
     * @param isShowActionBar 是否显示ActionBar
     * @param <T>             继承自{@link JSEvent}
     */
    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent,
                                                       boolean isShowActionBar) {
        JSWebViewActivity.start(context, url, jsEvent, isShowActionBar, false);
    }

    /**
     * 侦听WebViewActivity的生命周期事件
     *
     * @param context               Context
     * @param url                   WebView的URL
     * @param jsEvent               {@link JSEvent}
     * @param jsWebViewActivityListener {@link JSWebViewActivityListener}
     * @param <T>                   继承自{@link JSEvent}
     */
    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent,
                                                       JSWebViewActivityListener jsWebViewActivityListener) {

        JSWebViewActivity.start(context, url, jsEvent, true, false, true, jsWebViewActivityListener);
    }

    /**
     * 启动WebView，同时设置{@link JSEvent}，以及是否显示ActionBar
     *
     * @param context         Context
     * @param url             WebView的URL
     * @param jsEvent         {@link JSEvent}
     * @param isShowActionBar 是否显示ActionBar
     * @param isPassBack      是否透传回上个页面
     * @param <T>             继承自{@link JSEvent}
     */
    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent,
                                                       boolean isShowActionBar, boolean isPassBack) {

        JSWebViewActivity.start(context, url, jsEvent, isShowActionBar, isPassBack, true);
    }

    /**
     * 启动WebView，同时设置{@link JSEvent}，以及是否显示ActionBar和是否支持右侧分享菜单
     *
     * @param context         Context
     * @param url             WebView的URL
     * @param jsEvent         {@link JSEvent}
     * @param isShowActionBar 是否显示ActionBar
     * @param isPassBack      是否透传回上个页面
     * @param isSupportShare  是否支持右侧分享菜单
     * @param <T>             继承自{@link JSEvent}
     */
    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent,
                                                       boolean isShowActionBar, boolean isPassBack, boolean isSupportShare) {

        JSWebViewActivity.start(context, url, jsEvent, isShowActionBar, isPassBack, isSupportShare, null);
    }

    /**
     * 启动WebView，同时设置{@link JSEvent}，以及是否显示ActionBar和是否支持右侧分享菜单，同时侦听其生命周期事件
     *
     * @param context               Context
     * @param url                   WebView的URL
     * @param jsEvent               {@link JSEvent}
     * @param isShowActionBar       是否显示ActionBar
     * @param isPassBack            是否透传回上个页面
     * @param isSupportShare        是否支持右侧分享菜单
     * @param jsWebViewActivityListener {@link JSWebViewActivityListener}
     * @param <T>                   继承自{@link JSEvent}
     */
    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent, boolean isShowActionBar, boolean isPassBack, boolean isSupportShare, JSWebViewActivityListener jsWebViewActivityListener) {

        // Static, so it applies to whichever page opens next. Overloads without a listener store
        // null here and drop any earlier listener.
        JSWebViewActivity.sJSWebViewActivityListener = jsWebViewActivityListener;

        // Taken from the SDK singleton at launch, not from the arguments.
        ActionBarOptions actionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
        // The launch time in milliseconds keys both the JSEvent and the action bar options. The
        // activity receives it through JS_WEB_VIEW_JS_EVENT_KEY_OF_TIME. Two launches in the same
        // millisecond use the same key.
        String key = String.valueOf(System.currentTimeMillis());
        WebBrowserInstanceManager.getInstance().putJSEvent(key, jsEvent);
        WebBrowserInstanceManager.getInstance().putActionBarOption(key, actionBarOptions);
        Intent intent = new Intent(context, JSWebViewActivity.class);

        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(JS_WEB_VIEW_URL, url);
        intent.putExtra(JS_WEB_VIEW_IS_SHOW_ACTIONBAR, isShowActionBar);
        intent.putExtra(JS_WEB_VIEW_IS_PASS_BACK, isPassBack);
        intent.putExtra(JS_WEB_VIEW_IS_SUPPORT_SHARE, isSupportShare);
        intent.putExtra(JS_WEB_VIEW_JS_EVENT_KEY_OF_TIME, key);

        context.startActivity(intent);
    }

    /**
     * 启动WebView，自定义{@link WebBrowserOptions}
     *
     * @param context                   Context
     * @param url                       WebView的URL
     * @param jsEvent                   {@link JSEvent}
     * @param webBrowserOptions         {@link WebBrowserOptions}
     * @param <T>                       继承自{@link JSEvent}
     */
    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent,
                                                         WebBrowserOptions webBrowserOptions) {
        // Hands off to HJWebViewActivity.start and sets up none of the key or extras used by the
        // other overloads. HJWebBrowserSDK.start launches through this overload.
        HJWebViewActivity.start(context, url, jsEvent, webBrowserOptions);
    }

    public String getCurrentUrl() {
        return mUrl;
    }

    /**
     * These life-cycle hooks are required by WebBrowserLifeCycleCallback; all of them do nothing
     * here.
     */
    @Override
    public void onWebCreate(Context context, HJWebView webView) {

    }

    @Override
    public void onWebDestroy(Context context, HJWebView webView) {

    }

    @Override
    public void onWebActivityResult(Context context, HJWebView webView, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Context context, HJWebView webView, Bundle outState) {

    }

    @Override
    public void onWebPause(Context context, HJWebView webView) {

    }

    @Override
    public void onWebResume(Context context, HJWebView webView) {

    }

    @Override
    public void onWebStop(Context context, HJWebView webView) {

    }
}
