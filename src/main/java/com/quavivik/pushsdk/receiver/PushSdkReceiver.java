package com.quavivik.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's receiver of the push service's broadcasts (com.quavivik.pushsdk.receive.REGISTER_ID,
 * MESSAGE_RECEIVE, SET_SUCCESS, OPENED; registered with PushSdkProvider.registerPushSdkReceiver).
 * The service names its app in "package_name": another app's broadcasts are not handed on.
 */
public abstract class PushSdkReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context.getPackageName().equals(intent.getStringExtra("package_name"))) {
            onSdkReceive(context, intent);
        }
    }

    public abstract void onSdkReceive(Context context, Intent intent);
}
