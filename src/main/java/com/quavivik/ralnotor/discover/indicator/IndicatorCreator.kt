/*
 * Base for indicator creators, adding a color lookup that falls back to white without a context.
 */
package com.quavivik.ralnotor.discover.indicator

import android.content.Context
import android.graphics.Color

abstract class IndicatorCreator : DiscoverIndicatorAdapter.IPagerIndicatorCreator{

    protected fun getColor(context: Context?,colorId : Int): Int {
        return context?.resources?.getColor(colorId) ?: Color.WHITE
    }
}
