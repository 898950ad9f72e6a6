/*
 * Fragment extensions for typed view lookup and drawable retrieval.
 */
package com.quavivik.ralnotor.kotlin.extension

import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

/**
 * Fragment相关的拓展函数
 */
inline fun <reified T : View> Fragment.findView(id: Int): T? {
    // Returns null when the fragment has no view, before onCreateView or after the view is
    // destroyed.
    return view?.findViewById(id)
}

fun Fragment.getResDrawable(@DrawableRes resId: Int): Drawable {
    // resources needs the fragment attached to a context, otherwise it throws
    // IllegalStateException; no theme is applied.
    return resources.getDrawable(resId, null)
}
