/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the spans
 * of the paragraph formats and the horizontal rule that AztecText applies and writes as HTML.
 */
package org.wordpress.aztec.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.BulletSpan
import android.text.style.MetricAffectingSpan
import android.text.style.ReplacementSpan
import android.text.style.TypefaceSpan

/** h1 to h6: larger bold text. */
class AztecHeadingSpan(val level: Int) : MetricAffectingSpan(), IAztecBlockSpan {
    private val scale = SCALES[(level - 1).coerceIn(0, SCALES.size - 1)]

    override fun updateDrawState(tp: TextPaint) = apply(tp)

    override fun updateMeasureState(tp: TextPaint) = apply(tp)

    private fun apply(tp: TextPaint) {
        tp.textSize = tp.textSize * scale
        tp.isFakeBoldText = true
    }

    companion object {
        private val SCALES = floatArrayOf(1.73f, 1.32f, 1.02f, 0.87f, 0.72f, 0.6f)
    }
}

/** pre: monospace text. */
class AztecPreformatSpan : TypefaceSpan("monospace"), IAztecBlockSpan

/** li of a ul (ordered false) or an ol (ordered true). */
class AztecListItemSpan(val ordered: Boolean) : BulletSpan(), IAztecBlockSpan

/** hr: a line across the editor, on the one character that stands for it. */
class AztecHorizontalRuleSpan : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return paint.textSize.toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val middle = (top + bottom) / 2f
        val old = paint.strokeWidth
        paint.strokeWidth = 2f
        canvas.drawLine(x, middle, canvas.width.toFloat(), middle, paint)
        paint.strokeWidth = old
    }
}

