package com.quavivik.browser.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.browser.account.AccountHandler;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.commbrowser.R;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account helper of the system web view (the twin of X5HJAccountHelper): writes the user's
 * club auth cookie (or, logged out, only the user agent) into the system WebView's cookies before
 * a page loads, refreshes an expired token, and reloads the page that the expired-token page
 * stood for.
 */
public class HJAccountHelper extends BaseHJAccountHelper {

    /**
     * Logged in: reuses the saved cookie while it is valid for the same token, else asks for a
     * new one; logged out: writes the user agent cookie only. callback.finish() follows.
     */
    public static void syncAccount(final Context context, final SimpleCallback callback) {
        removeAccountCookie(context);
        if (AccountIntruder.getInstance().isLogin()) {
            PreferenceHelper preferences = PreferenceHelper.instance(context);
            String previousToken = preferences.getString(JS_WEB_VIEW_TOKEN, "");
            if (WebBrowserAccountHelper.instance().checkCookieExpiry("check_in_load_url")
                    && TextUtils.equals(previousToken, AccountIntruder.getInstance().getUserToken())) {
                List<String> domains = Arrays.asList(preferences.getString(JS_WEB_VIEW_DOMAINS, "").split(REGULAR_EXPRESSION_COMMA));
                handleClubAuthCookieSuccess(context, preferences.getString(JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, ""),
                        preferences.getString(JS_WEB_VIEW_ACCOUNT_COOKIE_VALUE, ""), domains,
                        preferences.getLong(JS_WEB_VIEW_ACCOUNT_COOKIE_EXPIRE_AT, 0), callback);
            } else {
                requestClubAuth(context, callback);
            }
        } else {
            writeCookie(context, callback);
        }
    }

    private static void requestClubAuth(final Context context, final Callback callback) {
        AccountIntruder.getInstance().requestClubAuth(new AccountHandler.RequestClubAuthCookieCallback() {
            @Override
            public void onSuccess(String cookieName, String cookieValue, List<String> domains, long expiredAt) {
                handleClubAuthCookieSuccess(context, cookieName, cookieValue, domains, expiredAt, callback);
            }

            @Override
            public void onFailure(int errorCode) {
                handleInvalidAccessToken(context, errorCode, callback);
            }
        });
    }

    private static void handleClubAuthCookieSuccess(Context context, String cookieName, String cookieValue,
            List<String> domains, long expiredAt, Callback callback) {
        if (context == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String domain : domains) {
            cookieManager.setCookie(domain, cookieName + "=" + cookieValue);
            cookieManager.setCookie(domain, HJ_USER_AGENT + "=" + RunTimeManager.instance().getUserAgent());
            addExternalCookie(domain);
        }
        cookieManager.flush();
        if (callback != null) {
            callback.finish();
        }
        WebBrowserAccountHelper.instance().setCookieExpiry(expiredAt);
        PreferenceHelper preferences = PreferenceHelper.instance(context);
        preferences.putString(JS_WEB_VIEW_TOKEN, AccountIntruder.getInstance().getUserToken());
        preferences.putString(JS_WEB_VIEW_DOMAINS, TextUtils.join(REGULAR_EXPRESSION_COMMA, domains));
        preferences.putString(JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, cookieName);
        preferences.putString(JS_WEB_VIEW_ACCOUNT_COOKIE_VALUE, cookieValue);
        preferences.putLong(JS_WEB_VIEW_ACCOUNT_COOKIE_EXPIRE_AT, expiredAt);
    }

    /**
     * For the invalid-token error the token is refreshed and the cookie asked for again; if the
     * refresh fails the user is sent to log in. Any other error only finishes the callback.
     */
    private static void handleInvalidAccessToken(final Context context, int errorCode, final Callback callback) {
        if (AccountIntruder.getInstance().getInvalidAccessTokenCode() == errorCode) {
            AccountIntruder.getInstance().refreshToken(new AccountHandler.Callback() {
                @Override
                public void onSuccess() {
                    handleWebAccountInfoCookie(context, callback);
                }

                @Override
                public void onFailure() {
                    if (context == null) {
                        return;
                    }
                    ToastUtils.show(context, context.getString(R.string.vaild_token_to_login));
                    AccountIntruder.getInstance().closeTrial();
                    AccountIntruder.getInstance().startLoginActivity(context);
                    removeAccountCookie(context);
                }
            });
        } else if (callback != null) {
            callback.finish();
        }
    }

