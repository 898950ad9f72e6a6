// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: QQ sign-in and
// share. Here no QQ client is installed: nothing is sent, and a call answers as without QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The QQ API of one app id.
 */
public class Tencent {

    /** The code of a call that needs the QQ client. */
    public static final int ERROR_NO_CLIENT = -6;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return mAppId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        noClient(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        noClient(listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        noClient(listener);
        return ERROR_NO_CLIENT;
    }

    /**
     * Hands QQ's sign-in answer, which comes back in an activity result, to the listener; without
     * QQ there is none.
     */
    public boolean handleLoginData(Intent data, IUiListener listener) {
        return false;
    }

    private static void noClient(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_CLIENT, "QQ is not installed", null));
        }
    }
}
