package com.quavivik.ralnotor.emoticon.core.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/**
 * Tells flings in the four directions from the touch events handed to onTouch: a fling that
 * travels at least [SWIPE_DISTANCE] pixels, fast enough, mostly along one axis.
 */
open class OnSwipeTouchListener(context: Context) {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null) return false
            val dx = e2.x - e1.x
            val dy = e2.y - e1.y
            if (abs(dx) > abs(dy)) {
                if (abs(dx) < SWIPE_DISTANCE || abs(velocityX) < SWIPE_VELOCITY) return false
                if (dx > 0) onSwipeRight() else onSwipeLeft()
            } else {
                if (abs(dy) < SWIPE_DISTANCE || abs(velocityY) < SWIPE_VELOCITY) return false
                if (dy > 0) onSwipeBottom() else onSwipeTop()
            }
            return true
        }
    })

    /** Feeds one touch event; true when it ended a swipe. */
    fun onTouch(event: MotionEvent?): Boolean = event != null && gestureDetector.onTouchEvent(event)

    open fun onSwipeLeft() {}

    open fun onSwipeRight() {}

    open fun onSwipeTop() {}

    open fun onSwipeBottom() {}

    companion object {
        const val SWIPE_DISTANCE = 100
        const val SWIPE_VELOCITY = 100
    }
}
