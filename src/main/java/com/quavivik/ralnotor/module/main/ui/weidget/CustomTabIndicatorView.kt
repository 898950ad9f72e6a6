/*
 * Draws a filled rectangle indicator inside a horizontal scroller and slides it sideways by
 * animating its left edge. Callers set width, top and height first. scrollToPosition animates over
 * mAnimatorDuration and reports the end through mAnimatorEndCallback, while setCurrentPosition
 * cancels that run and jumps almost at once. Each animation frame writes mPosition and requests a
 * redraw, and onDraw paints from that shared state.
 */
package com.quavivik.ralnotor.module.main.ui.weidget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.widget.HorizontalScrollView

class CustomTabIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    private var mAnimatorDuration: Long = 200
    private var mPaint: Paint = Paint()
    /**
     * Left edge of the indicator in canvas pixels. Only the animators write it, and it starts at
     * 0.
     */
    private var mPosition: Float = 0.toFloat()
    private var mWidth: Float = 0.toFloat()
    private var mTop: Float = 0.toFloat()
    private var mHeight: Float = 0.toFloat()
    var mAnimatorEndCallback: (() -> Unit)? = null
    private var mScrollAnimator: ValueAnimator? = null

    init {
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        mPaint.color = Color.parseColor("#D4DDFF")
    }

    fun scrollToPosition(fromPosition: Float, toPosition: Float) {
        Log.e("CustomTabIndicatorView", "scrollToPosition -> fromPosition = $fromPosition || toPosition = $toPosition")
        val animator = ValueAnimator.ofFloat(fromPosition, toPosition)
        animator.duration = mAnimatorDuration
        // Kept so that setCurrentPosition can cancel this run. Only the latest call is held.
        mScrollAnimator = animator
        animator.addUpdateListener { valueAnimator ->
            mPosition = valueAnimator.animatedValue as Float
            postInvalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                // Runs when the slide finishes. It also runs when setCurrentPosition cancels a
                // started run, because ValueAnimator ends an animation after cancelling it.
                mAnimatorEndCallback?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
        animator.start()
    }

    fun setCurrentPosition(fromPosition: Float, toPosition: Float) {
        Log.e(
            "CustomTabIndicatorView",
            "setCurrentPosition -> fromPosition = $fromPosition || toPosition = $toPosition"
        )
        val animator = ValueAnimator.ofFloat(fromPosition, toPosition)
        mScrollAnimator?.cancel()
        // The jump is still a 5 ms animation. Its animator is not stored, so a later call cannot
        // cancel it.
        animator.duration = 5
        animator.addUpdateListener { valueAnimator ->
            mPosition = valueAnimator.animatedValue as Float
            postInvalidate()
        }
        animator.start()
    }

    /**
     * These three setters do not redraw. New values show at the next onDraw.
     */
    fun setIndicatorWidth(width: Float) {
        mWidth = width
    }

    fun setIndicatorHeight(height: Float) {
        mHeight = height
    }

    fun setIndicatorTop(top: Float) {
        mTop = top
    }

    override fun onDraw(canvas: Canvas?) {
        Log.e("CustomTabIndicatorView", "onDraw -> mPosition = $mPosition")
        super.onDraw(canvas)
        // Painted after the scroller's own content but before its children, which draw over it.
        // Example: mPosition 120, width 60, top 40 and height 4 give a rectangle from x 120 to 180
        // and y 40 to 44.
        canvas?.drawRect(mPosition, mTop, mPosition + mWidth, mTop + mHeight, mPaint)
    }
}
