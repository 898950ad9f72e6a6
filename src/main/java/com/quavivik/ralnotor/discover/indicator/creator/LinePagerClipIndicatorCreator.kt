/*
 * Creates a plain line indicator shaped as a pill that fills the navigator's height minus a 1dp
 * inset. It is drawn in the program title indicator color.
 */
package com.quavivik.ralnotor.discover.indicator.creator

import android.content.Context
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.indicator.IndicatorCreator
import com.quavivik.imagerequest.utils.ScreenUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class LinePagerClipIndicatorCreator : IndicatorCreator() {

    override fun pagerIndicatorCreator(context: Context?): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            val navigatorHeight = ScreenUtils.dp2px(context, NAVIGATOR_HEIGHT).toFloat()
            val lineOffset = ScreenUtils.dp2px(context, 1f).toFloat()
            // The line height is derived from an assumed navigator height. If 1dp maps to 2px,
            // 36dp is 72px, the line is 72 - 2*2 = 68px and the radius is 34px, so both ends are
            // full semicircles.
            val lineHeight = navigatorHeight - 2f * lineOffset
            this.lineHeight = lineHeight
            roundRadius = lineHeight / 2f
            yOffset = lineOffset
            setColors(getColor(context, R.color.discover_program_title_indicator))
        }
    }

    companion object {
        /**
         * This must equal the navigator's real height, or the pill will not fit inside it with a
         * 1dp inset.
         */
        private const val NAVIGATOR_HEIGHT = 36f
    }
}
