/*
 * Builds a bitmap indicator from the drawable resource given at construction, with a fixed line
 * height and the program title indicator color.
 */
package com.quavivik.ralnotor.discover.indicator.creator

import android.content.Context
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.indicator.IndicatorCreator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class ImageLinePagerIndicatorCreator(val lineImageRes: Int) : IndicatorCreator() {

    override fun pagerIndicatorCreator(context: Context?): IPagerIndicator {
        // The non-null assertion throws if the navigator passes a null context.
        return BackgroundBottomLinePagerIndicator(context!!).apply {
            // The resource is decoded again on every call.
            setLineBitmapRes(lineImageRes)
            setLineHeight(50f)
            mode = 1
            setColors(getColor(context, R.color.discover_program_title_indicator))
        }
    }
}
