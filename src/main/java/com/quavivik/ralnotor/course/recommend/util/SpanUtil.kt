/*
 * Replaces a run of text with the same text drawn in white at 10sp over a stretched nine-patch tag
 * background. Both getSize and draw measure the run at 10sp, so the background is as wide as the
 * space reserved for the run.
 */
package com.quavivik.ralnotor.course.recommend.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.NinePatchDrawable
import android.os.Build
import android.text.style.ReplacementSpan
import com.quavivik.ralnotor.sale.R
import com.quavivik.common.util.DisplayUtils

class SpanUtil {
    class ImageBackgroundSpan(val context: Context) : ReplacementSpan() {

        private val textColor: Int = context.resources.getColor(android.R.color.white)

        private val ninePatchDrawable: NinePatchDrawable =
                context.resources.getDrawable(R.drawable.course_recommend_tag_text_bg) as NinePatchDrawable
        /**
         * Background height in pixels, fixed whatever the line's own height is.
         */
        private val height: Int = DisplayUtils.sp2px(18f)

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            paint.isAntiAlias = true
            paint.color = textColor
            paint.textSize = DisplayUtils.sp2px(10f).toFloat()
            val r = RectF(
                    x,
                    top.toFloat(),
                    x + measureText(paint, text, start, end),
                    bottom.toFloat()
            )
            // The background is offset from the top by (bottom - height) / 2: with top 0, bottom
            // 30 px and height 18 px the offset is 6, so it spans 6 to 24.
            ninePatchDrawable.bounds = Rect(
                    r.left.toInt(),
                    r.top.toInt() + (r.bottom.toInt() - height) / 2,
                    r.right.toInt(),
                    r.top.toInt() + (r.bottom.toInt() - height) / 2 + height
            )
            ninePatchDrawable.draw(canvas)
            val fontMetricsInt = paint.fontMetricsInt
            // This is the middle of the glyph box around baseline y minus half the background's
            // bottom. The canvas is shifted up by it, and save/restore keeps the shift from
            // affecting later drawing.
            val startY =
                    ((y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - ninePatchDrawable.bounds.bottom / 2)
            canvas.save()
            canvas.translate(0f, (-startY).toFloat())
            canvas.drawText(text, start, end, x, y.toFloat() + 2, paint)
            canvas.restore()
        }

        private fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
            return paint.measureText(text, start, end)
        }

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && null != fm) {//重要的一行代码，用来测量绘制文字
                paint.getFontMetricsInt(fm)
            }
            // Measures on a copy of the paint, so the caller's text size stays unchanged; a width
            // of 23.6 px rounds to 24.
            return Math.round(measureText(Paint(paint).apply { textSize = DisplayUtils.sp2px(10f).toFloat() }, text, start, end))//返回值是文字占得宽度
        }
    }
}
