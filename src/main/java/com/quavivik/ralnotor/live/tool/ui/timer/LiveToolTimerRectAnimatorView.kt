/*
 * Draws a fixed-size horizontal gradient bar whose filled length is the given percent of its
 * width, with a rounded right end. Up to width minus radius the fill is a plain rectangle. After
 * that the rectangle is drawn in full, and a filled segment of the end circle grows until it
 * becomes the whole circle at 100 percent. setPercent only stores the value, and the caller must
 * invalidate.
 */
package com.quavivik.ralnotor.live.tool.ui.timer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class LiveToolTimerRectAnimatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var totalwidth = DensityUtil.dip2px(context,123F).toFloat()
    private var totalheight = DensityUtil.dip2px(context, 32F).toFloat()
    private var radius = DensityUtil.dip2px(context,16F).toFloat()
    private var progress = 0F
    private lateinit var mRectF:RectF
    private lateinit var mPaint:Paint

    init {
        // This is the bounding square of the end circle, flush with the right edge. Its diameter,
        // two radii, equals the bar height.
        mRectF = RectF(totalwidth-radius-radius,0F,totalwidth,totalheight)

        mPaint = Paint()
        mPaint.shader = LinearGradient(0F,0F,totalwidth,0F,
                Color.parseColor("#ffff306d"),
                Color.parseColor("#ffffe100"),Shader.TileMode.CLAMP)
        mPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (progress <= totalwidth - radius){
            canvas?.drawRect(0F,0F,progress,totalheight,mPaint)
        }else{
            canvas?.drawRect(0F,0F,totalwidth-radius,totalheight,mPaint)

            // With the default fill style and useCenter false, the arc from 90-angle sweeping
            // 180+2·angle fills the circle up to a vertical chord at centre plus
            // radius·sin(angle). For example, an overshoot of 8 with radius 16 gives angle 45,
            // start 45 and sweep 270, so the fill reaches about 0.71 radius past the centre. At
            // 100 percent, angle 90 gives start 0 and sweep 360, the full circle.
            val angle = 90*(progress-(totalwidth-radius))/radius

            val sweepangle = 180 + angle*2F

            val rect = 90-angle

            canvas?.drawArc(mRectF,rect,sweepangle,false,mPaint)
        }


    }

    fun setPercent(percent:Float){
        // A percent of 100 gives progress equal to totalwidth, and 50 gives half of it; values
        // above 100 push angle past 90.
        progress = totalwidth*percent/100
    }
}
