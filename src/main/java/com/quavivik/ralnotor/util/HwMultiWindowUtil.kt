/*
 * Top-level helpers that detect a HUAWEI tablet and, on one, whether the activity's configuration
 * marks a HUAWEI multi-window mode; others read the current orientation and display size.
 * isInHwMultiWindow runs the tablet test first, so on other devices it returns false without
 * reading the configuration.
 */
package com.quavivik.ralnotor.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager

/**
 * 判断是否是华为的rom
 */
private fun isHuaweiRom(): Boolean {
    return Build.MANUFACTURER.contains("HUAWEI")
}

private fun isTabletDevice(context: Context): Boolean {
    // A large or xlarge screen size class passes, e.g. LARGE counts as a tablet while NORMAL does
    // not.
    return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
private fun isTablet(context: Context): Boolean {
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // A device whose phone type is none is treated as a tablet.
    return tm.phoneType == TelephonyManager.PHONE_TYPE_NONE
}

fun isHwTablet(context: Context): Boolean {
    return when {
        isHuaweiRom() -> isTablet(context) || isTabletDevice(context)
        else -> false
    }
}
/**
 * 判断是否是分屏模式
 */
fun Activity.isInHwMultiWindow(): Boolean {
    //是华为平板
    if (isHwTablet(this).not()) {
        return false
    }

    val config = resources.configuration.toString()
    // Depends on HUAWEI-specific markers appearing in the text of Configuration.toString().
    return config.contains("hwMultiwindow-magic") || config.contains("hw-magic-windows")
}

fun Activity.getHwMultiWindowOrientation(): Int {
    return resources.configuration.orientation
}

/**
 * 获取小屏尺寸
 * @return w, h
 */
fun Activity.getHwMultiWindowSize(): Array<Int> {
    val metrics = resources.displayMetrics
    // Width first, then height, in pixels from this activity's current resources.
    return arrayOf(metrics.widthPixels, metrics.heightPixels)
}
