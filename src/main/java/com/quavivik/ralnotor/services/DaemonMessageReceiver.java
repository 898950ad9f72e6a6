/*
 * Broadcast receiver that does nothing for any intent it receives, whatever its action.
 */
package com.quavivik.ralnotor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DaemonMessageReceiver extends BroadcastReceiver {
    private final String ACTION_COURSE_REMIND = "course_remind";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
