/*
 * Turns a list of Rating objects into rows of a RecyclerView. generateViewHolder inflates one row
 * layout and wraps it in a RatingViewHolder, and bindView fills in author, date, text, stars,
 * tags, the creator's reply and the more/stick icons. Long tag lists are collapsed behind a count
 * chip, and the expanded state is stored on the Rating itself, so a rebind keeps it. The more icon
 * opens a bottom dialog, and from it a complaint dialog, whose choices are passed to
 * OnRatingItemListener. Subclasses can swap the row layout and turn on dark colours through
 * getStyleModel.
 */
package com.quavivik.hsrating.page

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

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
import com.quavivik.hsrating.recyclerview.adapter.HFRecyclerViewAdapter
import com.quavivik.hsrating.view.RatingBottomItemDialog
import com.quavivik.hsrating.view.UserNameView

import java.util.HashMap

/**
 * ratingContent supplies the content creator's id, which is compared with the current user and
 * with reply authors. A null listener hides the more icon and skips avatar loading.
 */
open class RatingPageRecyclerAdapter(dataList: List<Rating>?, val ratingContent: IRatingContent, val listener: OnRatingItemListener?, val context: Context) : HFRecyclerViewAdapter<Rating>(dataList) {
    /**
     * Values that getStyleModel can return; only DARK_MODEL changes resources, and any other value
     * gets the light drawables and colours.
     */
    companion object {
        const val LIGHT_MODEL = 1
        const val DARK_MODEL = 2
    }



    /**
     * Returned for every position, so generateViewHolder ignores its viewType argument.
     */
    private val VIEW_TYPE_NORMAL: Int = 0
    /**
     * Line cap for a comment that has not been expanded; CONTENT_MAX_LINE_MAX stands in for no
     * cap.
     */
    private val CONTENT_MAX_LINE_DEFAULT = 10
    private val CONTENT_MAX_LINE_MAX = 1000
    /**
     * Keyed by creator name; getContentMaxLine only checks whether a key is present, and a present
     * key lifts the cap from 10 to 1000 lines.
     */
    private val contentLinesMap: HashMap<String?, Int> = HashMap()

    /**
     * Lists with this many tags or fewer are shown in full; longer lists show their first three
     * tags plus a count chip.
     */
    private val RATING_TAG_LIMIT = 3;



    open fun getStyleModel() = LIGHT_MODEL

    /**
     * The layout must contain every id that RatingViewHolder looks up.
     */
    open fun getItemLayoutId() = R.layout.view_ratings_list_item

    override fun getViewType(position: Int): Int {
        return VIEW_TYPE_NORMAL
    }

    override fun generateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent?.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater?.inflate(getItemLayoutId(), parent, false)
                ?: throw NullPointerException()

