/*
 * Tab title that draws an optional icon followed by its text, twice. The first pass uses textColor
 * and the normal icon. The second pass uses clipColor and the selected icon, clipped to a
 * horizontal fraction of the view, so a highlight sweeps across the title as the pager scrolls.
 * onEnter and onLeave set that fraction and its direction. onMeasure must run before drawing,
 * because it fills the text bounds that layout, drawing and the content edges reported to the
 * indicator all use.
 */
package com.quavivik.ralnotor.discover.indicator.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import com.quavivik.imagerequest.utils.ScreenUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

/**
 * 可以改变颜色和大小的TitlePagerView
 */
class ClipPagerTitleView(context: Context?) : View(context), IMeasurablePagerTitleView {

    /*文本*/
    var text: String? = null
        set(value) {
            // Only triggers a redraw. mTextBounds is recomputed in the next onMeasure.
            field = value
            invalidate()
        }
    var textColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Color of the clipped highlight copy. It stays 0, which is transparent, until setClipColor is
     * called.
     */
    private var clipColor: Int = 0

    /*文本大小*/
    var textSize: Float
        get() = mPaint.textSize
        set(value) {
            // The setter takes dp and stores pixels in the paint, while the getter returns the
            // paint's pixel size.
            mPaint.textSize = ScreenUtils.dp2px(context, value).toFloat()
            invalidate()
        }

    /**
     * Icon size, taken from the normal bitmap by setBitmap. It stays 0 without an icon, so the
     * icon then adds no width.
     */
    private var mDrawableWidth = 0
    private var mDrawableHeight = 0
    /**
     * Pixel gap between icon and text. It is counted in width and centering even when there is no
     * icon.
     */
    var mDrawablePadding = 0
    private var mNormalBitmap: Bitmap? = null
    private var mSelectedBitmap: Bitmap? = null

