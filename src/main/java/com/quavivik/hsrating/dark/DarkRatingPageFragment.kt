/*
 * A dark variant of the rating page fragment that keeps the base page's behavior and only swaps in
 * its own layout, list adapter and header view. The factory packs every launch parameter into the
 * arguments bundle under the RATING_* keys.
 */
package com.quavivik.hsrating.dark

import android.os.Bundle
import com.quavivik.hsrating.R
import com.quavivik.hsrating.dark.adapter.DarkRatingPageRecyclerAdapter
import com.quavivik.hsrating.dark.view.DarkRatingHeaderView
import com.quavivik.hsrating.model.IRatingContent
import com.quavivik.hsrating.model.Rating
import com.quavivik.hsrating.page.OnRatingItemListener
import com.quavivik.hsrating.page.RatingPageFragment
import com.quavivik.hsrating.page.RatingPageRecyclerAdapter
import com.quavivik.hsrating.view.RatingHeaderView

class DarkRatingPageFragment : RatingPageFragment() {

    companion object{

        /**
         * ratingBusinessType : 业务类型
         * ratingGroupId： 评分范围
         */
        @JvmStatic
        fun newInstance(ratingBusinessType: Int, ratingGroupId: Long, ratingContentID: String, isCanRating: Boolean, score: Int): DarkRatingPageFragment {
            // Each value goes in with its own type: the group ID as a Long and the rating
            // permission as a Boolean.
            val fragment = DarkRatingPageFragment()
            val bundle = Bundle()
            bundle.putInt(RATING_BUSINESS_TYPE, ratingBusinessType)
            bundle.putString(RATING_CONTENT_ID, ratingContentID)
            bundle.putLong(RATING_GROUP_ID, ratingGroupId)
            bundle.putBoolean(RATING_CAN_RATE, isCanRating)
            bundle.putInt(RATING_SCORE, score)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layoutId: Int
        get() = R.layout.dark_fragment_rating_page_ratings

    override fun getAdapter(ratingContent: IRatingContent, ratings: MutableList<Rating>): RatingPageRecyclerAdapter {
        // The presenter is cast to OnRatingItemListener, which throws ClassCastException if it
        // does not implement it.
        return DarkRatingPageRecyclerAdapter(ratings, ratingContent, presenter as OnRatingItemListener, activity)
    }

    override val ratingHeaderView: RatingHeaderView
        get() = DarkRatingHeaderView(activity!!)

}
