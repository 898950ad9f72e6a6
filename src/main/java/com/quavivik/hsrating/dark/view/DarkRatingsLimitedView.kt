/*
 * Dark-theme variant of RatingsLimitedView that uses its two overridden factory methods to supply
 * a dark layout and a DarkRatingsPageAdapter in place of the base ones.
 */
package com.quavivik.hsrating.dark.view

import android.content.Context
import android.util.AttributeSet

import com.quavivik.hsrating.R
import com.quavivik.hsrating.dark.adapter.DarkRatingsPageAdapter
import com.quavivik.hsrating.limited.RatingLimitedModel
import com.quavivik.hsrating.limited.RatingsLimitedView
import com.quavivik.hsrating.page.RatingsPageAdapter

/**
 * 深色主题的评分列表展示View，使用深色布局和深色Adapter
 */
class DarkRatingsLimitedView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RatingsLimitedView(context, attrs, defStyleAttr) {
    /**
     * Builds the adapter from the model's ratings and rating content, and passes on the header
     * listener inherited from the base view.
     */
    override fun getAdapter(data: RatingLimitedModel): RatingsPageAdapter {
        return DarkRatingsPageAdapter(context, data.ratings, data.ratingContent, mOnRatingHeaderViewListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.dark_view_rating_limited
    }
}
