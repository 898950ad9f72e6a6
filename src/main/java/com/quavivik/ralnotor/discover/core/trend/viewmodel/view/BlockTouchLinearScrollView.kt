/*
 * Extends Tangram's LinearScrollView with a per-cell background and with touch handling shared
 * with its parent. On bind, a colour resource ID in background takes priority over a drawable
 * resource ID in bgDrawable, and if neither is set the current background stays. During a gesture,
 * the down position is stored in xDown and yDown. Each move then compares the total distance from
 * that point to decide whether the parent may intercept.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.view.LinearScrollView

import kotlin.math.abs

open class BlockTouchLinearScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearScrollView(context, attrs, defStyleAttr) {

    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept across calls because each later move is
     * measured from them.
     */
    private var xDown = 0f
    private var yDown = 0f

    override fun postBindView(cell: BaseCell<*>?) {
        super.postBindView(cell)
        if (cell == null) {
            return
        }
        if (cell.hasParam("background")) {
            setBackgroundColor(resources.getColor(cell.optIntParam("background")))
        } else if (cell.hasParam("bgDrawable")) {
            setBackgroundResource(cell.optIntParam("bgDrawable"))
        }
    }

    // Keeps mostly horizontal drags away from the parent, lets vertical ones through
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                xDown = ev.rawX
                yDown = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val xDiff = ev.rawX - xDown
                val yDiff = ev.rawY - yDown
                val xDistance = abs(xDiff).toInt()
                val yDistance = abs(yDiff).toInt()
                // Ties go to this view: a drag of 10 px across and 10 px down blocks the parent,
                // while 5 px across and 12 px down lets it take over.
                if (xDistance >= yDistance) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // This view never intercepts, so events keep flowing to its children whichever way the
        // parent was told.
        return false
    }

}
