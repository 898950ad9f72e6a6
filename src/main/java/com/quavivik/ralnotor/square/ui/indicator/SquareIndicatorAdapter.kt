/*
 * Feeds a CommonNavigator one tab per entry of channels, and leaves the building of each title
 * view and of the optional indicator to the two creators passed in.
 */
package com.quavivik.ralnotor.square.ui.indicator

import android.content.Context

import com.quavivik.ralnotor.square.remote.model.SquareTagVo

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class SquareIndicatorAdapter(
    private val channels: List<SquareTagVo>,
    private val pagerIndicatorCreator: IPagerIndicatorCreator?,
    private val pagerTitleViewCreator: IPagerTitleViewCreator
) :
    CommonNavigatorAdapter() {

    interface IPagerIndicatorCreator {
        fun pagerIndicatorCreator(context: Context?): IPagerIndicator?
    }

    interface IPagerTitleViewCreator {
        /**
         * Called for each index from 0 to channels.size minus one, so an implementation that reads
         * its own list must hold the same entries.
         */
        fun pagerTitleViewCreator(context: Context?, index: Int): IPagerTitleView
    }

    override fun getCount(): Int = channels.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return pagerTitleViewCreator.pagerTitleViewCreator(context, index)
    }

    /**
     * With no indicator creator this returns null, and the navigator gets no indicator.
     */
    override fun getIndicator(context: Context): IPagerIndicator? {
        return pagerIndicatorCreator?.pagerIndicatorCreator(context)
    }

}
