/*
 * Draws one line of text at a time that scrolls from below the view to above it, cycling through a
 * list of strings. A single looping ValueAnimator drives it: each update stores the fraction that
 * calculateY turns into a baseline, and each repeat loads the next string through getNextTips.
 * setText and setDuration are meant to be called before startRunMask. The size captured in
 * onLayout is used to truncate text, and text is drawn only while the animator runs.
 */
package com.quavivik.ralnotor.module.discover.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class GiftMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val TAG = "GiftMarqueeView"
    private var mWidth = -1
    private var mHeight = -1
    private var mMarqueeList: List<String> = emptyList()
    private var mText = ""
    private var mIndex = 0
    private var mPaint: Paint = Paint()
    private var mValueAnimator: ValueAnimator? = null
    private var mDuration = 0
    private var mFraction = 0.0f

    /**
     * Maps the fraction to a baseline that moves from mHeight plus the text height down to 0.
     * Example: a height of 40 px and a text height of 14 px give 54 at fraction 0, 27 at 0.5 and 0
     * at the end, where the text sits above the view.
     */
    private fun calculateY(): Float {
        val fontMetrics = mPaint.fontMetrics
        val textHeight = fontMetrics.bottom - fontMetrics.top
        val totalHeight = mHeight + textHeight
        return (totalHeight * (1 - mFraction))
    }

    /**
     * Advances through the list with a modulo so it wraps. When the text plus 16 dp of padding is
     * wider than the view, it keeps one character fewer than breakText reports as fitting in the
     * width minus 16 dp, then appends an ellipsis.
     */
    private fun getNextTips() {
        mText = mMarqueeList[mIndex % mMarqueeList.size]
        mIndex++
        val length = mPaint.measureText(mText) + DensityUtil.dip2px(context, 16f).toFloat()
        if (length > mWidth) {
            val value = mWidth - DensityUtil.dip2px(context, 16f).toFloat()
            val measuredCount = mPaint.breakText(mText, 0, mText.length, true, value, null).toFloat()
            val index = measuredCount.toInt()
            mText = mText.substring(0, (index - 1).coerceAtLeast(0)) + "..."
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mWidth = right - left
        mHeight = bottom - top
    }

    init {
        mPaint.color = Color.WHITE
        mPaint.textSize = DensityUtil.sp2px(context, 10f) * 1.0f
        mValueAnimator = ValueAnimator.ofFloat(0.0f, 1f)
        mValueAnimator?.interpolator = LinearInterpolator()
        mValueAnimator?.addUpdateListener { animation ->
            mFraction = animation.animatedFraction
            invalidate()
        }
        mValueAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }

            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                getNextTips()
            }
        })
    }

    /**
     * Cancels the infinite animator so it does not keep invalidating a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRunMask()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!TextUtils.isEmpty(mText) && mValueAnimator?.isRunning == true) {
            // The 8 dp x offset is half of the 16 dp reserved when truncating.
            canvas.drawText(mText, DensityUtil.dip2px(context, 8f).toFloat(), calculateY(), mPaint)
        }
    }

    fun startRunMask() {
        if (mMarqueeList.isEmpty()) {
            return;
        }
        if (isRunning()) {
            stopRunMask()
        }
        getNextTips()
        // mDuration is in seconds; each scroll cycle lasts that long and repeats until cancelled.
        mValueAnimator?.duration = mDuration * 1000L
        mValueAnimator?.repeatCount = ValueAnimator.INFINITE
        mValueAnimator?.start()
    }

    fun stopRunMask() {
        if (null != mValueAnimator && mValueAnimator!!.isRunning) {
            mValueAnimator!!.cancel();
        }
        // Resetting the index makes the next start begin with the first string. The invalidate
        // lets onDraw clear the text, since the animator is no longer running.
        mIndex = 0
        invalidate()
    }

    fun isRunning(): Boolean {
        return mValueAnimator?.isRunning ?: false
    }

    /**
     * The list is read lazily, so a new list takes effect on the next repeat without a restart,
     * with mIndex continuing modulo the new size.
     */
    fun setText(txtList: List<String>) {
        mMarqueeList = txtList
    }

    fun setDuration(duration: Int) {
        mDuration = duration
    }
}
