/*
 * Binds each Rating row of a list adapter: author, time, stars, comment text, tags, the content
 * creator's reply and an action menu. onNewItemView inflates the row and stores a ViewHolder in
 * the view's tag, and onBindItemView reads that tag back, so every bound view must come from
 * onNewItemView. Tags are drawn up to a limit, followed by a placeholder that reveals the rest
 * when tapped; the expanded state is kept on the Rating itself, so a recycled row shows the same
 * tags when it is bound again. The more button opens a bottom dialog whose options depend on the
 * reply and stick state, and one option opens a complaint dialog; choices go to the optional
 * listener. Subclasses can change the row layout and switch tag colors to the dark palette.
 */
package com.quavivik.hsrating.page

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quavivik.framework.adapter.BaseListAdapter
import com.quavivik.hsinterface.bi.BIHammer
import com.quavivik.hsrating.R
import com.quavivik.hsrating.RatingBIKey
import com.quavivik.hsrating.api.RatingHammer
import com.quavivik.hsrating.legacy.utils.HJTimeUtils
import com.quavivik.hsrating.legacy.utils.isThisYear
import com.quavivik.hsrating.legacy.utils.select
import com.quavivik.hsrating.legacy.view.ExpandableFlowLayout
import com.quavivik.hsrating.model.IRatingContent
import com.quavivik.hsrating.model.Rating
import com.quavivik.hsrating.model.RatingTag
import com.quavivik.hsrating.view.RatingBottomItemDialog
import com.quavivik.hsrating.view.UserNameView

/**
 * 评论列表页面Adapter的扩展操作
 */
open class RatingsPageAdapter(context: Context, list: List<Rating>, val ratingContent: IRatingContent,val listener: OnRatingItemListener?) : BaseListAdapter<Rating>(context, list) {

    /**
     * Lines of comment text shown before expansion; tapping the text raises the limit to
     * CONTENT_MAX_LINE_MAX.
     */
    private val CONTENT_MAX_LINE_DEFAULT = 10
    private val CONTENT_MAX_LINE_MAX = 1000
    /**
     * Tags shown before the placeholder; with 5 tags, indices 0 to 2 are drawn plus one
     * placeholder.
     */
    private val RATING_TAG_LIMIT = 3

    /**
     * Keyed by creator name; a name present here makes getContentMaxLine return
     * CONTENT_MAX_LINE_MAX instead of the default.
     */
    private val contentLinesMap = HashMap<String, Int>()


    /**
     * Values returned by getStyleModel; DARK_MODEL selects the dark drawables and colors for tags
     * and the placeholder.
     */
    companion object {
        const val LIGHT_MODEL = 1 //亮色模式
        const val DARK_MODEL = 2 //暗色模式
    }

    /**
     * 返回model的类型
     */
     open fun getStyleModel():Int {
        // Read again on every tag render, so a subclass override takes effect on the next bind.
        return LIGHT_MODEL
    }

