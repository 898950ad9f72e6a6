/*
 * Draws a decoded bitmap stretched into the rectangle that the base line indicator computes for
 * its line. It does not paint the line itself, and it draws nothing until a bitmap resource has
 * been set.
 */
package com.quavivik.ralnotor.discover.indicator.creator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 用图片代替线条绘制的指示器，图片绘制在指示线所在的区域
 */
class BackgroundBottomLinePagerIndicator(context: Context) : LinePagerIndicator(context) {

    private lateinit var lineBitmap: Bitmap

    /**
     * Must be called before drawing for anything to appear. It also shifts the indicator
     * horizontally.
     */
    fun setLineBitmapRes(res: Int) {
        lineBitmap = BitmapFactory.decodeResource(context.resources, res)
        xOffset = -18f
    }

    override fun onDraw(canvas: Canvas) {
        if (::lineBitmap.isInitialized) {
            // A null source rect draws the whole bitmap, scaled to fill the inherited mLineRect.
            canvas.drawBitmap(lineBitmap, null, mLineRect, paint)
        }
    }

}
