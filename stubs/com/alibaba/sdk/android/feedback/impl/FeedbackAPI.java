/*
 * Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback, which no registry
 * serves, and whose feedback service can't be had): only the members the program calls. There is
 * no feedback service: the settings change nothing, opening the page opens a plain page that says
 * so (FeedbackActivity) and sends nothing (the "nothing sent" callback runs), there is no feedback
 * fragment, and the unread count is answered with an error.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

import java.util.concurrent.Callable;

public final class FeedbackAPI {

    /** The code of the unread-count error: the feedback service is not available. */
    public static final int ERROR_NO_SERVICE = -1;

    /** The activity of the feedback page while it is shown. */
    public static Activity activity;

    private static Application sApplication;

    private FeedbackAPI() {
    }

    public static void init(Application application, String appKey, String appSecret) {
        sApplication = application;
    }

    public static void setPermissionInterrupt(String permission, IPermissionRequestInterrupt interrupt) {
    }

    public static void setAppExtInfo(JSONObject info) {
    }

    public static void setHistoryTextSize(int textSize) {
    }

    public static void setBackIcon(int resId) {
    }

    public static void setTranslucent(boolean translucent) {
    }

    public static void setDefaultUserContactInfo(String contactInfo) {
    }

    public static void setTitleBarHeight(int height) {
    }

    /** Opens the feedback page (after init). */
    public static void openFeedbackActivity() {
        if (sApplication != null) {
            sApplication.startActivity(new Intent(sApplication, FeedbackActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens the feedback page; nothing can be sent from it, so the second callback runs. */
    public static void openFeedbackActivity(Callable<?> onDataSent, Callable<?> onNothingSent) {
        openFeedbackActivity();
        if (onNothingSent != null) {
            try {
                onNothingSent.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Fragment getFeedbackFragment() {
        return null;
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_SERVICE, "feedback service not available");
        }
    }
}