    /**
     * A null rating returns early and leaves the recycled view showing whatever it held before.
     */
    override fun onBindItemView(view: View?, rating: Rating?, position: Int, parent: ViewGroup?) {
        if (rating == null) {
            return
        }

        // The cast fails if the view has no ViewHolder tag, which only onNewItemView sets.
        var itemViewHolder = view?.tag as ViewHolder

        itemViewHolder.authorTextView.setUserInfo(rating.creator?.name, rating.creator?.hujiangid.toString())
        // The pattern passed to formatUtcTime is chosen between MM-dd and yyyy-MM-dd through
        // isThisYear and select.
        itemViewHolder.timeTextView.text = HJTimeUtils.formatUtcTime(rating.lastUpdateDate, rating.lastUpdateDate.isThisYear().select("MM-dd", "yyyy-MM-dd"))
        // Reset on every bind because a recycled view may still carry the raised limit set by the
        // click listener below.
        itemViewHolder.contentTextView.maxLines = getContentMaxLine(rating.creator?.name)
        itemViewHolder.contentTextView.text = rating.comment
        itemViewHolder.starRatingBar.rating = rating.star.toFloat()
        itemViewHolder.contentTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The raised limit is not recorded anywhere, so the next bind of this row returns
                // to the default.
                itemViewHolder.contentTextView.maxLines = CONTENT_MAX_LINE_MAX
                itemViewHolder.contentTextView.invalidate()
            }
        })
        // A null or empty comment hides the text view entirely instead of leaving an empty gap.
        if (TextUtils.isEmpty(rating.comment)) {
            itemViewHolder.contentTextView.visibility = View.GONE
        } else {
            itemViewHolder.contentTextView.visibility = View.VISIBLE
        }

        // 渲染 tags
        renderTags(rating, itemViewHolder)

        //遍历rating的回复找到是自己的回复
        var replyV: Rating.RatingReply? = rating.replies?.run {
            // Keeps only the first reply whose hujiangid string equals the content creator's ID; a
            // null replies list gives null.
            var firstReply: Rating.RatingReply? = null
            for (ratingReply in this) {
                if (ratingReply.hujiangid.toString() == (ratingContent.creatorID)) {
                    firstReply = ratingReply
                    break
                }
            }
            return@run firstReply
        }

        // Set on every bind so that a recycled row does not keep a stale reply from another
        // rating.
        itemViewHolder.teacherReply.visibility = if (replyV == null) View.GONE else View.VISIBLE
        replyV?.run {
            itemViewHolder.teacherReply.text = context.getString(R.string.rating_item_teacher_reply_pry) + replyV?.content
        }

        //先全都隐藏
        itemViewHolder.ratingsItemMore.visibility = View.GONE
        // Overrides the line above: the more button appears only when the current user is the
        // content creator and a listener exists.
        itemViewHolder.ratingsItemMore.visibility = if (ratingContent.creatorID == RatingHammer.getCurrentUserID() && listener != null) View.VISIBLE else View.GONE
        itemViewHolder.ratingsItemStick.visibility = if (ratingContent.creatorID == RatingHammer.getCurrentUserID() && rating.isStick) View.VISIBLE else View.GONE


        // The listener captures the position, rating and reply from this bind, so the dialog acts
        // on this row's data.
        itemViewHolder.ratingsItemMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BIHammer.INSTANCE.buildEvent(context, RatingBIKey.EVALUATIONLIST_MORE).commit()
                showMoreDialog(position, rating, replyV)
            }

        })
        listener?.run {
            // An empty string is passed when the creator or its image URL is missing.
            listener.displayCreatorAvatar(itemViewHolder.ratingsItemAvatar, rating.creator?.imageUrl ?: "")
        }

        itemViewHolder.ratingsItemAvatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A missing creator produces an empty name and the ID string "0".
                RatingHammer.onUserNameClick(itemViewHolder.ratingsItemAvatar, rating.creator?.name
                        ?: "", (rating.creator?.hujiangid ?: 0L).toString())
            }

        })
    }

    /**
     * The container is cleared before each render because recycled rows reuse it.
     */
    private fun renderTags(rating: Rating, holder: ViewHolder) {

        if (rating.tags.isNullOrEmpty()) {
            holder.ratingTagsContainer.visibility = View.GONE
        } else {
            //内容展开之后，所有的item都需要render
            if (rating.isExpanded) {
                holder.ratingTagsContainer.removeAllViews()
                renderTagSection(0, rating.tags!!.size, rating.tags!!, holder)
            } else {
                holder.ratingTagsContainer.removeAllViews()
                // A list of at most RATING_TAG_LIMIT tags is drawn in full and marked expanded, so
                // no placeholder ever appears for it.
                if (rating.tags!!.size <= RATING_TAG_LIMIT) {
                    renderTagSection(0, rating.tags!!.size, rating.tags!!, holder)
                    rating.isExpanded = true
                } else {
                    renderTagSection(0, RATING_TAG_LIMIT, rating.tags!!, holder)
                    renderTagPlaceHolder(rating, holder)
                }
            }
            holder.ratingTagsContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Draws the "show all" entry, which displays the total tag count and a trailing arrow
     * drawable.
     */
    private fun renderTagPlaceHolder(rating: Rating, holder: ViewHolder) {
        var tagItemView = newTagItemView(holder)
        val placeHolder = tagItemView as TextView
        placeHolder.setBackgroundColor(Color.TRANSPARENT)
        placeHolder.text = context.getString(R.string.rating_tag_total, rating.tags!!.size)
        placeHolder.setTextColor(context.resources.getColor(if (getStyleModel() == DARK_MODEL) R.color.dark_rating_tag_user_bg_color else R.color.rating_tag_user_bg_color))

        val drawable = ContextCompat.getDrawable(context, if (getStyleModel() == DARK_MODEL) R.drawable.dark_rating_tags_user_more else R.drawable.rating_tags_user_more)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        placeHolder.setCompoundDrawables(null, null, drawable, null)
        placeHolder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Marks the rating expanded so later binds draw every tag, then swaps the
                // placeholder for tags from RATING_TAG_LIMIT to the end.
                rating.isExpanded = true
                holder.ratingTagsContainer.removeView(placeHolder)
                renderTagSection(RATING_TAG_LIMIT, rating.tags!!.size, rating.tags!!, holder)
                listener?.run { listener.onTagItemClick() }
            }
        })
        holder.ratingTagsContainer.addView(placeHolder)
    }

    private fun renderTagSection(startIndex: Int, endIndex: Int, tags: List<RatingTag>, holder: ViewHolder) {
        // Out-of-range bounds draw nothing; an equal start and end index also draws nothing.
        if (startIndex > endIndex || endIndex > tags.size) {
            return
        }

        for (index in startIndex until endIndex) {
            val tagItemView = newTagItemView(holder)
            val tagView = tagItemView as TextView
            tagView.text = tags.get(index).title.toString()
            if (getStyleModel() == DARK_MODEL) {
                tagView.setBackgroundResource(R.drawable.dark_rating_user_tag_item_bg)
                tagView.setTextColor(context.resources.getColor(R.color.dark_rating_reply_text_color))
            } else {
                tagView.setBackgroundResource(R.drawable.rating_user_tag_item_bg)
                tagView.setTextColor(context.resources.getColor(R.color.rating_tag_user_bg_color))
            }
            holder.ratingTagsContainer.addView(tagView)
        }
    }

    private fun newTagItemView(holder: ViewHolder): View {
        // Inflated against the container but not attached, so the container's layout params apply
        // and the caller adds the view itself.
        return LayoutInflater.from(context).inflate(R.layout.view_user_ratings_tag_item, holder.ratingTagsContainer, false)
    }

    /**
     * Returns null when the inflater is null or inflation yields nothing.
     */
    override fun onNewItemView(layoutInflater: LayoutInflater?, viewType: Int, parent: ViewGroup?): View? {
        layoutInflater?.run {
            val inflate = layoutInflater.inflate(getItemLayoutId(), parent, false)
            inflate?.run {
                inflate.tag = ViewHolder(this)
                return inflate
            }
        }
        return null
    }

    open fun getItemLayoutId(): Int {
        return R.layout.view_ratings_list_item
    }

    /**
     * Caches the row's child views; each cast throws if the layout from getItemLayoutId lacks one
     * of these IDs or uses another type.
     */
    private inner class ViewHolder(view: View) {
        var contentTextView: TextView = view.findViewById(R.id.ratingItemContentTV) as TextView
        var authorTextView: UserNameView = view.findViewById(R.id.ratingsItemAuthor) as UserNameView
        var timeTextView: TextView = view.findViewById(R.id.ratingsItemTime) as TextView
        var starRatingBar: RatingBar = view.findViewById(R.id.ratingsItemStar) as RatingBar
        var teacherReply: TextView = view.findViewById(R.id.ratingTeacherReplyTV) as TextView
        var ratingsItemMore: ImageView = view.findViewById(R.id.ratingsItemMore) as ImageView
        var ratingsItemAvatar: ImageView = view.findViewById(R.id.ratingsItemAvatar) as ImageView
        var ratingsItemStick: ImageView = view.findViewById(R.id.ratingsItemStick) as ImageView
        var ratingTagsContainer: ExpandableFlowLayout = view.findViewById(R.id.ratingTagContainer) as ExpandableFlowLayout
    }

    /**
     * 评论/回复 更多的dialog
     */
    private fun showMoreDialog(position: Int, rating: Rating, reply: Rating.RatingReply? = null) {
        var builder = RatingBottomItemDialog.Builder()
        // A reply with stick gives the full array, a reply alone gives the edit-reply array, stick
        // alone gives unstick, and neither gives the default array.
        val optionsResArray = when {
            reply != null && rating.isStick -> {
                context.resources.getStringArray(R.array.rating_more_action_all)
            }
            reply != null -> {
                context.resources.getStringArray(R.array.rating_more_action_edit_reply)
            }
            rating.isStick -> {
                context.resources.getStringArray(R.array.rating_more_action_unstick)
            }
            else -> {
                context.resources.getStringArray(R.array.rating_more_action)
            }
        }
        builder
                .setContext(context)
                .setItems(optionsResArray)
                .setLineHeight(5)
                .setOnItemClickListener(object : RatingBottomItemDialog.OnItemClickListener {
                    override fun onItemClick(index: Int) {
                        when {
                            // Actions are matched by index alone, the same across all four arrays;
                            // indexes above 2 do nothing, and the stick callback always receives
                            // 1.
                            index == 0 -> listener?.run { listener.onReplyItemClick(position, reply) }
                            index == 1 -> listener?.run { listener.onStickItemClick(index, rating) }
                            index == 2 -> showComplainDialog(rating)
                        }
                    }
                })
        builder.build().show()

    }

    private fun showComplainDialog(rating: Rating) {

        var builder = RatingBottomItemDialog.Builder()
        // Parallel to the display array: choosing display item i sends upload item i together with
        // the code i + 1.
        val optionsArray = context.resources.getStringArray(R.array.rating_complain_upload_array)


        builder
                .setContext(context)
                .setTitle(context.resources.getString(R.string.rating_complain_title))
                .setItems(context.resources.getStringArray(R.array.rating_complain_display_array))
                .setLineHeight(5)
                .setOnItemClickListener(object : RatingBottomItemDialog.OnItemClickListener {

                    override fun onItemClick(position: Int) {

                        // Only the first four positions are forwarded; for example, position 2
                        // sends optionsArray[2] with code 3.
                        if (position < 4) {
                            listener?.run { listener.onComplainItemClick(optionsArray.get(position), position + 1, rating) }
                        }
                    }
                })
        builder.build().show()

    }

    /**
     * A null name always gets the default line limit.
     */
    private fun getContentMaxLine(key: String?): Int {
        return if (key == null || !contentLinesMap.containsKey(key)) {
            CONTENT_MAX_LINE_DEFAULT
        } else {
            CONTENT_MAX_LINE_MAX
        }
    }


}
