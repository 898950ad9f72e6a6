/*
 * Prepares a WebView's cookies, request headers and user agent for the current account state, then
 * loads a URL. When logged out, handleWebAccountInfoCookie writes only a user-agent cookie on
 * fixed DOMAINS; when logged in, it requests an auth cookie and writes it on the returned domains.
 * Those domains and the cookie name are saved in preferences so removeAccountCookie can blank the
 * cookie later. An invalid-token failure triggers a token refresh and a retry. interceptUrl moves
 * expired-page handling onto the main thread, and each load that follows a cookie write or a token
 * refresh goes through loadUrlWithHeaders.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.quavivik.browser.R;
import com.quavivik.browser.account.AccountHandler;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.preference.PreferenceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WebBrowserAccountUtils {

    /**
     * loadUrlWithHeaders calls this only when activity and webView are non-null, after the user
     * agent is set and just before WebView.loadUrl.
     */
    public interface LoadUrlListener {
        /**
         * 加载url前
         */
        void onLoadUrlStart();
    }

    /**
     * handleOverdueTokenPage calls onComplete after a refresh succeeds or fails, in both cases
     * before the page is reloaded.
     */
    public interface RefreshTokenListener {
        /**
         * 刷新token结束
         */
        void onComplete();
    }

    public static final String ACCESS_TOKEN = "access_token";
    /**
     * isTrustedReturnUrl accepts a host that ends with one of these entries or equals one without
     * its leading dot.
     */
    public static final String[] DOMAINS = {".portal.example", ".classroom.example", ".talk.example", ".learning.example", ".lessons.example"};
    public static final String HJ_USER_AGENT = "HJUserAgent";

    /**
     * Matched case-insensitively against a loaded URL's host followed by its path to recognise the
     * expired-token page.
     */
    public static final String INVALID_TOKEN_ERROR_URL = "pass.account.example/m/expired.aspx";
    /**
     * Preference keys written by handleClubAuthCookieSuccess and read back by removeAccountCookie.
     */
    public static final String JS_WEB_VIEW_DOMAINS = "js_web_view_domains";
    public static final String JS_WEB_VIEW_ACCOUNT_COOKIE_NAME = "js_web_view_account_cookie_name";

    /**
     * 处理账号状态变化
     */
    public static void handleWebAccountInfoCookie(final Activity activity, final WebView webView, final String url, final LoadUrlListener loadUrlListener) {
        // Logged out there is no auth cookie to fetch, so only the user-agent cookie is written
        // before loading.
        if (!AccountIntruder.getInstance().isLogin()) {
            writeCookie(activity, webView, url, loadUrlListener);
            return;
        }
        // onFailure passes the error code so handleInvalidAccessToken can tell an invalid token
        // from other errors.
        AccountIntruder.getInstance().requestClubAuth(new AccountHandler.ClubAuthCallback() {
            @Override
            public void onSuccess(String cookieName, String cookieValue, List<String> domains) {
                handleClubAuthCookieSuccess(activity, webView, url, cookieName, cookieValue, domains, loadUrlListener);
            }

            @Override
            public void onFailure(int errorCode) {
                handleInvalidAccessToken(activity, webView, url, errorCode, loadUrlListener);
            }
        });
    }

    /**
     * 写入cookie，用户未登录
     */
    private static void writeCookie(Activity activity, WebView webView, String url, LoadUrlListener loadUrlListener) {
        if (activity == null || webView == null) {
            return;
        }
        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance ran
        // first.
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().setAcceptCookie(true);
        for (String domain : DOMAINS) {
            CookieManager.getInstance().setCookie(domain, HJ_USER_AGENT + "=" + RunTimeManager.instance().getUserAgent());
        }

        // Cookies are set and synced before the load starts.
        CookieSyncManager.getInstance().sync();
        loadUrlWithHeaders(activity, webView, url, loadUrlListener);
    }

    /**
     * 成功获取pass cookie
     */
    public static void handleClubAuthCookieSuccess(Activity activity, final WebView webView, String url, String cookieName, String cookieValue
            , List<String> domains, LoadUrlListener loadUrlListener) {
        if (activity == null || webView == null) {
            return;
        }
        // Collects the domains as one comma-separated string, e.g. ["a.example", "b.example"]
        // gives "a.example,b.example"; an empty list gives "" and removeAccountCookie then clears
        // nothing.
        String domain = "";
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().setAcceptCookie(true);
        for (int i = 0; i < domains.size(); i++) {
            CookieManager.getInstance().setCookie(domains.get(i), cookieName + "=" + cookieValue);
            CookieManager.getInstance().setCookie(domains.get(i), HJ_USER_AGENT + "=" + RunTimeManager.instance().getUserAgent());
            domain += domains.get(i);
            if (i < domains.size() - 1) {
                domain += ",";
            }
        }

        CookieSyncManager.getInstance().sync();
        loadUrlWithHeaders(activity, webView, url, loadUrlListener);
        // Each success overwrites the previously saved domains and cookie name, so only the latest
        // login's cookie can be blanked.
        PreferenceHelper.putString(JS_WEB_VIEW_DOMAINS, domain);
        PreferenceHelper.putString(JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, cookieName);
    }


    /**
     * 处理无效的token
     */
    public static void handleInvalidAccessToken(final Activity activity, final WebView webView, final String url, final int errorCode,
                                                final LoadUrlListener loadUrlListener) {
        // Only the invalid-token code leads to a refresh; any other error just reloads without a
        // new cookie.
        if (AccountIntruder.getInstance().getInvalidAccessTokenCode() == errorCode) {
            AccountIntruder.getInstance().refreshToken(new AccountHandler.RefreshTokenCallback() {
                @Override
                public void onSuccess() {
                    // Re-enters the whole flow with the refreshed token, so the auth cookie is
                    // requested again.
                    handleWebAccountInfoCookie(activity, webView, url, loadUrlListener);
                }

                @Override
                public void onFailure() {
                    // The callback may run after the screen is gone, so null arguments end it
                    // here.
                    if (activity == null || webView == null) {
                        return;
                    }
                    //刷新失败，需要重新登录
                    ToastUtils.show(activity, activity.getString(R.string.vaild_token_to_login));
                    AccountIntruder.getInstance().closeTrial();
                    AccountIntruder.getInstance().startLoginActivity(activity);
                    removeAccountCookie(activity);
                }
            });
        } else {
            // Prefers the page the WebView currently shows, falling back to url when getUrl is
            // null or empty.
            String reloadUrl = TextUtils.isEmpty(webView.getUrl()) ? url : webView.getUrl();
            loadUrlWithHeaders(activity, webView, reloadUrl, loadUrlListener);
        }
    }

    public static void loadUrlWithHeaders(Activity activity, WebView webView, String url, LoadUrlListener loadUrlListener) {
        if (activity == null || webView == null) {
            return;
        }
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put(ACCESS_TOKEN, AccountIntruder.getInstance().getUserToken());
            headers.put(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());
            if (webView.getSettings() != null) {
                String oldUserAgent = webView.getSettings().getUserAgentString();
                LogUtils.i("old_userAgent: " + oldUserAgent);
                // Appends "/HJApp 1.0/" plus the package name once; the contains check keeps
                // repeated loads from growing the string, e.g. "Mozilla/5.0 ..." becomes
                // "Mozilla/5.0 .../HJApp 1.0/com.example.app".
                String hjAppUserAgent = "/HJApp 1.0/" + activity.getPackageName();
                if (oldUserAgent != null && !oldUserAgent.contains(hjAppUserAgent)) {
                    String userAgent = oldUserAgent + hjAppUserAgent;
                    webView.getSettings().setUserAgentString(userAgent);
                }
            }
            if (loadUrlListener != null) {
                loadUrlListener.onLoadUrlStart();
            }
            webView.loadUrl(url, headers);
            if (webView.getSettings() != null) {
                LogUtils.i("new_userAgent: " + webView.getSettings().getUserAgentString());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理拦截器中的url token
     */
    public static void interceptUrl(final Activity activity, final WebView webView, final String url, final String originalUrl,
                                    final LoadUrlListener loadUrlListener, final RefreshTokenListener refreshTokenListener) {
        // WebView must be used on its UI thread, so the check is posted to the main looper.
        // activity must be non-null here, since it is dereferenced before the later null check.
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleOverdueTokenPage(activity, webView, url, originalUrl, loadUrlListener, refreshTokenListener);
            }
        });
    }

    /**
     * 处理过期的账号
     */
    public static void handleOverdueTokenPage(final Activity activity, final WebView webView, String url, final String originalUrl
            , final LoadUrlListener loadUrlListener, final RefreshTokenListener refreshTokenListener) {
        if (activity == null || webView == null) {
            return;
        }
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri != null && INVALID_TOKEN_ERROR_URL.equalsIgnoreCase(uri.getHost() + uri.getPath())) {
            String returnUrl = uri.getQueryParameter("returnurl");
            // An untrusted or missing returnurl becomes "", and both callbacks then reload
            // originalUrl instead.
            final String finalReturnUrl = !TextUtils.isEmpty(returnUrl) && isTrustedReturnUrl(returnUrl, originalUrl) ? returnUrl : "";
            AccountIntruder.getInstance().refreshToken(new AccountHandler.RefreshTokenCallback() {
                @Override
                public void onSuccess() {
                    if (refreshTokenListener != null) {
                        refreshTokenListener.onComplete();
                    }
                    handleWebAccountInfoCookie(activity, webView, TextUtils.isEmpty(finalReturnUrl) ? originalUrl : finalReturnUrl, loadUrlListener);
                }

                @Override
                public void onFailure() {
                    // Unlike handleInvalidAccessToken, this failure path still reloads the page
                    // after the account cookie is cleared.
                    ToastUtils.show(activity, activity.getString(R.string.vaild_token_to_login));
                    AccountIntruder.getInstance().closeTrial();
                    AccountIntruder.getInstance().startLoginActivity(activity);
                    if (refreshTokenListener != null) {
                        refreshTokenListener.onComplete();
                    }
                    removeAccountCookie(activity);
                    loadUrlWithHeaders(activity, webView, TextUtils.isEmpty(finalReturnUrl) ? originalUrl : finalReturnUrl, loadUrlListener);
                }
            });
        }
    }


    /**
     * Returns true if the host equals the original URL's host, sits under a DOMAINS entry, or
     * equals one. For example, "m.talk.example" and "talk.example" pass, while "eviltalk.example"
     * fails both tests. A relative URL has no host and is refused.
     */
    private static boolean isTrustedReturnUrl(String returnUrl, String originalUrl) {
        String host = Uri.parse(returnUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Lowercased because DOMAINS are lowercase. equalsIgnoreCase returns false for a null
        // originalHost, so the DOMAINS check still runs.
        host = host.toLowerCase(Locale.US);
        String originalHost = originalUrl == null ? null : Uri.parse(originalUrl).getHost();
        if (host.equalsIgnoreCase(originalHost)) {
            return true;
        }
        for (String domain : DOMAINS) {
            if (host.endsWith(domain) || host.equals(domain.substring(1))) {
                return true;
            }
        }
        return false;
    }

    public static void removeAccountCookie(Activity activity) {
        if (activity == null) {
            return;
        }
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().startSync();
        // Drops session cookies, then re-enables cookie acceptance so the cookies written next are
        // kept.
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        CookieManager.getInstance().setAcceptCookie(true);
        String domains = PreferenceHelper.getString(JS_WEB_VIEW_DOMAINS, "");
        String cookieName = PreferenceHelper.getString(JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, "");
        // Writes an empty value under the saved cookie name on each saved domain, e.g. name "tk"
        // on "a.example,b.example" sets "tk=" on both.
        if (!TextUtils.isEmpty(domains)) {
            String[] domain = domains.split(",");
            for (int i = 0; i < domain.length; i++) {
                CookieManager.getInstance().setCookie(domain[i], cookieName + "=");
            }
        }
    }
}
