package com.quavivik.ralnotor.discover.core.trend.card.view

import android.content.Context
import android.util.AttributeSet
import com.tmall.wireless.tangram.view.LinearScrollView

/**
 * The scrolling row of [com.quavivik.ralnotor.discover.core.trend.card.IconLinearScrollCard]:
 * its pages (two icons each) side by side, with the card's page size and indicator colours.
 */
open class IconLinearScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearScrollView(context, attrs, defStyleAttr)
