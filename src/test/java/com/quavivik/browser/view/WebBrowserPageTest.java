package com.quavivik.browser.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.JSEvent;
import com.quavivik.tracetsdk.TracetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The browser's page as the app opens it: the SDK starts the web activity on the url, the page's
 * JS call reaches its native processor and the answer runs in the page, and the action bar shows
 * the page's title.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserPageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePageOpensAnswersItsCallsAndTitlesTheActionBar() {
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        X5HJWebBrowserSDK.getInstance().start(app, "https://m.ralnotor.com/course/1");
        Intent started = shadowOf(app).getNextStartedActivity();
        X5HJWebViewActivity activity = Robolectric.buildActivity(X5HJWebViewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = (WebView) activity.getWebView().getView();
        assertEquals("https://m.ralnotor.com/course/1", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Course 1");
        assertEquals("Course 1", activity.getHJActionBar().getTitle().getText().toString());

        JSEvent hjApp = (JSEvent) shadowOf(page).getJavascriptInterface("HJApp");
        hjApp.navigator_setTitle("{\"title\":\"Lesson 2\"}", "onTitle");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lesson 2", activity.getHJActionBar().getTitle().getText().toString());
        assertEquals("onTitle({\"status\":0,\"message\":\"success\"})", shadowOf(page).getLastEvaluatedJavascript());
    }
}
