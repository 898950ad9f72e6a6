/*
 * Creates a standard line indicator 2dp thick in the app color. It uses the library's wrap-content
 * mode, so the line width follows the title content rather than the whole tab.
 */
package com.quavivik.ralnotor.discover.indicator.creator

import android.content.Context
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.indicator.IndicatorCreator
import com.quavivik.imagerequest.utils.ScreenUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class LinePagerIndicatorCreator : IndicatorCreator() {

    override fun pagerIndicatorCreator(context: Context?): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_WRAP_CONTENT
            // Converting from dp keeps the same physical thickness across screen densities.
            lineHeight = ScreenUtils.dp2px(context, LINE_HEIGHT).toFloat()
            setColors(getColor(context, R.color.discover_app_color))
        }
    }

    companion object {
        private const val LINE_HEIGHT = 2f
    }
}
