/*
 * Receives login page events: page start and finish, a hook before finishing, and a successful
 * pass login that the receiver answers through OnCCConnectCallback with connect success or
 * failure.
 */
package com.quavivik.ralnotor.account.pass;

public interface OnPassLoginCallback {

    void onPageStart();

    void onPageFinish();

    void onBeforePageFinish(OnBeforePageFinishCallback callback);

    void onPassLoginSuccess(PassUserInfo user, OnCCConnectCallback callback);

    interface OnBeforePageFinishCallback {
        void onFinish();
    }

    interface OnCCConnectCallback {
        void onConnectSuccess(int userId, String sid, String accessToken, String accessKey, String vccKey);
        void onConnectFailed(int code, String msg);
    }
}
