package com.quavivik.ralnotor.discover.indicator

import android.content.Context
import android.graphics.Color
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/** Makes the title of each tab; subclasses build it from a context that is there. */
abstract class TitleViewCreator : DiscoverIndicatorAdapter.IPagerTitleViewCreator {

    abstract fun pagerTitleViewCreator(context: Context, index: Int): IPagerTitleView

    override fun pagerTitleViewCreator(context: Context?, index: Int): IPagerTitleView =
            pagerTitleViewCreator(context!!, index)

    /** The colour of a colour resource; white without a context. */
    protected fun getColor(context: Context?, colorId: Int): Int =
            context?.resources?.getColor(colorId) ?: Color.WHITE
}
