/*
 * Adapts a list of channel names to MagicIndicator's CommonNavigator: the list size sets the tab
 * count, while each tab's title view and the shared indicator come from the creators passed in.
 * Only the list size is read here, so tab titles depend on the title creator.
 */
package com.quavivik.ralnotor.discover.indicator

import android.content.Context

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class DiscoverIndicatorAdapter(private val channels: List<String>, private val pagerIndicatorCreator: IPagerIndicatorCreator?,private val pagerTitleViewCreator: IPagerTitleViewCreator) : CommonNavigatorAdapter() {

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        // A null context throws here because of the !! assertion.
        return pagerTitleViewCreator.pagerTitleViewCreator(context!!,index)
    }

    override fun getCount(): Int {
        return channels.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator? {
        // Without an indicator creator this returns null.
        return pagerIndicatorCreator?.pagerIndicatorCreator(context)
    }

    interface IPagerIndicatorCreator {
        fun pagerIndicatorCreator(context: Context?) : IPagerIndicator?
    }

    interface IPagerTitleViewCreator {
        fun pagerTitleViewCreator(context: Context,index : Int) : IPagerTitleView
    }
}
