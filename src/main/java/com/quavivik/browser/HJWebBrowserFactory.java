/*
 * Launches a web page in either the system WebView or the X5 core, chosen by the mode fixed when
 * the factory is created. The many start overloads fill in defaults and funnel into three paths.
 * The seven-argument one opens JSWebViewActivity or X5JSWebViewActivity. The options one opens
 * HJWebViewActivity or X5HJWebViewActivity. The options-only one delegates to the HJWebBrowserSDK
 * or X5HJWebBrowserSDK singleton. A JSEvent or options object of the wrong core type is swapped
 * for one of the right type before launch. A mode other than 0 or 1 makes every start return
 * without launching anything.
 */
package com.quavivik.browser;

import android.content.Context;

import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.browser.util.WebOptionsUtil;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.browser.view.X5HJWebViewActivity;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.JSEvent;

public class HJWebBrowserFactory {

    /**
     * Assigned only in the constructor and read by the three dispatching start methods to pick the
     * core.
     */
    private int curCoreMode;

    /**
     * 使用系统内核
     */
    public static final int HJ_WEB_CORE_SYS = 0;

    /**
     * 使用x5内核
     */
    public static final int HJ_WEB_CORE_X5 = 1;

    /**
     * Private, so instances come only from create.
     */
    private HJWebBrowserFactory(int coreMode) {
        this.curCoreMode = coreMode;
    }

    /**
     * coreMode is not checked here; pass HJ_WEB_CORE_SYS or HJ_WEB_CORE_X5.
     */
    public static HJWebBrowserFactory create(int coreMode) {
        return new HJWebBrowserFactory(coreMode);
    }

    /**
     * Defaults showNav to true. start(ctx, url) becomes start(ctx, url, null, true, false, true,
     * null): no jsEvent, nav shown, share button hidden, close button shown, no listener.
     */
    public void start(Context context, String url) {
        start(context, url, true);
    }

    public <T extends JSEvent> void start(Context context, String url, T jsEvent) {
        start(context, url, jsEvent, true);
    }

    public void start(Context context, String url, boolean showNav) {
        // A null jsEvent is replaced by a new core-specific event in the seven-argument method.
        start(context, url, null, showNav);
    }

    public <T extends JSEvent> void start(Context context, String url, T jsEvent, boolean showNav) {
        // Defaults showShareBtn to false.
        start(context, url, jsEvent, showNav, false);
    }

    /**
     * 添加JSWebViewActivityListener监听关闭动作
     *
     * @param context
     * @param url
     * @param jsEvent
     * @param listener
     */
    public <T extends JSEvent> void start(Context context, String url, T jsEvent, JSWebViewActivityListener listener) {
        // Fixes showNav true, showShareBtn false and showCloseBtn true, so the listener is the
        // only thing this overload adds.
        start(context, url, jsEvent, true, false, true, listener);
    }

    public <T extends JSEvent> void start(Context context, String url, T jsEvent, boolean showNav, boolean showShareBtn) {
        // Defaults showCloseBtn to true.
        start(context, url, jsEvent, showNav, showShareBtn, true);
    }

    public <T extends JSEvent> void start(Context context, String url, T jsEvent, boolean showNav, boolean showShareBtn, boolean showCloseBtn) {
        // Defaults the close listener to null.
        start(context, url, jsEvent, showNav, showShareBtn, showCloseBtn, null);
    }

    public <T extends JSEvent> void start(Context context, String url, T jsEvent, boolean showNav, boolean showShareBtn, boolean showCloseBtn, JSWebViewActivityListener listener) {
        if (curCoreMode == HJ_WEB_CORE_SYS) { //系统内核
            // instanceof is false for null, so a null jsEvent also takes the else branch.
            if(jsEvent instanceof WebBrowserJSEvent) {
                // The caller's own object is passed through, so state set on it before start is
                // kept.
                JSWebViewActivity.start(context, url, jsEvent, showNav, showShareBtn, showCloseBtn, listener);
            } else {
                WebBrowserJSEvent jsEvent2;
                // The replacement copies only the changeCurrentTitle and changeCurrentBarAction
                // flags. Any other state on the caller's X5 event is not carried over.
                jsEvent2 = new WebBrowserJSEvent();
                if(jsEvent != null) {
                    jsEvent2.setChangeCurrentTitle(jsEvent.isChangeCurrentTitle());
                    jsEvent2.setChangeCurrentBarAction(jsEvent.isChangeCurrentBarAction());
                }

                LogUtils.d("kkkkkkkk", "指定了系统内核，jsEvent为空或传了X5的jsevent，强制转换 jsEvent：" + jsEvent);
                JSWebViewActivity.start(context, url, jsEvent2, showNav, showShareBtn, showCloseBtn, listener);
            }
        } else if (curCoreMode == HJ_WEB_CORE_X5) { //X5内核
            // Mirrors the system branch: a matching X5WebBrowserJSEvent is used as is, and
            // anything else, including null, is rebuilt.
            if(jsEvent instanceof X5WebBrowserJSEvent) {
                X5JSWebViewActivity.start(context, url, jsEvent, showNav, showShareBtn, showCloseBtn, listener);
            } else {
                LogUtils.d("kkkkkkkk", "指定了X5内核，jsEvent为空或传了系统的jsevent，强制转换 jsEvent：" + jsEvent);

                X5WebBrowserJSEvent jsEvent2;
                jsEvent2 = new X5WebBrowserJSEvent();
                if(jsEvent != null) {
                    jsEvent2.setChangeCurrentTitle(jsEvent.isChangeCurrentTitle());
                    jsEvent2.setChangeCurrentBarAction(jsEvent.isChangeCurrentBarAction());
                }

                X5JSWebViewActivity.start(context, url, jsEvent2, showNav, showShareBtn, showCloseBtn, listener);
            }
        }
    }

