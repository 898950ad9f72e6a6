/*
 * Creates a bitmap indicator whose image is scaled into a rectangle of the width and height given
 * by the caller. Those sizes are passed straight to the line setters, with no dp conversion here.
 */
package com.quavivik.ralnotor.discover.indicator.creator

import android.content.Context
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.indicator.IndicatorCreator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class SpecifySizeImagePageIndicator(private val imageRes: Int, private val imageWidth: Float, private val imageHeight: Float) : IndicatorCreator() {

    override fun pagerIndicatorCreator(context: Context?): IPagerIndicator {
        // The non-null assertion throws on a null context, because the bitmap indicator requires
        // one.
        return BackgroundBottomLinePagerIndicator(context!!).apply {
            setLineBitmapRes(imageRes)
            setLineWidth(imageWidth)
            setLineHeight(imageHeight)
            mode = 2
            setColors(getColor(context, R.color.discover_program_title_indicator))
        }
    }
}
