/*
 * Provides a ReplacementSpan that paints a drawable as a badge behind its text, with the text
 * drawn in white at 10sp. getSize reports the text width at 10sp. draw stretches the drawable
 * across that width, centers it vertically at an 18sp height, and then draws the text shifted
 * upward.
 */
package com.quavivik.ralnotor.group.space.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.style.ReplacementSpan
import com.quavivik.common.util.DisplayUtils

/**
 * @description 文本的span
 */
class SpanUtils {

    /**
     * @param resourceId 图片资源
     */
    class ImageBackgroundSpan(val context: Context, resourceId: Int) : ReplacementSpan() {
        private val textColor: Int = context.resources.getColor(android.R.color.white)
        private val drawable: Drawable = context.resources.getDrawable(resourceId)
        /**
         * This is the fixed badge height that draw centers within the line. For example, a line
         * from top 0 to bottom 40 with height 24 gives bounds from 8 to 32.
         */
        private val height: Int = DisplayUtils.sp2px(18F).toInt()

        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int,
            bottom: Int, paint: Paint
        ) {
            paint.isAntiAlias = true
            paint.color = textColor
            paint.textSize = DisplayUtils.sp2px(10F).toFloat()

            // x 轴开始位置
            // top 行顶部的Y
            // bottom 行底部的Y
            val rectF = RectF(x, top.toFloat(), x + measureText(paint, text, start, end), bottom.toFloat())
            drawable.bounds = Rect(
                rectF.left.toInt(),
                rectF.top.toInt() + ((rectF.bottom - rectF.top).toInt() - height) / 2,
                rectF.right.toInt(),
                rectF.top.toInt() + ((rectF.bottom - rectF.top).toInt() - height) / 2 + height
            )
            drawable.draw(canvas)

            val fontMetricsInt = paint.fontMetricsInt
            // Subtracts half the badge bottom from the text's vertical center, which is y plus the
            // average of ascent and descent. For example, y 30, ascent -10, descent 3 and bottom
            // 32 give 26 - 16 = 10, so the text moves up by 10.
            val transY = (y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - drawable.bounds.bottom / 2

            canvas.save()
            canvas.translate(0f, -transY.toFloat())

            //  y 轴补偿两个像素的位置
            canvas.drawText(text, start, end, x, y + 2.toFloat(), paint)


            canvas.restore()

        }

        private fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
            return paint.measureText(text, start, end)

        }

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            // Copies the paint so that the 10sp measuring size leaves the caller's paint
            // unchanged. The result matches the width draw uses.
            val textPaint = Paint(paint).apply { textSize = DisplayUtils.sp2px(10F).toFloat() }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Math.round(textPaint.measureText(text, start, end))
            } else {
                if (fm != null) {
                    // Below Android P, fm is filled from the original paint, so the line keeps the
                    // surrounding text's height.
                    paint.getFontMetricsInt(fm)
                }
                return Math.round(textPaint.measureText(text, start, end))
            }
        }

    }

}
