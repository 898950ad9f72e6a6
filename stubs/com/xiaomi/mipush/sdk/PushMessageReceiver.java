// Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk, the Xiaomi push channel), which no registry
// serves: a push service is not rebuilt. Here the channel is never used (MiPushClient says MIUI
// push is off), so no message or command result ever comes.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The channel's receiver; the push SDK's MiPushReceiver overrides its message and command-result
 * callbacks.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    /** A message arrived. */
    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    /** A command (register, set-alias, subscribe-topic, ...) was answered. */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
