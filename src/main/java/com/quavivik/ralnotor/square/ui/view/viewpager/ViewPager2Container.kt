/*
 * Wraps a ViewPager2 that is its first child and decides, during each touch gesture, whether
 * ancestor views may intercept touches. dispatchTouchEvent records the down position, sums the
 * absolute horizontal and vertical travel on each move, and updates the mIsBeingDragged flag,
 * which persists across gestures. The three page helpers read the child's adapter and current
 * item. Every event first blocks parent interception, so any release to the parent happens later
 * in the same event, before the event is passed on to the normal FrameLayout dispatch.
 */
package com.quavivik.ralnotor.square.ui.view.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

class ViewPager2Container : FrameLayout {
    private var xDistance: Float = 0.toFloat()
    private var yDistance: Float = 0.toFloat()
    private var xLast: Float = 0.toFloat()
    private var yLast: Float = 0.toFloat()
    /**
     * Signed horizontal offset from the down point, where a positive value means the finger moved
     * right.
     */
    private var xDistanceNoneAbs:Float = 0.toFloat()
    private var downX = 0f
    // 滑动状态
    private var mIsBeingDragged = true


    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}

    /**
     * 是否存在Vp2
     */
    private fun pageExist(): Boolean {
        val currentChild: View? = getChildAt(0)
        return currentChild is ViewPager2 && currentChild.adapter != null
    }

    /**
     * 当前页码
     */
    private fun currentPage(): Int {
        val currentChild: View? = getChildAt(0)
        return if (currentChild is ViewPager2) {
            currentChild.currentItem
        } else -1
    }

    /**
     * 页数
     */
    private fun pageSize(): Int {
        val currentChild: View? = getChildAt(0)
        return if (currentChild is ViewPager2) {
            currentChild.adapter!!.itemCount
        } else -1
    }

    // 重写的时候需要注意上下父类的关系
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                yDistance = 0f
                xDistance = yDistance
                downX = ev.x
                xLast = ev.x
                yLast = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y
                xDistanceNoneAbs = curX - downX
                xDistance += Math.abs(curX - xLast)
                yDistance += Math.abs(curY - yLast)
                val temp = yDistance
                xLast = curX
                yLast = curY

                if (!mIsBeingDragged) {
                    // Vertical travel must stay below 80% of horizontal travel. With 50 px
                    // horizontal, 30 px vertical keeps the gesture (30 < 40), while 45 px hands it
                    // to the parent.
                    if (temp < xDistance * 0.8) {
                        mIsBeingDragged = true
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        mIsBeingDragged = false
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else if (pageExist()) {
                    // At the first page a rightward drag, or at the last page a leftward drag,
                    // goes to the parent. The flag then stays false, so later moves are judged by
                    // the ratio test.
                    if (currentPage() == 0 && xDistanceNoneAbs > 0f) {
                        mIsBeingDragged = false
                        // 右滑到第0页的时候交给父控件处理
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else if (currentPage() == pageSize() - 1 && xDistanceNoneAbs < 0f) {
                        mIsBeingDragged = false;
                        // 左滑到最后一页的时候交给父控件处理
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Ending on false makes the next gesture start in the ratio-test branch, since
            // ACTION_DOWN does not reset the flag.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> mIsBeingDragged = false
        }
        return super.dispatchTouchEvent(ev)
    }
}
