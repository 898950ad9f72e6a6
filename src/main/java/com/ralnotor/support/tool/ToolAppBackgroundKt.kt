/*
 * Application extensions that switch background detection on or off and query it, both while
 * locking on the Application.
 */
@file:JvmName("ToolAppBackgroundKt")

package com.ralnotor.support.tool

import android.app.Application

fun Application.enableAppBackgroundDetect(enable: Boolean) {
    synchronized(this) {
        // Unregistering first keeps a repeated enable from registering twice and restarts the
        // count at zero. Activities already started are not counted, so the app reads as in the
        // background until one starts.
        unregisterActivityLifecycleCallbacks(AppBackgroundDetector)
        AppBackgroundDetector.reset()
        if (enable) {
            registerActivityLifecycleCallbacks(AppBackgroundDetector)
            AppBackgroundDetector.enable(true)
        }
    }
}

fun Application.isAppBackground(): Boolean {
    return synchronized(this) {
        // Calling this before detection is enabled throws instead of returning a count that is not
        // being kept.
        if (!AppBackgroundDetector.enable) throw  IllegalStateException("Application need enableAppBackgroundDetect(true)")
        AppBackgroundDetector.isBackground()
    }
}
