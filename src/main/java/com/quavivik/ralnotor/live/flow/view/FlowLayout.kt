/*
 * A floating view that lives directly in a WindowManager window and can be dragged. On a drag,
 * each touch rewrites mWmParams and pushes it with updateViewLayout. On release, the gesture is
 * either handled as a click or the window slides back to the x held in mTargetWidth, and that
 * resting point is saved in FlowCache. The touch start point and isMove are shared across the
 * DOWN, MOVE and UP events of one gesture. Subclasses must assign mWmParams before any touch or
 * configuration change, and they provide setClickType and the optional onMoving and onRecovery
 * hooks.
 */
package com.quavivik.ralnotor.live.flow.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.live.flow.FlowCache
import kotlin.math.abs

abstract class FlowLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    protected val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Must be assigned by the subclass before the first touch or configuration change, because
     * reading a lateinit property before assignment throws.
     */
    protected lateinit var mWmParams: WindowManager.LayoutParams

    /**
     * 默认是不是移动
     */
    private var isMove = false

    /**
     * 默认是不是手指点击
     */
    private var isClick = false

    /**
     * 触摸起始点X轴位置
     */
    private var mTouchStartX = 0f

    /**
     * 触摸起始点Y轴位置
     */
    private var mTouchStartY = 0f

    /**
     * 目标X坐标
     */
    private var mTargetWidth = 0

    /**
     * 屏幕高度
     */
    private var mScreenHeight = 0

    /**
     * 屏幕宽度
     */
    private var mScreenWidth = 0

    /**
     * 订制最终的触摸误差
     */
    private val mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop - 2

    private var mMetrics: DisplayMetrics? = null

    /**
     * Screen size is read only once, here, so later rotations reuse these captured numbers. The
     * target x starts as the captured width, the right edge in the starting orientation.
     */
    init {
        mMetrics = DisplayMetrics()
        mMetrics?.let {
            mWindowManager.defaultDisplay?.getMetrics(it)
            mScreenHeight = it.heightPixels
            mScreenWidth = it.widthPixels
            mTargetWidth = mScreenWidth
        }
    }

    /**
     * Bounds are inclusive on all four edges and built from the measured size. For example, a view
     * at (100, 200) measuring 50x40 accepts x from 100 to 150 and y from 200 to 240.
     */
    protected fun isTouchPointInView(view: View, x: Int, y: Int): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return if (x in left..right && y >= top && y <= bottom) {
            true
        } else false
    }

    /**
     * The captured width and height are not re-read on rotation. With 1080x1920 captured at
     * startup, landscape sets the target x to 1920 and portrait sets it back to 1080. A null
     * configuration falls back to the height.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        mTargetWidth = if (newConfig != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) mScreenWidth else mScreenHeight
        } else {
            mScreenHeight
        }
        mWmParams.x = mTargetWidth
        updateViewLayout()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Raw coordinates are screen-based and place the window. event.x and event.y are offsets
        // inside this view.
        val currentX = event.rawX.toInt()
        val currentY = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // This is the grab offset inside the view. It is subtracted while moving so the
                // same point of the view stays under the finger.
                this.mTouchStartX = event.x
                this.mTouchStartY = event.y

                isMove = false
            }
            MotionEvent.ACTION_MOVE -> {
                val startX = event.x
                val startY = event.y

                // 如果移动量大于3才移动
                if (abs(mTouchStartX - startX) > 3.0f && abs(mTouchStartY - startY) > 3.0f) {
                    // 更新悬浮球控件位置
                    this.mWmParams.x = (currentX - mTouchStartX).toInt()
                    // The window position is the raw point minus the grab offset; a raw x of 500
                    // grabbed 20 px from the left gives x = 480. Both axes must have moved more
                    // than 3 px for this branch to run.
                    this.mWmParams.y = (currentY - mTouchStartY).toInt()

                    updateViewLayout()

                    // onMoving fires once per drag, because isMove is cleared again on DOWN and on
                    // UP.
                    if (!isMove) {
                        isMove = true

                        onMoving()
                    }
                    // Frames that reposition the window return false. Smaller moves fall through
                    // to the final return true.
                    return false
                }
            }
            MotionEvent.ACTION_UP -> {
                // A click needs no drag in this gesture and a finger that stayed within mTouchSlop
                // of its start on both axes.
                this.isClick = !isMove && abs(mTouchStartX - event.x) < mTouchSlop && abs(mTouchStartY - event.y) < mTouchSlop
                // 修改isMove标记
                this.isMove = false
                if (this.isClick) {
                    setClickType(currentX, currentY)

                    // Before a click is handled, a window left of the target x is snapped to it
                    // and onRecovery runs.
                    if (mWmParams.x < this.mTargetWidth) {
                        mWmParams.x = this.mTargetWidth
                        updateViewLayout()

                        onRecovery()
                    }
                    performClick()
                } else {
                    // A release after a drag slides x from its current value to the target over
                    // 300 ms with acceleration.
                    val animator = ValueAnimator.ofInt(mWmParams.x, this.mTargetWidth)
                    animator.interpolator = AccelerateInterpolator()
                    animator.duration = 300
                    // The final resting point is cached before the animation runs, using the
                    // target x and the current y.
                    FlowCache.putPoint(mTargetWidth, mWmParams.y)
                    LogUtils.d("FLOW_POSITION", "x: $mTargetWidth; y: ${mWmParams.y}")
                    animator.addUpdateListener { valueAnimator ->
                        mWmParams.x = valueAnimator.animatedValue as Int
                        updateViewLayout()
                    }
                    animator.start()

                    onRecovery()
                }
            }
        }
        return true
    }

    /**
     * Receives the raw screen coordinates of the release, which subclasses can test with
     * isTouchPointInView.
     */
    abstract fun setClickType(x: Int, y: Int)

    protected open fun onMoving() {

    }

    protected open fun onRecovery() {

    }

    /**
     * Any exception from WindowManager.updateViewLayout is caught and dropped, so the caller
     * carries on either way.
     */
    private fun updateViewLayout() {
        try {
            mWindowManager.updateViewLayout(this, mWmParams)
        } catch (e: Exception) {

        }
    }

}
