package com.quavivik.hsrating.limited

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.quavivik.hsrating.R
import com.quavivik.hsrating.api.RatingHammer
import com.quavivik.hsrating.model.Rating
import com.quavivik.hsrating.page.OnRatingItemListener
import com.quavivik.hsrating.page.RatingsPageAdapter
import com.quavivik.hsrating.view.RatingHeaderView

/**
 * A rating summary for a content page: the rating header and the few ratings of a
 * [RatingLimitedModel], one row each, with no paging.
 */
open class RatingsLimitedView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onHeaderViewListener: RatingHeaderView.OnRatingHeaderViewListener? = null

    /**
     * Takes the header's button clicks to the listener set by [setOnHeaderViewListener], and the
     * rows' clicks to [RatingHammer].
     */
    protected val mOnRatingHeaderViewListener = RatingsListener()

    private val headerView: RatingHeaderView
    private val ratingsList: LinearLayout
    private var contentID: String = ""
    private var businessType: Int = 0

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        headerView = findViewById(R.id.ratingLimitedHeader)
        ratingsList = findViewById(R.id.ratingLimitedList)
        headerView.listener = mOnRatingHeaderViewListener
    }

    open fun getLayoutId(): Int = R.layout.view_rating_limited

    open fun getAdapter(data: RatingLimitedModel): RatingsPageAdapter =
            RatingsPageAdapter(context, data.ratings, data.ratingContent, mOnRatingHeaderViewListener)

    fun setData(data: RatingLimitedModel) {
        businessType = data.ratingContent.businessType
        contentID = data.ratingContent.contentID ?: ""
        headerView.setData(data.ratingHeaderData, businessType, contentID, data.score)
        headerView.setIsNeedRatingButton(data.isCanRating)
        ratingsList.removeAllViews()
        val adapter = getAdapter(data)
        for (i in 0 until adapter.count) {
            ratingsList.addView(adapter.getView(i, null, ratingsList))
        }
    }

    fun setIsCanRating(isCanRating: Boolean) {
        headerView.setIsNeedRatingButton(isCanRating)
    }

    fun setOnHeaderViewListener(listener: RatingHeaderView.OnRatingHeaderViewListener?) {
        onHeaderViewListener = listener
    }

    inner class RatingsListener : RatingHeaderView.OnRatingHeaderViewListener, OnRatingItemListener {
        override fun onAddButtonClick(): Boolean = onHeaderViewListener?.onAddButtonClick() ?: false

        override fun onModifyButtonClick(rating: Rating): Boolean =
                onHeaderViewListener?.onModifyButtonClick(rating) ?: false

        override fun displayCreatorAvatar(headerView: ImageView, avatar: String?) {
            RatingHammer.displayCreatorAvatar(headerView, avatar)
        }

        override fun onComplainItemClick(complainContent: String, complainType: Int, rating: Rating?) {
        }

        override fun onReplyItemClick(position: Int, reply: Rating.RatingReply?) {
            RatingHammer.showReply(businessType, contentID)
        }

        override fun onTagItemClick() {
        }

        override fun onStickItemClick(position: Int, rating: Rating?) {
        }
    }
}
