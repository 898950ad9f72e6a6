package com.quavivik.ralnotor.square.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A frame that lets its content be pulled past an edge: the content follows the finger, the
 * action view at that edge (a child that is an [ActionPullWatcherView]; its edge is its
 * layout_gravity, right when none) watches the pull, and letting go beyond the action view's size
 * triggers the edge's action. [finishActionRun] puts the content back. [setEnabledEdges] takes the
 * [EDGE_LEFT] | [EDGE_TOP] | [EDGE_RIGHT] | [EDGE_BOTTOM] mask of edges that may be pulled.
 */
open class XyPullLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /** One edge's pull: the edge, its action view, how far the content must go to trigger it. */
    class PullAction(val pullEdge: Int, val actionView: View) {
        val targetTriggerOffset: Int
            get() = if (pullEdge == EDGE_LEFT || pullEdge == EDGE_RIGHT) actionView.width else actionView.height
    }

    interface ActionListener {
        fun onActionTriggered(action: PullAction)
    }

    interface ActionPullWatcherView {
        fun onPull(pullAction: PullAction?, currentTargetOffset: Int)
        fun onActionTriggered()
        fun onActionFinished()
    }

    interface TouchUpdateListener {
        fun onTouchUpdate(ev: MotionEvent?)
    }

    private var actionListener: ActionListener? = null
    private var enabledEdges = EDGE_LEFT or EDGE_TOP or EDGE_RIGHT or EDGE_BOTTOM
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var current: PullAction? = null
    private var offset = 0
    private var running = false

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    fun setEnabledEdges(edges: Int) {
        enabledEdges = edges
    }

    /** Ends a triggered action: the content goes back and the action view is told. */
    fun finishActionRun(action: PullAction) {
        running = false
        (action.actionView as? ActionPullWatcherView)?.onActionFinished()
        moveTo(action, 0)
        current = null
    }

    private fun target(): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !is ActionPullWatcherView }

    private fun edgeOf(view: View): Int {
        val gravity = (view.layoutParams as? LayoutParams)?.gravity ?: Gravity.NO_GRAVITY
        return when {
            gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.LEFT -> EDGE_LEFT
            gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.TOP -> EDGE_TOP
            gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM -> EDGE_BOTTOM
            else -> EDGE_RIGHT
        }
    }

    private fun actionFor(edge: Int): PullAction? {
        if (enabledEdges and edge == 0) return null
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ActionPullWatcherView && edgeOf(child) == edge) return PullAction(edge, child)
        }
        return null
    }

    /** The edge a drag of (dx, dy) pulls the content away from: a drag to the left pulls the right edge. */
    private fun edgeOfDrag(dx: Float, dy: Float): Int =
        if (abs(dx) >= abs(dy)) (if (dx < 0) EDGE_RIGHT else EDGE_LEFT) else (if (dy < 0) EDGE_BOTTOM else EDGE_TOP)

    /**
     * A child may ask its parents, this one too, not to intercept (the group feed's picture strip
     * does), so that neither [onInterceptTouchEvent] nor [onTouchEvent] sees its drags: the gesture
     * is watched here as it passes, and a drag past the child's end takes it from the child (which
     * gets a cancel) into the pull.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (current == null && ev.actionMasked == MotionEvent.ACTION_MOVE && startPull(ev)) {
            val cancel = MotionEvent.obtain(ev).apply { action = MotionEvent.ACTION_CANCEL }
            super.dispatchTouchEvent(cancel)
            cancel.recycle()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (running) return true
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                current = null
            }
            MotionEvent.ACTION_MOVE -> return startPull(ev)
        }
        return false
    }

    /** Once the finger has moved past the slop, picks the pulled edge when the content is at its end there. */
    private fun startPull(ev: MotionEvent): Boolean {
        val dx = ev.x - downX
        val dy = ev.y - downY
        if (max(abs(dx), abs(dy)) > touchSlop) {
            val edge = edgeOfDrag(dx, dy)
            val child = target()
            val atEnd = when (edge) {
                EDGE_RIGHT -> child?.canScrollHorizontally(1) == false
                EDGE_LEFT -> child?.canScrollHorizontally(-1) == false
                EDGE_BOTTOM -> child?.canScrollVertically(1) == false
                else -> child?.canScrollVertically(-1) == false
            }
            if (atEnd) current = actionFor(edge)
        }
        return current != null
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (running) return true
        if (current == null) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    // Nothing inside took the touch: keep it, so that a drag can still pull.
                    return enabledEdges != 0 || super.onTouchEvent(ev)
                }
                MotionEvent.ACTION_MOVE -> if (!startPull(ev)) return super.onTouchEvent(ev)
                else -> return super.onTouchEvent(ev)
            }
        }
        val action = current ?: return super.onTouchEvent(ev)
        (action.actionView as? TouchUpdateListener)?.onTouchUpdate(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val pulled = when (action.pullEdge) {
                    EDGE_RIGHT -> downX - ev.x
                    EDGE_LEFT -> ev.x - downX
                    EDGE_BOTTOM -> downY - ev.y
                    else -> ev.y - downY
                }
                moveTo(action, min(max(pulled.toInt(), 0), action.targetTriggerOffset * 2))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (ev.actionMasked == MotionEvent.ACTION_UP && offset >= action.targetTriggerOffset && action.targetTriggerOffset > 0) {
                    running = true
                    moveTo(action, action.targetTriggerOffset)
                    (action.actionView as? ActionPullWatcherView)?.onActionTriggered()
                    val listener = actionListener
                    if (listener != null) listener.onActionTriggered(action) else finishActionRun(action)
                } else {
                    moveTo(action, 0)
                    current = null
                }
            }
        }
        return true
    }

    private fun moveTo(action: PullAction, newOffset: Int) {
        offset = newOffset
        val child = target()
        when (action.pullEdge) {
            EDGE_RIGHT -> child?.translationX = -newOffset.toFloat()
            EDGE_LEFT -> child?.translationX = newOffset.toFloat()
            EDGE_BOTTOM -> child?.translationY = -newOffset.toFloat()
            else -> child?.translationY = newOffset.toFloat()
        }
        (action.actionView as? ActionPullWatcherView)?.onPull(action, newOffset)
    }

    companion object {
        const val EDGE_LEFT = 1
        const val EDGE_TOP = 2
        const val EDGE_RIGHT = 4
        const val EDGE_BOTTOM = 8
    }
}
