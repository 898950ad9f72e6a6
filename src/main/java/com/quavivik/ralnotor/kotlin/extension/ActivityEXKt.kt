/*
 * Activity extensions that find a view cast to the requested type, either at once or lazily.
 */
package com.quavivik.ralnotor.kotlin.extension

import android.app.Activity
import android.view.View

import androidx.annotation.IdRes

/**
 *
 * Activity相关的拓展函数
 */
inline fun <reified T : View> Activity.findView(id: Int): T {
    return findViewById(id)
}

/**
 * The lookup and cast happen on first read, so a missing view or wrong type fails then.
 */
inline fun <reified T : View> Activity.findViewLazy(@IdRes res: Int) = lazy { findViewById<View>(res) as T }