    private static void writeCookie(Context context, Callback callback) {
        if (context == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String domain : DOMAINS) {
            cookieManager.setCookie(domain, HJ_USER_AGENT + "=" + RunTimeManager.instance().getUserAgent());
            addExternalCookie(domain);
        }
        cookieManager.flush();
        if (callback != null) {
            callback.finish();
        }
    }

    private static void handleWebAccountInfoCookie(Context context, Callback callback) {
        if (AccountIntruder.getInstance().isLogin()) {
            requestClubAuth(context, callback);
        } else {
            writeCookie(context, callback);
        }
    }

    /**
     * Empties the account cookie on the domains it was written to, and drops the session cookies.
     */
    public static void removeAccountCookie(Context context) {
        if (context == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        cookieManager.setAcceptCookie(true);
        PreferenceHelper preferences = PreferenceHelper.instance(context);
        String domains = preferences.getString(JS_WEB_VIEW_DOMAINS, "");
        String cookieName = preferences.getString(JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, "");
        if (!TextUtils.isEmpty(domains)) {
            for (String domain : domains.split(REGULAR_EXPRESSION_COMMA)) {
                cookieManager.setCookie(domain, cookieName + "=");
            }
        }
        cookieManager.flush();
    }

    /**
     * Asks for a new club auth cookie when the user is logged in and the cookie has expired.
     */
    public static void refreshClubAuthForNeed(Context context, String checkKey) {
        if (AccountIntruder.getInstance().isLogin() && !WebBrowserAccountHelper.instance().checkCookieExpiry(checkKey)) {
            requestClubAuth(context, new SimpleCallback() {
                @Override
                public void finish() {
                    LogUtils.d("refresh clubAuth when needed finish");
                }
            });
        }
    }

    /**
     * The expired-token page: refreshes the token and loads the page it names after
     * "returnurl=" (or originalUrl); on failure the user is sent to log in. The listener hears
     * of both.
     */
    public void interceptUrl(final Context context, final HJWebView webView, final String url, final String originalUrl,
            final OnRefreshTokenListener onRefreshTokenListener, final SimpleCallback callback) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (webView == null || url == null || !url.contains(INVALID_TOKEN_ERROR_URL)) {
                    return;
                }
                String[] parts = url.split("returnurl=");
                final String returnUrl = parts.length > 1 ? parts[1] : "";
                AccountIntruder.getInstance().refreshToken(new AccountHandler.Callback() {
                    @Override
                    public void onSuccess() {
                        if (onRefreshTokenListener != null) {
                            onRefreshTokenListener.onComplete();
                        }
                        handleWebAccountInfoCookie(context, new SimpleCallback() {
                            @Override
                            public void finish() {
                                if (callback != null) {
                                    callback.finish();
                                }
                                WebViewUtils.loadUrlWithHeaders(context, webView, TextUtils.isEmpty(returnUrl) ? originalUrl : returnUrl);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, context.getString(R.string.vaild_token_to_login));
                        AccountIntruder.getInstance().closeTrial();
                        AccountIntruder.getInstance().startLoginActivity(context);
                        removeAccountCookie(context);
                        if (onRefreshTokenListener != null) {
                            onRefreshTokenListener.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * The app's own extra cookies (HJWebBrowserSDK's external cookie callback) on a domain.
     */
    private static void addExternalCookie(String domain) {
        BaseHJWebBrowserSDK.AddExternalCookieCallback externalCookieCallback = HJWebBrowserSDK.getInstance().getAddExternalCookieCallback();
        if (TextUtils.isEmpty(domain) || externalCookieCallback == null) {
            return;
        }
        HashMap<String, String> cookies = externalCookieCallback.getExternalCookie();
        if (cookies == null) {
            return;
        }
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            if (!TextUtils.isEmpty(cookie.getKey()) && !TextUtils.isEmpty(cookie.getValue())) {
                CookieManager.getInstance().setCookie(domain, cookie.getKey() + "=" + cookie.getValue());
            }
        }
    }
}
