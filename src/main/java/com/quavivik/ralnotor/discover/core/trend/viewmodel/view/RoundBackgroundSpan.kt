/*
 * Draws a span's text as a tag, with a filled and outlined rounded rectangle behind it in place of
 * normal text rendering.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * 圆角标签
 *
 * @param strokeColor 边框色
 * @param bgColor 背景色
 * @param textColor 文字颜色
 * @param textSize 文字大小
 * @param round 圆角大小
 */
class RoundBackgroundSpan constructor(private val strokeColor: Int, private val bgColor: Int,
                                      private val textColor: Int, private val textSize: Float, private val round: Float) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Reserves the measured text width plus 10px, measured with the incoming paint size; for
        // example, 68px of text takes 78px.
        return (paint.measureText(text, start, end)).toInt() + 10
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int,
                      bottom: Int, paint: Paint) {
        val oldColor = paint
                .color
        val style = paint.style
        val oldTextSize = paint.textSize
        val fontMetricsInt = paint.fontMetricsInt
        val float = paint.measureText(text, start, end)
        // The left gap scales with text width: 68px of text gives a 5px gap.
        val margin = 5f * float / 68// 周围空隙

        // 绘制背景
        paint.color = bgColor
        // The box spans the font's ascent to descent around baseline y, and it is only as wide as
        // the text, not the reserved width.
        canvas.drawRoundRect(RectF(x, (fontMetricsInt.ascent + y).toFloat(), x + float, (fontMetricsInt.descent + y).toFloat()),
                round, round, paint)

        // 绘制边框
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        canvas.drawRoundRect(RectF(x, (fontMetricsInt.ascent + y).toFloat(), x + float, (fontMetricsInt.descent + y).toFloat()),
                round, round, paint)

        // The fill style is put back before drawing so the text is not drawn as an outline.
        paint.style = style
        // 绘制文字
        paint.color = textColor
        paint.textSize = textSize

        canvas.drawText(text, start, end, x + margin, y.toFloat(), paint)

        // 还原画笔
        paint.textSize = oldTextSize
        paint.color = oldColor
    }

}
