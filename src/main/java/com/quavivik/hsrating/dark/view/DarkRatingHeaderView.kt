/*
 * Dark-theme variant of RatingHeaderView that swaps in dark layouts for the header and its tag
 * items, recolors the score texts once when built, and recolors the total text on each setData
 * call.
 */
package com.quavivik.hsrating.dark.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.quavivik.hsrating.R
import com.quavivik.hsrating.view.RatingHeaderView

/**
 * 深色主题的评分Header View，使用深色布局并调整文字颜色
 */
class DarkRatingHeaderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RatingHeaderView(context, attrs, defStyleAttr) {

    /**
     * Runs after the RatingHeaderView constructor, so both score views must already be in the
     * hierarchy by then.
     */
    init {
        findViewById<TextView>(R.id.ratingHeaderViewScore).setTextColor(resources.getColor(R.color.dark_rating_score_text_color))
        findViewById<TextView>(R.id.viewRatingsHeaderScoreTxt).setTextColor(resources.getColor(R.color.dark_rating_score_text_color))
    }

    override fun setData(data: RatingHeaderView.RatingHeaderData, businessType: Int, ratingContentID: String, score: Int) {
        // The recolor comes after super.setData, so it is the last color set on the total view in
        // this call.
        super.setData(data, businessType, ratingContentID, score)
        findViewById<TextView>(R.id.ratingHeaderViewTotalView).setTextColor(resources.getColor(R.color.dark_context_color))
    }

    override fun getTagItemLayoutId(): Int {
        return R.layout.dark_view_ratings_tag_item
    }

    override fun getLayoutId(): Int {
        return R.layout.dark_view_ratings_header_total
    }
}