    /**
     * Fraction, from 0 to 1, of the view width that the highlight covers. Only onEnter and onLeave
     * set it.
     */
    private var mClipPercent = 0f
    /**
     * True grows the highlight from the left edge; false grows it from the right edge.
     */
    private var mLeftToRight = false
    private val mTextBounds = Rect()
    private var normalResourceId = -1
    private var selectedResourceId = -1

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // 10dp of horizontal padding, which is included in the wrap-content width.
        ScreenUtils.dp2px(context, 10f).let {
            setPadding(it, 0, it, 0)
        }
    }

    fun getClipColor(): Int = clipColor

    fun setClipColor(clipColor: Int) {
        this.clipColor = clipColor
        invalidate()
    }

    /**
     * Sizes come from the normal bitmap only. The selected bitmap is drawn at its own size from
     * the same top-left point. A resource that fails to decode makes the !! throw.
     */
    fun setBitmap(normalResourceId: Int, selectedResourceId: Int) {
        this.normalResourceId = normalResourceId
        this.selectedResourceId = selectedResourceId
        mNormalBitmap = BitmapFactory.decodeResource(context?.resources, normalResourceId)
        mSelectedBitmap = BitmapFactory.decodeResource(context?.resources, selectedResourceId)
        mDrawableWidth = mNormalBitmap!!.width
        mDrawableHeight = mNormalBitmap!!.height
        invalidate()
    }

    /**
     * Text bounds are refreshed first, because both measure helpers and onDraw read them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureTextBounds()
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    private fun measureWidth(widthMeasureSpec: Int): Int {
        var result = 0
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val `val` = MeasureSpec.getSize(widthMeasureSpec)
        when (mode) {
            MeasureSpec.EXACTLY -> {
                result = `val`
            }
            MeasureSpec.AT_MOST -> {
                // Wrap-content width is the icon, gap, text and side padding, capped by the
                // parent's limit. For example, 60px of text, an 8px gap, a 24px icon and 20px of
                // padding per side give 132.
                result = Math.min(mTextBounds.width() + mDrawablePadding + mDrawableWidth + paddingLeft + paddingRight, `val`)
            }
            MeasureSpec.UNSPECIFIED -> {
                result = mTextBounds.width() + mDrawablePadding + mDrawableWidth + paddingLeft + paddingRight
            }
        }
        return result
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        var result = 0
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val `val` = MeasureSpec.getSize(heightMeasureSpec)
        when (mode) {
            MeasureSpec.EXACTLY -> {
                result = `val`
            }
            MeasureSpec.AT_MOST -> {
                // The icon's height is ignored; only the text bounds and vertical padding count,
                // and init sets that padding to 0.
                result = Math.min(mTextBounds.height() + paddingTop + paddingBottom, `val`)
            }
            MeasureSpec.UNSPECIFIED -> {
                result = mTextBounds.height() + paddingTop + paddingBottom
            }
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        // Left edge of the icon-plus-text block, centered horizontally within the full width
        // (padding not subtracted). The result is rounded down by integer division.
        val x = (width - mTextBounds.width() - mDrawablePadding - mDrawableWidth) / 2
        val fontMetrics: Paint.FontMetrics = mPaint.fontMetrics
        // Baseline that vertically centers the font's top-to-bottom box. With height 100, top -30
        // and bottom 8, it is (100 - 8 + 30) / 2 = 61.
        val textBaseY: Int = ((height - fontMetrics.bottom - fontMetrics.top) / 2F).toInt()
        // Example: ascent -28, descent 7 and a 20px icon give 7.5. The icon top is then baseline +
        // 7.5 - 20, so the icon spans from 12.5px above the baseline to 7.5px below it.
        val bitmapBaseY: Float = (fontMetrics.descent - fontMetrics.ascent - mDrawableHeight) / 2F
        val drawableX = x.toFloat()
        // First pass: the unclipped normal icon and the text in textColor.
        mPaint.color = textColor
        mNormalBitmap?.let {
            canvas.drawBitmap(it, drawableX, textBaseY + bitmapBaseY - mDrawableHeight, mPaint)
        }
        // Throws if text was never set.
        canvas.drawText(text!!, drawableX + mDrawableWidth + mDrawablePadding, textBaseY.toFloat(), mPaint)
        // The save/restore pair keeps the clip limited to the highlight pass.
        canvas.save()
        if (mLeftToRight) {
            // Example: width 200 and mClipPercent 0.3 keep x from 0 to 60. The else branch would
            // keep x from 140 to 200.
            canvas.clipRect(0f, 0f, width * mClipPercent, height.toFloat())
        } else {
            canvas.clipRect(width * (1 - mClipPercent), 0f, width.toFloat(), height.toFloat())
        }
        // The second pass repaints the same positions in clipColor, so the highlight shows only
        // inside the clip.
        mPaint.color = clipColor
        mSelectedBitmap?.let {
            canvas.drawBitmap(it, drawableX, textBaseY + bitmapBaseY - mDrawableHeight, mPaint)
        }
        canvas.drawText(text!!, drawableX + mDrawableWidth + mDrawablePadding, textBaseY.toFloat(), mPaint)
        canvas.restore()
    }

    /**
     * Selection changes nothing here. The highlight comes only from the fraction set by onEnter
     * and onLeave.
     */
    override fun onSelected(index: Int, totalCount: Int) {

    }

    override fun onDeselected(index: Int, totalCount: Int) {

    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // The leaving title anchors its highlight on the edge opposite an entering one. With
        // leftToRight true and leavePercent 0.3, it keeps x from 0.3·width to width.
        mLeftToRight = !leftToRight
        mClipPercent = 1.0f - leavePercent
        invalidate()
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // With leftToRight true and enterPercent 0.4, the highlight covers x from 0 to 0.4·width,
        // growing from the left edge.
        mLeftToRight = leftToRight
        mClipPercent = enterPercent
        invalidate()
    }

    private fun measureTextBounds() {
        // Bounds depend on the paint's current textSize, so a size change needs a new measure pass
        // before they are correct.
        mPaint.getTextBounds(text, 0, text?.length ?: 0, mTextBounds)
    }

    /**
     * Reports the text's horizontal extent for the indicator. It assumes the text is centered in
     * the view, leaves out the icon, and is offset by left into parent coordinates.
     */
    override fun getContentLeft(): Int {
        val contentWidth: Int = mTextBounds.width()
        return left + width / 2 - contentWidth / 2
    }

    /**
     * Uses the font's full top-to-bottom height around the view's vertical center. Unlike the
     * horizontal edges, it is not offset by top.
     */
    override fun getContentTop(): Int {
        val metrics: Paint.FontMetrics = mPaint.getFontMetrics()
        val contentHeight: Float = metrics.bottom - metrics.top
        return (height / 2 - contentHeight / 2).toInt()
    }

    override fun getContentRight(): Int {
        val contentWidth: Int = mTextBounds.width()
        return left + width / 2 + contentWidth / 2
    }

    override fun getContentBottom(): Int {
        val metrics: Paint.FontMetrics = mPaint.getFontMetrics()
        val contentHeight: Float = metrics.bottom - metrics.top
        return (height / 2 + contentHeight / 2).toInt()
    }

}
