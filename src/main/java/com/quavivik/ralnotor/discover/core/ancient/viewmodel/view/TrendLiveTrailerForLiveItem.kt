/*
 * This variant of the trend trailer view marks an item as currently live. At construction it shows
 * the live tag at top left, hides the centre tag, and hides the time view together with its
 * divider, so no schedule time is shown.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.quavivik.ralnotor.discover.R

/**
 * 正在直播
 */
class TrendLiveTrailerForLiveItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TrendLiveTrailerBaseView(context, attrs, defStyleAttr) {

    init {
        mTagTopLeftImageView.visibility = View.VISIBLE
        mTagTopLeftImageView.setImageResource(R.drawable.discover_trend_tag_live)
        mTagCenterImageView.visibility = View.GONE

        divForTimeView.visibility = View.GONE
        timeView.visibility = View.GONE
    }

}
