package com.quavivik.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivik.ocs.playv5.widgetcomponent.OCSPracticeResult;
import com.quavivik.ocs.playv5.widgetcomponent.OCSPracticeWidgetModule;
import com.quavivik.widget.browser.OnWidgetStatusListener;
import com.quavivik.widget.browser.WidgetView;
import com.quavivik.widget.browser.WidgetWebView;
import com.quavivik.widget.module.BaseModule;
import com.quavivik.widget.module.MainWidgetModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A widget page in its WidgetView: the covers follow the page's load, and the page's calls reach
 * the modules and are answered in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetViewTest {

    private WidgetView widgetView;
    private WebView page;
    private final StringBuilder heard = new StringBuilder();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        widgetView = new WidgetView(activity);
        page = widgetView.findViewById(R.id.widgetWebView);
        widgetView.setWidgetStatusListener(new OnWidgetStatusListener() {
            @Override
            public void onLoadStarted(WebView view, String url, Bitmap favicon) {
                heard.append("started ");
            }

            @Override
            public void onLoadSuccess(WebView view, String url) {
                heard.append("loaded ");
            }

            @Override
            public void onLoadFailed(WebView view, int errorCode, String description, String failingUrl) {
                heard.append("failed ").append(errorCode).append(' ');
            }
        });
    }

    private int shown(int id) {
        return widgetView.findViewById(id).getVisibility();
    }

    @Test
    public void loadingCoverThenThePageAndAFailedLoadShowsTheRefreshCover() {
        WebViewClient engine = shadowOf(page).getWebViewClient();
        String url = "https://widget.example/entry";

        engine.onPageStarted(page, url, null);
        assertEquals(View.VISIBLE, shown(R.id.loadingWidgetView));
        assertEquals(View.GONE, shown(R.id.refreshWidgetView));

        engine.onPageFinished(page, url);
        assertEquals(View.GONE, shown(R.id.loadingWidgetView));
        assertEquals(View.VISIBLE, shown(R.id.widgetWebView));

        engine.onPageStarted(page, url, null);
        engine.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
        engine.onPageFinished(page, url);
        assertEquals(View.GONE, shown(R.id.loadingWidgetView));
        assertEquals(View.VISIBLE, shown(R.id.refreshWidgetView));
        assertEquals(View.GONE, shown(R.id.widgetWebView));
        assertEquals("started loaded started failed -2 ", heard.toString());
    }

    @Test
    public void aTransparentWidgetsPageIsLoadedAsAPageNotAsAnAddress() {
        WidgetWebView webView = (WidgetWebView) page;

        // as the open-success handler does for a widget whose container style is TRANSPARENT
        webView.loadTransparent();

        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("background: transparent"));
    }

    @Test
    public void thePagesCallsReachTheModulesAndAreAnsweredInThePage() {
        WidgetComponent component = new WidgetComponent(widgetView);
        component.addWidgetModule(new MainWidgetModule(widgetView, new MainWidgetModule.OnMainWidgetAdapter() {
            @Override
            public String getWidgetEnvironment(WidgetView view) {
                return "{\"sceneId\":12,\"sceneType\":1}";
            }

            @Override
            public void getUser(WidgetView view, BaseModule.OnWidgetCallback<String> callback) {
                callback.onResult("{\"id\":5}");
            }
        }));
        WidgetJSInterface hjApp = (WidgetJSInterface) shadowOf(page).getJavascriptInterface("HJApp");

        hjApp.invoke("widget", "getEnvironment", "{}", "7", "onAnswer");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:HJApp.invokeFromNative(\"onAnswer\","
                + "{\"promiseId\":\"7\",\"data\":\"{\\\"sceneId\\\":12,\\\"sceneType\\\":1}\"})",
                shadowOf(page).getLastLoadedUrl());
        assertEquals(12, widgetView.getBIParameter().getSceneId());

        // a method or module the widget does not have answers with no result
        hjApp.invoke("widget", "unknown", "{}", "8", "onAnswer");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:HJApp.invokeFromNative(\"onAnswer\",{})", shadowOf(page).getLastLoadedUrl());
        hjApp.invoke("payment", "pay", "{}", "9", "onPaid");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:HJApp.invokeFromNative(\"onPaid\",{})", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPracticeWidgetsCallForThePreviousPageReachesThePlayerAndIsAnswered() {
        WidgetComponent component = new WidgetComponent(widgetView);
        component.addWidgetModule(new OCSPracticeWidgetModule(widgetView,
                new OCSPracticeWidgetModule.OnPracticeWidgetAdapter() {
            @Override
            public void exerciseSubmitSuccess(WidgetView view, OCSPracticeResult practiceResult) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public boolean nextPage() {
                return true;
            }

            @Override
            public boolean prevPage() {
                heard.append("back ");
                return true;
            }
        }));
        WidgetJSInterface hjApp = (WidgetJSInterface) shadowOf(page).getJavascriptInterface("HJApp");

        hjApp.invoke("ocs", "prevPage", "{}", "3", "onBack");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("back ", heard.toString());
        assertEquals("javascript:HJApp.invokeFromNative(\"onBack\","
                + "{\"promiseId\":\"3\",\"data\":\"{\\\"code\\\":0,\\\"success\\\":\\\"success\\\"}\"})",
                shadowOf(page).getLastLoadedUrl());
    }
}
