package com.quavivik.browser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.quavivik.browser.account.AccountHandler;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.manager.BaseHJAccountHelper;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.tracetsdk.TracetSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * A page loaded with the browser's headers while the user is signed in: the user's token and the
 * device's tracet numbers go to the app's own hosts, and not to another site.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        AccountIntruder.getInstance().setAccountHandler(new SignedIn());
    }

    @After
    public void signOut() {
        AccountIntruder.getInstance().setAccountHandler(null);
    }

    @Test
    public void theSystemWebViewSendsTheTokenToTheAppsHostsOnly() {
        WebView page = new WebView(app);

        WebViewUtils.loadUrlWithHeaders(app, page, "https://news.other.example/a");
        assertFalse(shadowOf(page).getLastAdditionalHttpHeaders().containsKey(WebViewUtils.ACCESS_TOKEN));

        WebViewUtils.loadUrlWithHeaders(app, page, "https://m.site-a.example/course/1");
        assertEquals("t0ken", shadowOf(page).getLastAdditionalHttpHeaders().get(WebViewUtils.ACCESS_TOKEN));
    }

    @Test
    public void theX5WebViewSendsTheTokenAndTracetToTheAppsHostsOnly() {
        PreferenceHelper.instance(app).putString(BaseHJAccountHelper.JS_WEB_VIEW_DOMAINS, ".learnlive.example");
        X5HJWebView x5 = new X5HJWebView(app);
        WebView page = (WebView) x5.getView();

        X5WebViewUtils.loadUrlWithHeaders(app, x5, "https://news.other.example/a");
        Map<String, String> headers = shadowOf(page).getLastAdditionalHttpHeaders();
        assertFalse(headers.containsKey(X5WebViewUtils.ACCESS_TOKEN));
        assertFalse(headers.containsKey("NewTracetNo"));

        X5WebViewUtils.loadUrlWithHeaders(app, x5, "https://www.learnlive.example/faq");
        assertEquals("t0ken", shadowOf(page).getLastAdditionalHttpHeaders().get(X5WebViewUtils.ACCESS_TOKEN));
    }

    private static class SignedIn implements AccountHandler {
        @Override public boolean isLogin() { return true; }
        @Override public String getUserToken() { return "t0ken"; }
        @Override public String getRefreshToken() { return ""; }
        @Override public void startLoginActivity(Context context) { }
        @Override public void refreshToken(Callback callback) { }
        @Override public void closeTrial() { }
        @Override public void requestClubAuth(RequestClubAuthCallback callback) { }
        @Override public void requestClubAuth(RequestClubAuthCookieCallback callback) { }
        @Override public int getInvalidAccessTokenCode() { return 0; }
    }
}
