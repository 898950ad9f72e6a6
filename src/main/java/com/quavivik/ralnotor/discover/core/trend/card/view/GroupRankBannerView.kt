package com.quavivik.ralnotor.discover.core.trend.card.view

import android.content.Context
import android.util.AttributeSet
import com.tmall.wireless.tangram.view.BannerView

/** The pager of [com.quavivik.ralnotor.discover.core.trend.card.GroupRankBannerCard]: one rank list a page. */
class GroupRankBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BannerView(context, attrs, defStyleAttr)
