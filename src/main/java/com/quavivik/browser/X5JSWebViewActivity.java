package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.browser.view.X5HJWebViewActivity;
import com.quavivik.js.JSEvent;

/**
 * The web page on the X5 web view started with flags (the twin of JSWebViewActivity, which the
 * ad and splash links open): the SDK's options with the action bar, pass-back and share flags of
 * the call, kept with the JS event under the launch's key.
 */
public class X5JSWebViewActivity extends X5HJWebViewActivity {

    public static void start(Context context, String url) {
        start(context, url, null, true, false, true, null);
    }

    /**
     * @param isShowActionBar whether the page shows the action bar
     * @param isPassBack      whether back goes to the page (its onBackPressed) instead of the history
     * @param isSupportShare  whether the action bar shows the share menu
     */
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent, boolean isShowActionBar,
            boolean isPassBack, boolean isSupportShare, JSWebViewActivityListener jsWebViewActivityListener) {
        X5HJWebViewActivity.sJSWebViewActivityListener = jsWebViewActivityListener;
        X5WebBrowserOptions options = new X5WebBrowserOptions.X5WebBrowserOptionsBuilder(X5HJWebBrowserSDK.getInstance().getWebBrowserOptions())
                .setIsShowActionBar(isShowActionBar)
                .setIsPassBack(isPassBack)
                .setIsShareDefaultMenu(isSupportShare)
                .build();
        String key = String.valueOf(System.currentTimeMillis());
        X5WebBrowserInstanceManager.getInstance().putJSEvent(key, jsEvent);
        X5WebBrowserInstanceManager.getInstance().putWebBrowserOption(key, options);
        X5WebBrowserInstanceManager.getInstance().putLifeCycleCallback(key, options.getWebBrowserLifeCycleCallback());
        Intent intent = new Intent(context, X5JSWebViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(JSWebViewActivity.JS_WEB_VIEW_URL, url);
        intent.putExtra(JSWebViewActivity.JS_WEB_VIEW_JS_EVENT_KEY_OF_TIME, key);
        context.startActivity(intent);
    }

    public static <T extends JSEvent> void start(Context context, String url, T jsEvent, X5WebBrowserOptions webBrowserOptions) {
        X5HJWebViewActivity.start(context, url, jsEvent, webBrowserOptions);
    }
}