    /**
     * Uses the options-based activities instead of the flag-based ones. Both the jsEvent and the
     * options are coerced to the chosen core's types.
     */
    public <T extends JSEvent, V extends BaseWebBrowserOptions> void start(Context context, String url, T jsEvent, V options) {

        if (curCoreMode == HJ_WEB_CORE_SYS) { //系统内核
            WebBrowserJSEvent jsEvent2;
            WebBrowserOptions options2;

            if(jsEvent instanceof WebBrowserJSEvent) {
                jsEvent2 = (WebBrowserJSEvent)jsEvent;
            } else {
                LogUtils.d("kkkkkkkk", "指定了系统内核，jsEvent为空或传了X5的jsevent，强制转换 jsEvent：" + jsEvent);

                jsEvent2 = new WebBrowserJSEvent();
                if(jsEvent != null) {
                    jsEvent2.setChangeCurrentTitle(jsEvent.isChangeCurrentTitle());
                    jsEvent2.setChangeCurrentBarAction(jsEvent.isChangeCurrentBarAction());
                }
            }

            // options must be a WebBrowserOptions or an X5WebBrowserOptions. A null options fails
            // instanceof and reaches x5ToSystemOptions as null, and any other options type makes
            // the cast throw ClassCastException.
            if(options instanceof WebBrowserOptions) {
                options2 = (WebBrowserOptions)options;
            } else {
                LogUtils.d("kkkkkkkk", "指定了系统内核，Options类型错误，强制转换");
                options2 = WebOptionsUtil.x5ToSystemOptions((X5WebBrowserOptions)options);
            }

            HJWebViewActivity.start(context, url, jsEvent2, options2);

        } else if (curCoreMode == HJ_WEB_CORE_X5) { //X5内核
            X5WebBrowserJSEvent jsEvent2;
            X5WebBrowserOptions options2;

            if(jsEvent instanceof X5WebBrowserJSEvent) {
                jsEvent2 = (X5WebBrowserJSEvent)jsEvent;
            } else {
                LogUtils.d("kkkkkkkk", "指定了X5内核，jsEvent为空或传了系统的jsevent，强制转换 jsEvent：" + jsEvent);

                jsEvent2 = new X5WebBrowserJSEvent();
                if(jsEvent != null) {
                    jsEvent2.setChangeCurrentTitle(jsEvent.isChangeCurrentTitle());
                    jsEvent2.setChangeCurrentBarAction(jsEvent.isChangeCurrentBarAction());
                }
            }

            // Same rule as the system branch in reverse: a WebBrowserOptions is converted through
            // systemToX5Options.
            if(options instanceof X5WebBrowserOptions) {
                options2 = (X5WebBrowserOptions)options;
            } else {
                LogUtils.d("kkkkkkkk", "指定了X5内核，Options类型错误，强制转换");
                options2 = WebOptionsUtil.systemToX5Options((WebBrowserOptions)options);
            }

            X5HJWebViewActivity.start(context, url, jsEvent2, options2);
        }
    }

    /**
     * Passes no jsEvent and hands the coerced options to the core's SDK singleton, not directly to
     * an activity.
     */
    public void start(Context context, String url, BaseWebBrowserOptions options) {
        if (curCoreMode == HJ_WEB_CORE_SYS) { //系统内核
            WebBrowserOptions options2;

            if(options instanceof WebBrowserOptions) {
                options2 = (WebBrowserOptions)options;
            } else {
                LogUtils.d("kkkkkkkk", "指定了系统内核，Options类型错误，强制转换");
                options2 = WebOptionsUtil.x5ToSystemOptions((X5WebBrowserOptions)options);
            }

            // The options conversion above must run first, because this SDK start accepts system
            // options only.
            HJWebBrowserSDK.getInstance().start(context, url, options2);
        }  else if (curCoreMode == HJ_WEB_CORE_X5) { //X5内核
            X5WebBrowserOptions options2;

            if(options instanceof X5WebBrowserOptions) {
                options2 = (X5WebBrowserOptions)options;
            } else {
                LogUtils.d("kkkkkkkk", "指定了X5内核，Options类型错误，强制转换");
                options2 = WebOptionsUtil.systemToX5Options((WebBrowserOptions)options);
            }

            // The X5 SDK singleton receives X5WebBrowserOptions, converted from system options
            // when needed.
            X5HJWebBrowserSDK.getInstance().start(context, url, options2);

        }
    }

}
