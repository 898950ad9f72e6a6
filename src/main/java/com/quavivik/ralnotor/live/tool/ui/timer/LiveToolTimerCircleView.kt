/*
 * Draws a circular countdown ring: a faint full circle as the track, with a gradient arc on top
 * whose sweep grows with the remaining time and a short round-capped segment at its leading end.
 * setTime stores the remaining milliseconds and turns the remaining fraction into an angle, and
 * onDraw reads both fields. setTime does not request a redraw, so callers must invalidate after
 * it.
 */
package com.quavivik.ralnotor.live.tool.ui.timer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class LiveToolTimerCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null,defStyleAttr: Int=0) : View(context, attrs, defStyleAttr) {
    private var totalwidth = DensityUtil.dip2px(context, 95F).toFloat()
    private var totalheight = DensityUtil.dip2px(context,95F).toFloat()
    private var circlewidth = DensityUtil.dip2px(context,5F).toFloat()
    private var greywidth = DensityUtil.dip2px(context, 3.5F).toFloat()
    private var angle = 0F
    private var millionSecondsUntilFinished = 0
    /**
     * The ring's bounds are inset by half the stroke width on every side so the whole stroke fits
     * inside the fixed 95-unit square; the view's measured size is never consulted.
     */
    private var mRectF = RectF(circlewidth/2,circlewidth/2,totalwidth-circlewidth/2,totalheight-circlewidth/2)
    private lateinit var mPaint : Paint
    private lateinit var mPointPaint : Paint
    private lateinit var mGreyPaint : Paint

    init {
        // A sweep gradient starts on the positive x axis, but onDraw rotates the canvas by -90
        // degrees before drawing the coloured arcs, so the colour transition starts at the top of
        // the ring.
        val gradient = SweepGradient(mRectF.centerX(),mRectF.centerY(),
                Color.parseColor("#ff306d"),
                Color.parseColor("#ffe717"))
        mPaint = Paint()
        mPaint.shader = gradient
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = circlewidth
        mPaint.isAntiAlias = true

        mPointPaint = Paint()
        mPointPaint.shader = gradient
        mPointPaint.style = Paint.Style.STROKE
        mPointPaint.strokeWidth = circlewidth
        mPointPaint.strokeCap = Paint.Cap.ROUND
        mPointPaint.isAntiAlias = true

        mGreyPaint = Paint()
        mGreyPaint.color = Color.parseColor("#29ffffff")
        mGreyPaint.style = Paint.Style.STROKE
        mGreyPaint.strokeWidth = greywidth
        mGreyPaint.isAntiAlias = true
    }
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawArc(mRectF,-90F,360F,false,mGreyPaint)
        // The coloured arc is drawn only while more than 900 ms remain; from 900 down to 0 only
        // the grey track shows.
        if (millionSecondsUntilFinished > 900){
            canvas?.rotate(-90F,mRectF.centerX(),mRectF.centerY())
            canvas?.drawArc(mRectF,0F,angle,false,mPaint)
            // A 2-degree arc ending exactly at the progress angle, drawn with a round cap, gives
            // the butt-capped main arc a rounded head.
            canvas?.drawArc(mRectF,angle-2,2F,false,mPointPaint)
        }

    }

    fun setTime(millionSecondsUntilFinished:Int,millionTotalTime:Int){
        this.millionSecondsUntilFinished = millionSecondsUntilFinished
        // For example, 30000 ms left of 60000 gives percent 50 and angle 180, half the ring;
        // millionTotalTime must be positive for the angle to be a finite number.
        val percent = millionSecondsUntilFinished*100F/millionTotalTime
        angle = 360*percent*1F/100
    }
}
