/*
 * Keeps the WebView cookie store in step with the app's login state. syncAccount is the main
 * entry: it clears the old account cookie, then reuses the club-auth cookie saved in preferences,
 * requests a new one, or, when logged out, writes only the user-agent and host-supplied cookies. A
 * successful request goes through handleClubAuthCookieSuccess, which writes cookies for each
 * domain and saves the name, value, domains, token and expiry to preferences. removeAccountCookie
 * and syncAccount read those keys back, so the key strings must stay identical. An invalid-token
 * error triggers a token refresh and, if that fails, the login screen.
 */
package com.quavivik.browser.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.account.AccountHandler;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.browser.util.X5WebViewUtils;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.commbrowser.R;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 账户辅助类。
 */
public class X5HJAccountHelper extends BaseHJAccountHelper {

    /**
     * 同步账户信息，涉及到刷新Cookie以及账户登录。
     * <p/>
     * 如果已登录，且保存的token与当前token一致、Cookie没过期，取之前保存的cookie值写入WebView，并调用callback。
     * 否则重新请求cookie，获取成功后写入WebView并调用callback；token失效时刷新token，刷新失败则去登录页面。
     * 如果未登录，直接写WebView，并调用callback。
     */
    public static void syncAccount(final Context context, final SimpleCallback callback) {

        LogUtils.d("KKK -> syncAccount ");
        // Clearing first means a stale account cookie is not carried into the branches below,
        // which rewrite only what is still valid.
        removeAccountCookie(context);
        if (AccountIntruder.getInstance().isLogin()) {
            String previousDomain = PreferenceHelper.instance(context).getString("js_web_view_domains", "");
            String previousCookieName = PreferenceHelper.instance(context).getString("js_web_view_account_cookie_name", "");
            String previousToken = PreferenceHelper.instance(context).getString("js_web_view_token", "");
            String previousCookieValue = PreferenceHelper.instance(context).getString("js_web_view_account_cookie_value", "");
            long previousExpireAt = PreferenceHelper.instance(context).getLong("js_web_view_account_cookie_expire_at", 0);
            LogUtils.d("KKK previousDomain: " + previousDomain + " previousCookieName: " + previousCookieName);
            // The domains are stored as one comma-joined string by handleClubAuthCookieSuccess;
            // for example "a.com,b.com" splits back into the list [a.com, b.com].
            String[] domainArray = previousDomain.split(",");
            List<String> domainList = new ArrayList<>();
            Collections.addAll(domainList, domainArray);

            // The saved cookie is reused only when the expiry check passes and the saved token
            // matches the current one, so a token change after re-login forces a fresh request
            // even if the cookie has not expired.
            if (WebBrowserAccountHelper.instance().checkCookieExpiry("check_in_load_url") && TextUtils.equals(previousToken, AccountIntruder.getInstance().getUserToken())) {
                handleClubAuthCookieSuccess(context, previousCookieName, previousCookieValue, domainList, previousExpireAt, callback);
            } else {
                requestClubAuth(context, callback);
            }
        } else {
            writeCookie(context, callback);
        }
    }


    /**
     * Asks the account layer for a fresh club-auth cookie. Success writes and stores it. Failure
     * goes to the invalid-token handling, which finishes the callback itself when the error code
     * is some other error.
     */
    private static void requestClubAuth(final Context context, final SimpleCallback callback) {
        AccountIntruder.getInstance().requestClubAuth(new AccountHandler.RequestClubAuthCookieCallback() {
            @Override
            public void onSuccess(String cookieName, String cookieValue, List<String> urls, long expiredAt) {
                handleClubAuthCookieSuccess(context, cookieName, cookieValue, urls, expiredAt, callback);
            }

            @Override
            public void onFailure(int errorCode) {
                // 如果接口返回 token 失效，这里需要刷新 token
                handleInvalidAccessToken(context, errorCode, callback);
            }
        });
    }

