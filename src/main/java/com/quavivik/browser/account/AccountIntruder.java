package com.quavivik.browser.account;

import android.content.Context;

/**
 * Hands the browser's account questions to the app's AccountHandler. Until the app sets one, no
 * one is signed in: no token, no login page, and refreshing or asking for the club cookie fails.
 */
public class AccountIntruder implements AccountHandler {

    private static final AccountIntruder INSTANCE = new AccountIntruder();

    private static final int NO_HANDLER = -1;

    private AccountHandler mAccountHandler;

    public static AccountIntruder getInstance() {
        return INSTANCE;
    }

    public void setAccountHandler(AccountHandler accountHandler) {
        mAccountHandler = accountHandler;
    }

    @Override
    public boolean isLogin() {
        return mAccountHandler != null && mAccountHandler.isLogin();
    }

    @Override
    public String getUserToken() {
        return mAccountHandler == null ? "" : mAccountHandler.getUserToken();
    }

    @Override
    public String getRefreshToken() {
        return mAccountHandler == null ? "" : mAccountHandler.getRefreshToken();
    }

    @Override
    public void startLoginActivity(Context context) {
        if (mAccountHandler != null) {
            mAccountHandler.startLoginActivity(context);
        }
    }

    @Override
    public void refreshToken(Callback callback) {
        if (mAccountHandler != null) {
            mAccountHandler.refreshToken(callback);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void closeTrial() {
        if (mAccountHandler != null) {
            mAccountHandler.closeTrial();
        }
    }

    @Override
    public void requestClubAuth(RequestClubAuthCallback callback) {
        if (mAccountHandler != null) {
            mAccountHandler.requestClubAuth(callback);
        } else if (callback != null) {
            callback.onFailure(NO_HANDLER);
        }
    }

    @Override
    public void requestClubAuth(RequestClubAuthCookieCallback callback) {
        if (mAccountHandler != null) {
            mAccountHandler.requestClubAuth(callback);
        } else if (callback != null) {
            callback.onFailure(NO_HANDLER);
        }
    }

    @Override
    public int getInvalidAccessTokenCode() {
        return mAccountHandler == null ? NO_HANDLER : mAccountHandler.getInvalidAccessTokenCode();
    }
}
