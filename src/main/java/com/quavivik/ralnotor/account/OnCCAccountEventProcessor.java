/*
 * Host hooks that present account events, such as kick-outs, general errors, login and logout, and
 * report back when the user finishes.
 */
package com.quavivik.ralnotor.account;

import android.app.Application;

public interface OnCCAccountEventProcessor {
    void onKickoutEvent(Application application, String title, OnKickoutCallback onKickoutCallback);

    /**
     * reason is an int; the callback lets the host either start a new login or cancel.
     */
    void onKickoffEvent(Application application, int reason, OnKickoffCallback onKickoffCallback);

    void onGeneralErrorMsgEvent(Application application, String msg);

    void onKickOffWithReasonEvent(Application application, String errorMsg, String defaultRetryBtn, String title, OnKickOffWithReasonCallback callback);

    void onLoginEvent(Application application, OnLoginCallback callback);

    void onLogoutEvent(Application application, OnLogoutCallback callback);

    interface OnKickoutCallback {
        void onKickoutFinish();
    }

    /**
     * The host calls exactly one of these, depending on the user's choice.
     */
    interface OnKickoffCallback {
        void onRetryLogin();

        void onCancel();
    }

    interface OnKickOffWithReasonCallback {
        void onKickOffWithReasonFinish();
    }

    interface OnLoginCallback {
        void onLoginFinish();
    }

    interface OnLogoutCallback {
        void onLogoutFinish();
    }
}