    private static void handleClubAuthCookieSuccess(Context context, String cookieName, String cookieValue, List<String> domains, long expiredAt, Callback callback) {
        if (context == null) return;
        LogUtils.d("KKK -> clubauth cookie: " + cookieName + ": " + domains + ": " + expiredAt);

        // The sync manager instance is created before any getInstance call on it below, and
        // setAcceptCookie lets the following cookie writes take effect.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
        String domain = "";
        // Each domain receives the account cookie, the HJUserAgent cookie and any host-supplied
        // cookies, while the domain names are joined for storage. For [a.com, b.com] the loop
        // builds "a.com,b.com", with no trailing comma because the separator is skipped on the
        // last index.
        for (int i = 0; i < domains.size(); i++) {
            CookieManager.getInstance().setCookie(domains.get(i), cookieName + "=" + cookieValue);
            CookieManager.getInstance().setCookie(domains.get(i), "HJUserAgent=" + RunTimeManager.instance().getUserAgent());

            addExternalCookie(domains.get(i));

            domain += domains.get(i);
            if (i < domains.size() - 1) {
                domain += ",";
            }
        }
        CookieSyncManager.getInstance().sync();
        // The callback runs after the cookies are synced but before the preferences below are
        // written.
        if (callback != null) {
            callback.finish();
        }
        // The expiry and token saved here are what syncAccount compares on its next run to decide
        // whether this cookie can be reused.
        WebBrowserAccountHelper.instance().setCookieExpiry(expiredAt);
        PreferenceHelper.instance(context).putString("js_web_view_token", AccountIntruder.getInstance().getUserToken());
        PreferenceHelper.instance(context).putString("js_web_view_domains", domain);
        PreferenceHelper.instance(context).putString("js_web_view_account_cookie_name", cookieName);
        PreferenceHelper.instance(context).putString("js_web_view_account_cookie_value", cookieValue);
        PreferenceHelper.instance(context).putLong("js_web_view_account_cookie_expire_at", expiredAt);
    }

