package com.quavivik.browser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebResourceResponse;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    /**
     * An offline page (data:/ + its path) loads under the local url, and its files are served
     * from its folder with their content type; nothing outside the folder is.
     */
    @Test
    public void anOfflinePageIsServedFromItsFolderOnly() throws Exception {
        RunTimeManager.instance().init(app);
        File folder = new File(app.getCacheDir(), "offline/course");
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "page.html").toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "style.css").toPath(), "body{}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder.getParentFile(), "secret.txt").toPath(), "token".getBytes(StandardCharsets.UTF_8));

        HJWebViewLayout layout = new HJWebViewLayout(app, null);
        layout.start("data:/" + folder.getAbsolutePath() + "/page.html", null);
        assertEquals("http://com.quavivik.local/page.html", shadowOf(layout.getWebView()).getLastLoadedUrl());

        WebResourceResponse css = layout.shouldInterceptRequestProxy(layout.getWebView(), "http://com.quavivik.local/style.css?v=2");
        assertEquals("text/css", css.getMimeType());
        assertEquals("body{}", new String(css.getData().readAllBytes(), StandardCharsets.UTF_8));
        assertNull(layout.shouldInterceptRequestProxy(layout.getWebView(), "http://com.quavivik.local/../secret.txt"));
        assertNull(layout.shouldInterceptRequestProxy(layout.getWebView(), "https://m.ralnotor.com/style.css"));
    }

    /**
     * With no network an offline page still loads from its folder.
     */
    @Test
    public void anOfflinePageLoadsWithoutNetwork() throws Exception {
        RunTimeManager.instance().init(app);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        File folder = new File(app.getCacheDir(), "offline/lesson");
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "page.html").toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));

        HJWebViewLayout layout = new HJWebViewLayout(app, null);
        layout.start("data:/" + folder.getAbsolutePath() + "/page.html", null);
        assertEquals("http://com.quavivik.local/page.html", shadowOf(layout.getWebView()).getLastLoadedUrl());
    }
}
