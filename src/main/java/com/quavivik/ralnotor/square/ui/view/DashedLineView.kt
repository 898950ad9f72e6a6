/*
 * Draws one grey dashed horizontal line across the full width, through the vertical middle of the
 * view. The stroke is 1dp and the pattern is 4dp dash, 4dp gap; all are converted to pixels once
 * at construction, so they don't follow later density changes.
 */
package com.quavivik.ralnotor.square.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.quavivik.ralnotor.square.utils.DisplayUtil

class DashedLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val paint = Paint()

    init {
        paint.color = 0xffcccccc.toInt() //设置虚线颜色
        paint.strokeWidth = DisplayUtil.dp2px(1F).toFloat() //设置虚线粗细
        paint.style = Paint.Style.STROKE //空心矩形
        paint.isAntiAlias = true //设置画笔的锯齿效果
        paint.alpha = 255 //可以设置透明度

        val length = DisplayUtil.dp2px(4F) //设置一个横向的里程
        val space = DisplayUtil.dp2px(4F) // 设置横向里程的间隙（断开）
        paint.pathEffect = DashPathEffect(floatArrayOf(length.toFloat(), space.toFloat()), 0F)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, a height of 20px gives y = 10f, so the stroke is centred vertically; with
        // zero width nothing shows.
        val y = height / 2F
        canvas.drawLine(0F, y, width.toFloat(), y, paint)
    }
}
