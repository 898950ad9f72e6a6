/*
 * A RecyclerView that decides for itself whether to take a touch gesture, so a drag across its
 * scroll direction can reach an enclosing view. It records where the tracked pointer lands on down
 * and pointer-down events. On later move events it compares the offset from that point with a
 * touch slop and with the layout manager's scroll axes. The slop is set in the constructor and
 * kept in step with the base class whenever setScrollingTouchSlop is called.
 */
package com.quavivik.ralnotor.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.core.view.MotionEventCompat
import androidx.core.view.ViewConfigurationCompat
import androidx.recyclerview.widget.RecyclerView

class HorizontalRecyclerView : RecyclerView {

    /**
     * Marker value for scrollPointerId before any down event has been seen.
     */
    private val INVALID_POINTER = -1

    /**
     * Id of the pointer whose movement decides interception; each down or pointer-down replaces
     * it, so the newest finger wins.
     */
    private var scrollPointerId = INVALID_POINTER

    /**
     * Distance in pixels a move must exceed along an axis before interception is considered.
     */
    private var touchSlop: Int = 0

    private var initialTouchY: Int = 0

    private var initialTouchX: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    /**
     * Keeps the local slop matching the mode given to the base class; unknown constants leave the
     * current value unchanged.
     */
    override fun setScrollingTouchSlop(slopConstant: Int) {
        super.setScrollingTouchSlop(slopConstant)
        val vc = ViewConfiguration.get(getContext())
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> touchSlop = vc.scaledTouchSlop
            TOUCH_SLOP_PAGING -> touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc)
            else -> {
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        if (e == null) {
            return false
        }
        val action = MotionEventCompat.getActionMasked(e)
        val actionIndex = MotionEventCompat.getActionIndex(e)

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                scrollPointerId = MotionEventCompat.getPointerId(e, 0)
                initialTouchX = Math.round(e.x + 0.5f)
                initialTouchY = Math.round(e.y + 0.5f)
                return super.onInterceptTouchEvent(e)
            }

            // A new finger takes over tracking, and measurement restarts from where it landed.
            MotionEventCompat.ACTION_POINTER_DOWN -> {
                scrollPointerId = MotionEventCompat.getPointerId(e, actionIndex)
                initialTouchX = Math.round(MotionEventCompat.getX(e, actionIndex) + 0.5f)
                initialTouchY = Math.round(MotionEventCompat.getY(e, actionIndex) + 0.5f)
                return super.onInterceptTouchEvent(e)
            }

            MotionEvent.ACTION_MOVE -> {

                val index = MotionEventCompat.findPointerIndex(e, scrollPointerId)
                // The tracked pointer is not in this event, so the gesture is left to children.
                if (index < 0) {
                    return false
                }

                val x = Math.round(MotionEventCompat.getX(e, index) + 0.5f)
                val y = Math.round(MotionEventCompat.getY(e, index) + 0.5f)
                // The decision is made only while not yet dragging; once dragging, the event falls
                // through to the base class.
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    val dx = x - initialTouchX
                    val dy = y - initialTouchY
                    var startScroll = false
                    // Example with a horizontal-only layout manager and touchSlop 8: dx=30 and
                    // dy=10 gives true, but dx=20 and dy=30 gives false, so the vertical drag is
                    // not intercepted.
                    if (layoutManager != null && layoutManager!!.canScrollHorizontally()
                            && Math.abs(dx) > touchSlop) {
                        startScroll = layoutManager!!.canScrollVertically() || Math.abs(dx) > Math.abs(dy)
                    }
                    if (layoutManager != null && layoutManager!!.canScrollVertically()
                            && Math.abs(dy) > touchSlop) {
                        startScroll = startScroll || layoutManager!!.canScrollHorizontally() || Math.abs(dy) > Math.abs(dx)
                    }
                    // The base class is still asked, so interception needs both this axis check
                    // and the base class's own result.
                    return startScroll && super.onInterceptTouchEvent(e)
                }
            }
            else -> {}
        }

        return super.onInterceptTouchEvent(e)
    }


}
