package com.quavivik.ralnotor.discover.indicator

import android.content.Context
import android.graphics.Color

/** Makes the title of each tab; subclasses build it from the navigator's context. */
abstract class TitleViewCreator : DiscoverIndicatorAdapter.IPagerTitleViewCreator {

    /** The colour of a colour resource; white without a context. */
    protected fun getColor(context: Context?, colorId: Int): Int =
            context?.resources?.getColor(colorId) ?: Color.WHITE
}
