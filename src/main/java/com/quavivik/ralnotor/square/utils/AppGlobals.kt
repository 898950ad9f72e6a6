/*
 * Lazily fetches the Application from RunTimeManager and caches it; a null result is not cached,
 * so the next get() asks again.
 */
package com.quavivik.ralnotor.square.utils

import android.app.Application
import com.quavivik.framework.app.RunTimeManager

object AppGlobals {
    private var application: Application? = null

    fun get(): Application? {
        if (application == null) {
            application = RunTimeManager.instance().application
        }
        return application
    }
}
