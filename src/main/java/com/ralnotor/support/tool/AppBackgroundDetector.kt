/*
 * Counts activities that are started but not yet stopped, using lifecycle callbacks, and treats
 * the app as in the background when that count is zero or below. The enable flag records only
 * whether detection was switched on. Counting happens whenever the object is registered.
 */
package com.ralnotor.support.tool

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal object AppBackgroundDetector : Application.ActivityLifecycleCallbacks {
    private var count = 0
    var enable = false

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {
        synchronized(this) {
            ++count
        }
    }

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {
        synchronized(this) {
            --count
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {

    }

    fun reset() {
        synchronized(this) {
            count = 0
            enable = false
        }
    }

    /**
     * The check is done under the same lock as the counters, so it never sees a half-finished
     * update.
     */
    fun isBackground() = synchronized(this) {
        count <= 0
    }

    fun enable(enable: Boolean) {
        synchronized(this) {
            this.enable = enable
        }
    }
}