        return RatingViewHolder(view)
    }

    override fun bindView(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemViewHolder = holder as RatingViewHolder
        val rating = mDataList[position]

        itemViewHolder.authorTextView.setUserInfo(rating.creator?.name, rating.creator?.hujiangid.toString())
        itemViewHolder.timeTextView.setText(HJTimeUtils.formatUtcTime(rating.lastUpdateDate, isThisYear(rating.lastUpdateDate).select("MM-dd", "yyyy-MM-dd")))
        // Set again on each bind because holders are recycled; a comment expanded by a tap goes
        // back to 10 lines when the row is rebound.
        itemViewHolder.contentTextView.setMaxLines(getContentMaxLine(rating.creator?.name))
        itemViewHolder.contentTextView.setText(rating.comment)
        itemViewHolder.starRatingBar.rating = rating.star

        // The expansion is held only in this view and is not recorded anywhere, so it is lost on
        // rebind.
        itemViewHolder.contentTextView.setOnClickListener {
            itemViewHolder.contentTextView.setMaxLines(CONTENT_MAX_LINE_MAX)
            itemViewHolder.contentTextView.invalidate()
        }

        if (TextUtils.isEmpty(rating.comment)) {
            itemViewHolder.contentTextView.visibility = View.GONE
        } else {
            itemViewHolder.contentTextView.visibility = View.VISIBLE
        }

        //渲染标签
        renderTags(rating, itemViewHolder)

        // The first reply whose author id matches the content creator's id. It is shown as the
        // creator's reply and is also passed to the more dialog.
        val reply = rating.replies?.find { it.hujiangid.toString() == ratingContent.getCreatorID() }

        itemViewHolder.teacherReply.visibility = if (reply == null) View.GONE else View.VISIBLE
        reply?.let {
            itemViewHolder.teacherReply.setText(context.getString(R.string.rating_item_teacher_reply_pry) + it.content)
        }

        // 判断是否登陆，是否是可能操作的人员[老师] 且自己的评论可以执行更多操作
        itemViewHolder.ratingsItemMore.visibility = if (ratingContent.getCreatorID().equals(RatingHammer.getCurrentUserID()) && listener != null) View.VISIBLE else View.GONE

        // 内容创建者本人查看时显示置顶标识
        itemViewHolder.ratingsItemStick.visibility = if (ratingContent.getCreatorID().equals(RatingHammer.getCurrentUserID()) && rating.isStick) View.VISIBLE else View.GONE


        // position and rating are the values captured at bind time, and they are what the listener
        // receives.
        itemViewHolder.ratingsItemMore.setOnClickListener {
            BIHammer.INSTANCE.buildEvent(context, RatingBIKey.EVALUATIONLIST_MORE).commit()
            showMoreDialog(position , rating , reply)
        }
        itemViewHolder.ratingsItemAvatar.let {
            listener?.displayCreatorAvatar(it, rating.creator?.imageUrl)
        }
        itemViewHolder.ratingsItemAvatar.setOnClickListener {
            RatingHammer.onUserNameClick(itemViewHolder.ratingsItemAvatar, rating.creator?.name ?: "", (rating.creator?.hujiangid ?: 0L).toString())
        }
    }

    /**
     * 用户标签渲染之主要流程
     */
    private fun renderTags(rating: Rating, holder: RatingViewHolder) {

        //标签空处理
        if (rating.tags == null || rating.tags.isEmpty()) {
            // Returns before removeAllViews, so old chips stay in the container but are hidden.
            holder.ratingTagsContainer.visibility = View.GONE
            return
        }

        val tags = rating.tags

        // isExpanded lives on the Rating, so a row that is scrolled away and rebound keeps showing
        // all of its tags.
        if (rating.isExpanded) {
            //在展开状态中时
            holder.ratingTagsContainer.removeAllViews()

            renderTagSection(0, tags.size, tags, holder)
        } else {
            holder.ratingTagsContainer.removeAllViews()

            //如果标签数量为3个之内就展示全标签不要做折叠
            if (tags.size <= RATING_TAG_LIMIT) {
                renderTagSection(0, tags.size, tags, holder)
                // Short lists are marked expanded, which sends later binds into the expanded
                // branch; both branches show the same chips.
                rating.isExpanded = true
            } else {
                //渲染前3个标签块
                renderTagSection(0, 3, tags, holder)
                //渲染【共XX个】的标签块
                renderTagPlaceHolder(rating, holder)
            }
        }
        holder.ratingTagsContainer.visibility = View.VISIBLE;

    }

    /**
     * 渲染 【共7个】标签块
     */
    private fun renderTagPlaceHolder(rating: Rating, holder: RatingViewHolder) {
        // Built from the same chip layout but with a transparent background. The text holds the
        // total tag count, so 7 tags give a chip showing 7.
        val tv = newTagItemView(holder) as TextView
        tv.setBackgroundColor(Color.TRANSPARENT)
        tv.text = context.getString(R.string.rating_tag_total, rating.tags!!.size)
        tv.setTextColor(context.resources.getColor(if (getStyleModel() == DARK_MODEL) R.color.dark_rating_tag_user_bg_color else R.color.rating_tag_user_bg_color))

        val drawable: Drawable = ContextCompat.getDrawable(context, if (getStyleModel() == DARK_MODEL) R.drawable.dark_rating_tags_user_more else R.drawable.rating_tags_user_more)!!
        // setCompoundDrawables uses the bounds as they are set, so without them the arrow would
        // draw at zero size.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        tv.setCompoundDrawables(null, null, drawable, null)
        // Tapping removes this chip and adds the remaining tags in place. For 7 tags that is
        // indices 3 to 6, placed after the first three.
        tv.setOnClickListener(View.OnClickListener {
            holder.ratingTagsContainer.removeView(tv)
            renderTagSection(3, rating.tags!!.size, rating.tags!!, holder)
            rating.isExpanded = true
        })
        holder.ratingTagsContainer.addView(tv)
    }

    /**
     * 渲染标签块
     * @param start 标签块的开始标签索引
     * @param end 标签块的结束标签索引
     */
    private fun renderTagSection(start: Int, end: Int, tags: List<RatingTag>, holder: RatingViewHolder) {
        // Out-of-range requests add nothing, and start equal to end is an empty loop. With 2 tags,
        // a call with (0, 3) returns without adding anything.
        if (start > end || end > tags.size) {
            return;
        }
        for (i in start until end) {
            val tagView = newTagItemView(holder) as TextView
            tagView.setText(tags[i].title.toString())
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

    /**
     * tagItem构造器
     */
    private fun newTagItemView(holder: RatingViewHolder): View {
        // The container is passed so the chip gets its layout params, but the chip is not attached
        // until addView is called.
        return LayoutInflater.from(context).inflate(R.layout.view_user_ratings_tag_item, holder.ratingTagsContainer, false)
    }


    private fun showMoreDialog(position: Int, rating: Rating, reply: Rating.RatingReply? = null) {
        val builder = RatingBottomItemDialog.Builder()
        var itemArray: Array<String> = arrayOf()

        // The menu comes from the reply and stick state, but the click handling below maps indices
        // the same way for every menu: 0 is reply, 1 is stick and 2 is complain. Each string array
        // must keep that order.
        if (reply != null && rating.isStick) {
            itemArray = context.resources.getStringArray(R.array.rating_more_action_all)
        } else if (reply != null) {
            itemArray = context.resources.getStringArray(R.array.rating_more_action_edit_reply)
        } else if (rating.isStick) {
            itemArray = context.resources.getStringArray(R.array.rating_more_action_unstick)
        } else {
            itemArray = context.resources.getStringArray(R.array.rating_more_action)
        }

        builder.setContext(context)
                .setItems(itemArray)
                .setLineHeight(5)
                .setOnItemClickListener(object : RatingBottomItemDialog.OnItemClickListener {
                    override fun onItemClick(index: Int) {
                        if (index == 0) {
                            // reply is null when the creator has not replied, and the listener
                            // gets that null.
                            listener?.onReplyItemClick(position, reply)
                        } else if (index == 1) {
                            listener?.onStickItemClick(position, rating)
                        } else if (index == 2) {
                            showComplainDialog( rating)
                        }
                    }
                })
        builder.build().show()
    }

    private fun showComplainDialog(rating: Rating) {
        val builder = RatingBottomItemDialog.Builder()
        // The display array is shown to the user, while the upload array at the same index is the
        // value that gets reported.
        val complainArray = context.resources.getStringArray(R.array.rating_complain_upload_array)

        builder.setContext(context)
                .setTitle(context.resources.getString(R.string.rating_complain_title))
                .setItems(context.resources.getStringArray(R.array.rating_complain_display_array))
                .setLineHeight(5)
                .setOnItemClickListener(object : RatingBottomItemDialog.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        if (position < 4) {
                            //因为只取前4个条目 不包含"其他" 所以先区分一下
                            listener?.onComplainItemClick(complainArray[position], position + 1, rating)
                        }
                    }
                })
        builder.build().show()
    }


    /**
     * key is the creator name, and a null key is checked like any other key.
     */
    private fun getContentMaxLine(key: String?): Int {
        return if (contentLinesMap.containsKey(key)) {
            CONTENT_MAX_LINE_MAX
        } else {
            CONTENT_MAX_LINE_DEFAULT
        }
    }

    /**
     * Looks up each child view once when the row is inflated, so binding a row does not search the
     * view tree again.
     */
    class RatingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentTextView: TextView = itemView.findViewById(R.id.ratingItemContentTV)
        var authorTextView: UserNameView = itemView.findViewById(R.id.ratingsItemAuthor)
        var timeTextView: TextView = itemView.findViewById(R.id.ratingsItemTime)
        var starRatingBar: RatingBar = itemView.findViewById(R.id.ratingsItemStar)
        var teacherReply: TextView = itemView.findViewById(R.id.ratingTeacherReplyTV)
        var ratingsItemMore: ImageView = itemView.findViewById(R.id.ratingsItemMore)
        var ratingsItemAvatar: ImageView = itemView.findViewById(R.id.ratingsItemAvatar)
        var ratingsItemStick: ImageView = itemView.findViewById(R.id.ratingsItemStick)
        var ratingTagsContainer: ExpandableFlowLayout = itemView.findViewById(R.id.ratingTagContainer)
    }

}
