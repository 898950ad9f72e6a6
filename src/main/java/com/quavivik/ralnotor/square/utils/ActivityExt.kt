/*
 * Shows an explanatory banner over the current screen while a runtime permission request runs,
 * then removes it and calls the caller's success or denial lambda. The banner is a gray TextView
 * added straight to the window's decor view, and both listener callbacks take it down before
 * handing control back.
 */
package com.quavivik.ralnotor.square.utils

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.permissiondispatcher.CheckPermission
import com.quavivik.permissiondispatcher.PermissionItem
import com.quavivik.permissiondispatcher.PermissionListener

fun Activity.checkPermissionAlert(alertText: String, permissions: List<String>, permissionSuccess: () -> Unit, permissionDenied: () -> Unit = {}) {
    // The cast assumes the decor view is a FrameLayout; any other type throws ClassCastException
    // before the banner is added or the request starts.
    val decorView = window.decorView as FrameLayout
    val dip2px = DensityUtil.dip2px(this, 16f)
    val view = TextView(this).also {
        it.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            // The top margin is twice the converted value and the side margins once, so the banner
            // sits lower than it is inset.
            it.topMargin = dip2px * 2
            it.marginStart = dip2px
            it.marginEnd = dip2px
        }
        it.setPadding(dip2px, dip2px, dip2px, dip2px)
        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        it.text = alertText
        it.setBackgroundColor(Color.LTGRAY)
        it.setTextColor(Color.BLACK)
    }
    decorView.addView(view)
    view.visibility = View.VISIBLE
    CheckPermission.instance(this).check(PermissionItem(*permissions.toTypedArray()).needGotoSetting(true), object : PermissionListener {
        override fun permissionGranted() {
            decorView.removeView(view)
            permissionSuccess.invoke()
        }

        override fun permissionDenied() {
            decorView.removeView(view)
            permissionDenied.invoke()
        }
    })
}
