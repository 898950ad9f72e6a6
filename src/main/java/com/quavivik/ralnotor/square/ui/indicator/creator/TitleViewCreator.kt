/*
 * Base for title view creators, giving them a color lookup by resource id that yields -1 without a
 * context.
 */
package com.quavivik.ralnotor.square.ui.indicator.creator

import android.content.Context

import com.quavivik.ralnotor.square.ui.indicator.SquareIndicatorAdapter

abstract class TitleViewCreator : SquareIndicatorAdapter.IPagerTitleViewCreator {
    protected fun getColor(context: Context?, index: Int): Int = context?.resources?.getColor(index) ?: -1
}
