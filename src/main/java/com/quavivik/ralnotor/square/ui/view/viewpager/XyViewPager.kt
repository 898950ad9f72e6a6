/*
 * ViewPager that decides, per touch gesture, whether ancestors may intercept. It uses the same
 * distance tracking as ViewPager2Container but reads its own currentItem and adapter. Both
 * constructors store the context and then lower the pager's minimum fling velocity by reflection.
 * Each dispatched event first blocks parent interception and may release it later in the same
 * event, before ViewPager handles it.
 */
package com.quavivik.ralnotor.square.ui.view.viewpager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import com.quavivik.ralnotor.square.utils.DisplayUtil

import java.lang.reflect.Field

/**
 * @desc     : 解决ViewPager嵌套横向滚动控件的拦截问题
 *
 */
class XyViewPager : ViewPager {
    private var xDistance: Float = 0.toFloat()
    private var yDistance: Float = 0.toFloat()
    private var xLast: Float = 0.toFloat()
    private var yLast: Float = 0.toFloat()
    /**
     * Assigned in both constructors before fixTouchSlop runs, which reads it.
     */
    private lateinit var mContext:Context
    private var xDistanceNoneAbs:Float = 0.toFloat()
    private var downX = 0f
    // 滑动状态
    private var mIsBeingDragged = true

    constructor(context: Context) : super(context) {
        mContext = context
        fixTouchSlop()
    }

    @SuppressLint("NewApi")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        fixTouchSlop()
    }

    @SuppressLint("PrivateApi")
    private fun fixTouchSlop() {
        // Looks up ViewPager's private mMinimumVelocity. If the name is absent, the error is
        // printed and the method returns without changes.
        var field: Field? = null
        try {
            field = ViewPager::class.java.getDeclaredField("mMinimumVelocity")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        if (field == null) return
        field.isAccessible = true

        try {
            // Writes the int that DisplayUtil.px2dip returns for 10f as this instance's minimum
            // fling velocity.
            field.setInt(this, DisplayUtil.px2dip(mContext, 10f))
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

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
                    // This ratio test uses half the horizontal travel. With 50 px horizontal, the
                    // pager keeps the gesture only while vertical travel stays under 25 px.
                    if (temp < xDistance * 0.5) {
                        mIsBeingDragged = true
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        mIsBeingDragged = false
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    // Unlike the ViewPager2 version, the first-page check needs no adapter, and
                    // the last-page check runs only when an adapter is set.
                    if (currentItem == 0 && xDistanceNoneAbs > 0f) {
                        mIsBeingDragged = false
                        // 右滑到第0页的时候交给父控件处理
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else if (adapter != null && currentItem == adapter!!.count - 1 && xDistanceNoneAbs < 0f) {
                        mIsBeingDragged = false;
                        // 左滑到最后一页的时候交给父控件处理
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> mIsBeingDragged = false
        }
        return super.dispatchTouchEvent(ev)
    }

}
