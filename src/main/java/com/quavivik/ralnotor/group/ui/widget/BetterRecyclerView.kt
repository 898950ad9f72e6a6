/*
 * A RecyclerView that takes over a leftward horizontal swipe once the last item is fully in view,
 * turning the swipe into a drag reported to an OnDragListener. onInterceptTouchEvent claims the
 * gesture on a move past the touch slop. After that, onTouchEvent scrolls the last item by the
 * scaled finger movement and, on release, reports a distance chosen from the release velocity.
 * isBeingDragged, dragTouchX, forbidDrag and velocityTracker carry the gesture between the two
 * methods and are reset when it ends.
 */
package com.quavivik.ralnotor.group.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import androidx.core.view.MotionEventCompat
import androidx.core.view.VelocityTrackerCompat
import androidx.core.view.ViewConfigurationCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnotor.support.tool.Tool
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import kotlin.math.abs
import kotlin.math.roundToInt

open class BetterRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    interface OnDragListener {

        /**
         * Called with each positive scaled step; its return value is not used here.
         */
        fun onDragging(distance: Int): Int

        /**
         * Its result becomes the released distance unless the release is a fling.
         */
        fun onDragReleasing(): Int

        fun onDragReleased(distance: Int)
    }

    private var dragListener: OnDragListener? = null

    fun getDragListener(): OnDragListener? {
        return dragListener
    }

    fun setDragListener(dragListener: OnDragListener?) {
        this.dragListener = dragListener
    }

    private val INVALID_POINTER = -1

    private var velocityTracker: VelocityTracker? = null

    private var scrollPointerId = INVALID_POINTER

    private var initialTouchX = 0

    private var initialTouchY = 0

    private var dragTouchX = 0

    private var touchSlop: Int

    private var horizontalDrag = true

    /**
     * Finger movement is divided by this: a 25 px move left gives a 10 px drag step.
     */
    private val dragRatio = 2.5

    private var isBeingDragged = false

    private val maximumVelocity: Int

    private val flingVelocity: Int

    fun getHorizontalDrag(): Boolean {
        return horizontalDrag
    }

    fun setHorizontalDrag(horizontalDrag: Boolean) {
        this.horizontalDrag = horizontalDrag
    }

    /**
     * Keeps the local touchSlop in step with the constant RecyclerView uses; any other constant
     * leaves it unchanged.
     */
    override fun setScrollingTouchSlop(slopConstant: Int) {
        super.setScrollingTouchSlop(slopConstant)
        val vc = ViewConfiguration.get(context)
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> touchSlop = vc.scaledTouchSlop
            TOUCH_SLOP_PAGING -> touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc)
        }
    }

    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
        maximumVelocity = vc.scaledMaximumFlingVelocity
        flingVelocity = vc.scaledMinimumFlingVelocity
    }

    /**
     * Needs both the last item fully shown and the horizontalDrag switch on.
     */
    private fun canHorizontalDrag(): Boolean {
        return isLastItemVisible() && horizontalDrag
    }

    private fun getLastVisiblePosition(): Int {
        val toIndex = childCount - 1
        val child = getChildAt(toIndex)
        // Uses the last child in layout order; with no children it returns NO_POSITION.
        return if (child != null) getChildAdapterPosition(child) else RecyclerView.NO_POSITION
    }

    private fun isLastItemVisible(): Boolean {
        val adapter = adapter
        // An absent or empty adapter counts as "last item visible".
        if ((adapter == null) || (adapter.itemCount == 0)) {
            return true
        }

        val lastVisibilePos = getLastVisiblePosition()
        // If items exist but no child is laid out yet, NO_POSITION (-1) is below itemCount - 1 for
        // itemCount 1 or more, so this returns false before getChildAt is reached.
        if (lastVisibilePos < checkNotNull(adapter).itemCount - 1) {
            return false
        }

        val child = getChildAt(childCount - 1)

        return if (child.bottom > bottom) { // only check bottom offset
            false
        } else true
    }

    /**
     * Set when the horizontal slop is crossed with a rightward movement; it blocks the drag for
     * the rest of that gesture until up or cancel.
     */
    private var forbidDrag = false

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        if (e == null) {
            return false
        }

        val action: Int = MotionEventCompat.getActionMasked(e)
        val actionIndex: Int = MotionEventCompat.getActionIndex(e)
        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                scrollPointerId = MotionEventCompat.getPointerId(e, 0)
                initialTouchX = (e.x + 0.5f).roundToInt()
                initialTouchY = (e.y + 0.5f).roundToInt()
                super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A newly added finger becomes the tracked pointer, and the start point moves to
                // it.
                scrollPointerId = MotionEventCompat.getPointerId(e, actionIndex)
                initialTouchX = (MotionEventCompat.getX(e, actionIndex) + 0.5f).roundToInt()
                initialTouchY = (MotionEventCompat.getY(e, actionIndex) + 0.5f).roundToInt()
                super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                LogUtils.d("BetterRecyclerView", "onInterceptTouchEvent-ACTION_UP")
                // Lets parents intercept again and clears the drag flags ahead of the next
                // gesture.
                requestDisallowInterceptTouchEvent(false)
                isBeingDragged = false
                forbidDrag = false
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val index = MotionEventCompat.findPointerIndex(e, scrollPointerId)
                // The tracked pointer is no longer in this event, so nothing is intercepted.
                if (index < 0) {
                    return false
                }

                val x: Int = (MotionEventCompat.getX(e, index) + 0.5f).roundToInt()
                val y: Int = (MotionEventCompat.getY(e, index) + 0.5f).roundToInt()

                // The axis decision only happens before RecyclerView has started its own scroll.
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    var startScroll = false
                    val dx = x - initialTouchX
                    val dy = y - initialTouchY

                    // Horizontal wins when the layout manager scrolls horizontally, |dx| exceeds
                    // the slop, and the layout manager also scrolls vertically or dx dominates dy.
                    if (layoutManager != null && (layoutManager?.canScrollHorizontally() == true) && (abs(dx) > touchSlop) && ((layoutManager?.canScrollVertically() == true) || (abs(dx) > abs(dy)))) {
                        startScroll = true

                        if (dx > 0) {
                            forbidDrag = true
                        }

                        if (canHorizontalDrag() && !forbidDrag) {
                            if (velocityTracker == null) {
                                velocityTracker = VelocityTracker.obtain()
                            }
                            velocityTracker?.addMovement(e)

                            // Stops parents from taking the gesture; returning true routes the
                            // following events to onTouchEvent.
                            requestDisallowInterceptTouchEvent(true)
                            dragTouchX = x
                            isBeingDragged = true

                            return true
                        }
                    }
                    if ((layoutManager?.canScrollVertically() == true) && (abs(dy) > touchSlop) && ((layoutManager?.canScrollHorizontally() == true) || (abs(dy) > abs(dx)))) {
                        startScroll = true
                    }

                    // super is only allowed to intercept once the slop is crossed on a scrollable
                    // axis.
                    return startScroll && super.onInterceptTouchEvent(e)
                }
                super.onInterceptTouchEvent(e)
            }
            else -> super.onInterceptTouchEvent(e)
        }
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        val action: Int = MotionEventCompat.getActionMasked(e)
        return when (action) {
            MotionEvent.ACTION_MOVE -> {
                if (isBeingDragged) {
                    velocityTracker?.addMovement(e)
                    val x = e?.x?.toInt() ?: 0
                    // Positive only for leftward movement. dragTouchX advances only when a step is
                    // consumed, so small moves add up: 2 px gives 0, and 4 px from the same origin
                    // gives 1.
                    val dx = ((dragTouchX - x) / dragRatio).toInt()
                    if (dx > 0) {
                        dragListener?.onDragging(dx)
                        dragTouchX = x
                        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(((adapter?.itemCount ?: 0) - 1).coerceAtLeast(0), dx)
                    }
                    true
                } else {
                    super.onTouchEvent(e)
                }
            }
            // Lifting any finger ends the drag.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                forbidDrag = false
                if (isBeingDragged) {
                    velocityTracker?.let {
                        it.addMovement(e)
                        // Velocity is in pixels per second, capped at the system maximum fling
                        // velocity.
                        it.computeCurrentVelocity(1000, maximumVelocity.toFloat())
                    }
                    val vX = VelocityTrackerCompat.getXVelocity(velocityTracker, scrollPointerId)

                    isBeingDragged = false
                    dragTouchX = 0

                    requestDisallowInterceptTouchEvent(false)
                    var distance = dragListener?.onDragReleasing() ?: 0
                    // A release faster than the minimum fling velocity overrides the listener's
                    // distance with 100 dp in pixels.
                    if (abs(vX) > flingVelocity) {
                        distance = ScreenUtils.dp2px(context, 100f)
                    }
                    // The listener field is read when the delayed block runs, not at release.
                    Tool.runDelay(200L, {
                        dragListener?.onDragReleased(distance)
                    })
                    velocityTracker?.clear()
                    // The tracker is obtained lazily when a drag starts and released here, so each
                    // drag gets a fresh one.
                    velocityTracker?.recycle()
                    velocityTracker = null
                    true
                } else {
                    super.onTouchEvent(e)
                }
            }
            else -> super.onTouchEvent(e)
        }
    }

}
