package com.quavivik.browser.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page in the browser's web views calls window.HJApp, and the native handler's answer runs in
 * the page as script.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The page's call of HJApp.storage_set and HJApp.storage_get, on the object the web view holds
     * under that name.
     */
    private static void callFromPage(WebView page) {
        JSEvent hjApp = (JSEvent) shadowOf(page).getJavascriptInterface("HJApp");
        hjApp.storage_set("{\"key\":\"theme\",\"value\":\"dark\"}", "");
        hjApp.storage_get("{\"key\":\"theme\"}", "window.onTheme");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void systemWebViewRunsTheAnswerInThePage() {
        HJWebView webView = new HJWebView(context);
        JSEvent event = new JSEvent();
        event.registerContext(context);
        event.setJSCallback(webView);
        JSSDK.getInstance().registerWebViewJSEvent(webView, event);

        callFromPage(webView);

        assertEquals("window.onTheme({\"status\":0,\"message\":\"success\",\"data\":\"dark\"})",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void x5WebViewRunsTheAnswerInThePage() {
        X5HJWebView webView = new X5HJWebView(context);
        JSEvent event = new JSEvent();
        event.registerContext(context);
        event.setJSCallback(webView);
        webView.addJavascriptInterface(event, "HJApp");

        WebView page = (WebView) webView.getView();
        callFromPage(page);

        assertEquals("window.onTheme({\"status\":0,\"message\":\"success\",\"data\":\"dark\"})",
                shadowOf(page).getLastEvaluatedJavascript());
    }
}
