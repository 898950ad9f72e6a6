package com.quavivik.ralnotor.square.utils

import android.content.res.Resources
import android.view.View

/** The square pages' status bar helpers (the app-wide ones are uikit.utils.StatusBarUtils). */
object StatusBarUtils {

    /** The status bar's height in pixels (0 where the system names none). */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** Lays a page that runs under the status bar out below it: its top padding is the bar's height. */
    @JvmStatic
    fun setImmerseLayout(view: View?) {
        view ?: return
        view.setPadding(view.paddingLeft, getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }
}
