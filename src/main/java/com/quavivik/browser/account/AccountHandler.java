package com.quavivik.browser.account;

import android.content.Context;

import java.util.List;

/**
 * The host app's account, as the browser needs it: who is signed in, their tokens, the login page,
 * and the club cookie that signed-in pages read. The app sets its own through AccountIntruder.
 */
public interface AccountHandler {

    boolean isLogin();

    String getUserToken();

    String getRefreshToken();

    void startLoginActivity(Context context);

    void refreshToken(Callback callback);

    void closeTrial();

    void requestClubAuth(RequestClubAuthCallback callback);

    void requestClubAuth(RequestClubAuthCookieCallback callback);

    /**
     * The status that the app's API gives for an access token that is no longer valid.
     */
    int getInvalidAccessTokenCode();

    interface Callback {
        void onSuccess();

        void onFailure();
    }

    interface RequestClubAuthCallback {
        void onSuccess(String cookieName, String cookieValue, List<String> domains);

        void onFailure(int errorCode);
    }

    interface RequestClubAuthCookieCallback {
        void onSuccess(String cookieName, String cookieValue, List<String> domains, long expiredAt);

        void onFailure(int errorCode);
    }
}
