/*
 * Draws a translucent curved bulge on the right edge that follows a horizontal pull and the
 * finger's vertical position. onPull stores the magnitude of the target offset as offsetX and
 * marks the action as executing only while that offset is positive. onTouchUpdate then copies the
 * touch y into offsetY and requests a redraw, but only while executing. onActionTriggered and
 * onActionFinished also set and clear that flag, and dispatchDraw paints the shape beneath the
 * children.
 */
package com.quavivik.ralnotor.square.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.view.XyPullLayout.ActionPullWatcherView
import com.quavivik.ralnotor.square.ui.view.XyPullLayout.PullAction
import com.quavivik.ralnotor.square.ui.view.XyPullLayout.TouchUpdateListener
import kotlin.math.abs

/**
 * 加载更多View
 */
class XyHorizolPullLoadMoreView : RelativeLayout, ActionPullWatcherView, TouchUpdateListener {

    // 操作是否在执行
    private var isActionExcecuting = false
    // X轴偏移量
    @Volatile
    private var offsetX: Float = 0f
    @Volatile
    private var offsetY: Float = 0f

    // 画笔
    private lateinit var paint: Paint

    constructor(ctx: Context): super(ctx) {
        initView(ctx)
    }

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        initView(ctx)
    }

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr) {
        initView(ctx)
    }

    private fun initView(ctx: Context) {
        initPaint()
    }

    // 构造画笔
    private fun initPaint() {
        paint = Paint()
        paint.color = resources.getColor(R.color.transparent_5)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 10F
    }

    override fun onPull(pullAction: PullAction?, currentTargetOffset: Int) {
        // A zero or negative offset stops touch updates from moving the curve.
        isActionExcecuting = currentTargetOffset > 0
        offsetX = abs(currentTargetOffset).toFloat()
    }

    override fun onTouchUpdate(ev: MotionEvent?) {
        if (isActionExcecuting) {
            offsetY = ev!!.y
            // postInvalidate allows the redraw to be requested from a thread other than the UI
            // thread.
            postInvalidate()
        }
    }

    override fun onActionTriggered() {
        isActionExcecuting = true
    }

    override fun onActionFinished() {
        isActionExcecuting = false
    }

    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.apply {
            val path = Path()
            path.moveTo(width.toFloat(), 0F)
            // Quadratic curve from the top-right to the bottom-right corner, with its control
            // point pulled left by 1.8 times the offset. For example, width 1080 and offsetX 100
            // put the control point at x 900, so the curve's midpoint reaches x 990.
            path.quadTo(width - offsetX * 1.8F, offsetY, width.toFloat(), height.toFloat())
            path.close()
            canvas.drawPath(path, paint)
        }
        // The path is drawn before super, so the children paint over it.
        super.dispatchDraw(canvas)
    }
}
