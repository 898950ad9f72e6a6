/*
 * Lets touches pass through to children but steers the parent during a drag. A drag that is mostly
 * horizontal stops the parent from intercepting, and one that is mostly vertical lets it intercept
 * again.
 */
package com.quavivik.ralnotor.discover.core.trend.card.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import kotlin.math.abs

class BlockTouchIconLinearScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IconLinearScrollView(context, attrs, defStyleAttr) {
    private var xDown = 0f
    private var yDown = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates give deltas that are not affected by where this view sits
                // inside its parent.
                xDown = ev.rawX
                yDown = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.rawX
                val y = ev.rawY
                // The deltas are truncated to ints before comparing, and a tie counts as
                // horizontal, so moveX 3.7 and moveY 3.2 both become 3 and the parent stays
                // blocked.
                val moveX = x - xDown
                val moveY = y - yDown
                // Keep horizontal drags for this view, let vertical ones go to the parent
                if (abs(moveX.toInt()) >= abs(moveY.toInt())) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

}
