/*
 * Shortens findViewById for activities and views. fView returns a plain View, while findView casts
 * the result to the requested type and fails when the found view does not match that type.
 */
package com.quavivik.ralnotor.discover.core.common.extension

import android.app.Activity
import android.view.View

/**
 *@description View methods
 */
fun Activity.fView(res: Int): View {
    return this.findViewById(res)
}

fun View.fView(res: Int): View {
    return this.findViewById(res)
}

inline fun <reified T : View> Activity.findView(res: Int): T {
    return this.findViewById<View>(res) as T
}

inline fun <reified T : View> View.findView(res: Int): T {
    return this.findViewById<View>(res) as T
}
