/*
 * On a manual pause from an Activity context, clears FLAG_SECURE on its window so screen capture
 * is allowed again, then opens EmptyActivity with that activity's requested orientation.
 */
package com.quavivik.ralnotor.content.download.listener

import android.app.Activity
import android.content.Context
import android.view.WindowManager

import com.quavivik.ralnotor.core.activity.EmptyActivity
import com.quavivik.ocs.playv5.listener.OCSManualPauseListener

class OCSCCManualPauseListener : OCSManualPauseListener() {
    override fun onManualClickPause(context: Context?) {
        if (context != null && context is Activity) {
            val activity = context
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            EmptyActivity.startActivity(context, activity.requestedOrientation)
        }
    }
}
