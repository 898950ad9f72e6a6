/*
 * Sets the class loader on a restored state Bundle and on each nested Bundle stored under the
 * lifecycle saved-state registry key, so their values can be read back; it acts only on API 28 or
 * 29 and when a bundle is passed.
 */
package com.quavivik.ralnotor.uikit.utils

import android.content.Context
import android.os.Build
import android.os.Bundle

object FragmentFixer {
    /**
     * True only when the device runs API level 28 or 29.
     */
    private fun checkCondition(context: Context): Boolean {
        return android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.P
    }

    fun stateFix(context: Context, savedInstanceState: Bundle?) {
        if (savedInstanceState == null || !checkCondition(context)) {
            return
        }
        savedInstanceState.classLoader = context.javaClass.classLoader
        // If this nested registry Bundle is absent, only the outer bundle's class loader is
        // changed.
        val bundle = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
        bundle?.keySet()?.forEach {
            val b = bundle[it]
            if (b is Bundle) {
                b.classLoader = context.javaClass.classLoader
            }
        }
    }
}
