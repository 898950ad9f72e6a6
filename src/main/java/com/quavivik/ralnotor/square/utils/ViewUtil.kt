package com.quavivik.ralnotor.square.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView

/** Small view helpers of the square pages. */
object ViewUtil {

    /** Makes a small view answer touches up to dp (a number as text) beyond each of its edges. */
    @JvmStatic
    fun expandTouchArea(view: View?, dp: String) {
        view ?: return
        val parent = view.parent as? View ?: return
        val extra = DisplayUtil.dp2px(dp.toFloatOrNull() ?: 0f)
        parent.post {
            val bounds = Rect()
            view.getHitRect(bounds)
            bounds.inset(-extra, -extra)
            parent.touchDelegate = TouchDelegate(bounds, view)
        }
    }

    /** Removes a text's compound drawables. */
    @JvmStatic
    fun clearDrawable(textView: TextView?) {
        textView?.setCompoundDrawables(null, null, null, null)
    }
}
