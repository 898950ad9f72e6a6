package com.quavivik.ralnotor.live.flow.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.quavivik.ralnotor.live.R

/**
 * The overlay permission that the live flow window needs from Android M on.
 */
object FlowPermissionManager {

    fun isOverAndroidM(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun checkPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * True when the window may show now. Otherwise, unless ignoreDialog, asks the user to allow it
     * in the system settings, and the window shows the next time.
     */
    fun applyFloatWindow(activity: Activity?, ignoreDialog: Boolean): Boolean {
        if (activity == null) {
            return false
        }
        if (checkPermission(activity)) {
            return true
        }
        if (!ignoreDialog && !activity.isFinishing) {
            AlertDialog.Builder(activity)
                    .setMessage(R.string.cc_live_flow_permission_tip)
                    .setNegativeButton(R.string.cc_live_flow_permission_cancel, null)
                    .setPositiveButton(R.string.cc_live_flow_permission_open) { _, _ ->
                        activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.packageName)))
                    }
                    .show()
        }
        return false
    }
}
