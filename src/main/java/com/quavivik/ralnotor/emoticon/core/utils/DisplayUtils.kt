package com.quavivik.ralnotor.emoticon.core.utils

import android.content.Context

/**
 * The emoticon panel's sizes in pixels of the given context's screen.
 */
object DisplayUtils {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun getScreenWidthPixels(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
