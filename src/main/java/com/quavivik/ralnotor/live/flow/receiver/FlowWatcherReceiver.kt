package com.quavivik.ralnotor.live.flow.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quavivik.common.util.LogUtils

/**
 * Registered while the live flow window shows: notes when the system dialogs close because the
 * user left the app (home or recent apps key); the window stays over the other apps.
 */
class FlowWatcherReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action) {
            LogUtils.i(TAG, "system dialogs closed, reason: ${intent.getStringExtra(EXTRA_REASON)}")
        }
    }

    companion object {
        private const val TAG = "FlowWatcherReceiver"
        private const val EXTRA_REASON = "reason"
    }
}