    public static void handleInvalidAccessToken(final Context context, int errorCode, final Callback callback) {
        // Only the specific invalid-token code starts a refresh; any other error just finishes the
        // callback, so the caller is not left waiting.
        if (AccountIntruder.getInstance().getInvalidAccessTokenCode() == errorCode) {
            AccountIntruder.getInstance().refreshToken(new AccountHandler.Callback() {
                @Override
                public void onSuccess() {
                    // 刷新 token 成功后，重新写入账户 cookie
                    handleWebAccountInfoCookie(context, callback);
                }

                @Override
                public void onFailure() {
                    // token 失效时，需要重新登录
                    if (context == null) return;
                    // After a failed refresh the user is told, the trial is closed, the login page
                    // is opened and the account cookie is cleared.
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

    /**
     * syncAccount 当用户未登录时 写cookie操作
     */
    private static void writeCookie(Context context, Callback callback) {
        // Logged-out path: no account cookie is written, only the user-agent cookie and
        // host-supplied cookies on every entry of the base class's domain list.
        if (context == null) return;
        LogUtils.d("writeCookie");
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);

        for (String domain : BaseHJAccountHelper.DOMAINS) {
            CookieManager.getInstance().setCookie(domain, "HJUserAgent=" + RunTimeManager.instance().getUserAgent());
            addExternalCookie(domain);
        }
        CookieSyncManager.getInstance().sync();

        if (callback != null) {
            callback.finish();
        }
    }

    /**
     * 处理登录用户第一次访问时候的cookie操作
     */
    public static void handleWebAccountInfoCookie(final Context context, final Callback callback) {
        // Login state is checked again at call time. After a refresh this requests a new cookie;
        // when logged out it falls back to the user-agent-only write.
        if (AccountIntruder.getInstance().isLogin()) {
            AccountIntruder.getInstance().requestClubAuth(new AccountHandler.RequestClubAuthCookieCallback() {
                @Override
                public void onSuccess(String cookieName, String cookieValue, List<String> domains, long expiredAt) {
                    handleClubAuthCookieSuccess(context, cookieName, cookieValue, domains, expiredAt, callback);
                }

                @Override
                public void onFailure(int errorCode) {
                    // 如果接口返回 token 失效，这里需要刷新 token
                    handleInvalidAccessToken(context, errorCode, callback);
                }
            });
        } else {
            writeCookie(context, callback);
        }
    }

    public static void removeAccountCookie(Context context) {
        if (context == null) {
            return;
        }

        LogUtils.d("KKK removeAccountCookie");
        // Session cookies are removed and synced first. Then the saved account cookie name is
        // overwritten with an empty value on each stored domain.
        CookieSyncManager.createInstance(context);

        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();

        CookieManager.getInstance().setAcceptCookie(true);

        String domains = PreferenceHelper.instance(context).getString("js_web_view_domains", "");
        String cookieName = PreferenceHelper.instance(context).getString("js_web_view_account_cookie_name", "");
        // With no saved domains nothing is overwritten. Otherwise a saved list "a.com,b.com"
        // yields a write of "name=" to both domains.
        if (!TextUtils.isEmpty(domains)) {
            String[] domainArray = domains.split(",");
            for (int i = 0; i < domainArray.length; i++) {
                CookieManager.getInstance().setCookie(domainArray[i], cookieName + "=");
            }
        }
    }

    /**
     * 在需要时刷新Cookie
     */
    public static void refreshClubAuthForNeed(final Context context, String checkKey) {
        LogUtils.d("KKK refreshClubAuthForNeed");
        // Nothing happens when logged out or when the expiry check for checkKey passes; the
        // callback given to the request only logs.
        if (AccountIntruder.getInstance().isLogin()) {

            if (!WebBrowserAccountHelper.instance().checkCookieExpiry(checkKey)) {
                //如果cookie过期，重新请求 clubauth
                LogUtils.d("KKK clubauth invalid");
                requestClubAuth(context, new SimpleCallback() {
                    @Override
                    public void finish() {
                        LogUtils.d("KKK refresh clubAuth when needed finish");
                    }
                });
            }
        }
    }

    public void interceptUrl(final Context activity, final X5HJWebView webView, final String url, final String originalUrl, final OnRefreshTokenListener onRefreshTokenListener, final SimpleCallback callback) {
        // The handler is bound to the context's main looper, so token handling and the later page
        // load run on the UI thread. activity must be non-null here because its looper is read
        // before any null check.
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleOverdueTokenPage(activity, webView, url, originalUrl, onRefreshTokenListener, callback);
            }
        });
    }


    private static void handleOverdueTokenPage(final Context context, final X5HJWebView webView, final String url, final String originalUrl, final OnRefreshTokenListener onRefreshTokenListener, final SimpleCallback callback) {
        // Null arguments make this a no-op, and so does any URL that does not contain the
        // invalid-token error address.
        if (context == null || webView == null || url == null) {
            return;
        }
        if (url.contains(INVALID_TOKEN_ERROR_URL)) {
            String[] parts = url.split("returnurl=");
            final String finalReturnUrl = parts.length > 1 ? parts[1] : "";
            AccountIntruder.getInstance().refreshToken(new AccountHandler.Callback() {
                @Override
                public void onSuccess() {
                    // The listener is told the refresh is done before the new cookies are written.
                    // The page is reloaded only once handleWebAccountInfoCookie finishes, so the
                    // request carries the new cookie.
                    if (onRefreshTokenListener != null) {
                        onRefreshTokenListener.onComplete();
                    }
                    handleWebAccountInfoCookie(context, new SimpleCallback() {
                        @Override
                        public void finish() {
                            if (callback != null) {
                                callback.finish();
                            }
                            // 令牌刷新成功后加载详情页
                            X5WebViewUtils.loadUrlWithHeaders(context, webView, TextUtils.isEmpty(finalReturnUrl) ? originalUrl : finalReturnUrl);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // token 失效时，需要重新登录
                    ToastUtils.show(context, context.getString(com.quavivik.x5browser.R.string.vaild_token_to_login));
                    // After a failed refresh the login page is opened, cookies are rewritten for
                    // the current login state, the account cookie is cleared and the listener is
                    // notified.
                    AccountIntruder.getInstance().closeTrial();
                    AccountIntruder.getInstance().startLoginActivity(context);
                    handleWebAccountInfoCookie(context, callback);
                    removeAccountCookie(context);
                    if (onRefreshTokenListener != null) {
                        onRefreshTokenListener.onComplete();
                    }
                }
            });
        }
    }

    /**
     * 增加外部自定义Cookie
     */
    private static void addExternalCookie(String domain) {
        // Host-supplied cookies come from the SDK-wide callback. An empty domain, a missing
        // callback or an empty map all make this a no-op.
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        BaseHJWebBrowserSDK.AddExternalCookieCallback addExternalCookieCallback = X5HJWebBrowserSDK.getInstance().getAddExternalCookieCallback();
        if (addExternalCookieCallback == null) {
            return;
        }

        HashMap<String, String> externalCookieMap = addExternalCookieCallback.getExternalCookie();
        if (externalCookieMap == null || externalCookieMap.size() == 0) {
            return;
        }

        Set<String> keys = externalCookieMap.keySet();
        // Entries with an empty key or value are skipped; each remaining pair is written on the
        // domain as "key=value".
        for (String key : keys) {
            String value = externalCookieMap.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                CookieManager.getInstance().setCookie(domain, key + "=" + value);
            }
        }
    }

}
