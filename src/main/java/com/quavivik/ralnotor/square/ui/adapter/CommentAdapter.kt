/*
 * Adapts a flat list of comment beans for a RecyclerView, where rows whose itemType is 1 show a
 * top-level comment and rows whose itemType is 2 show a reply. getItemViewType passes itemType to
 * onCreateViewHolder, which picks the layout and holder, and onBindViewHolder sends each holder to
 * processComment or processReply to fill it. A "like" payload skips the full bind and refreshes
 * only the praise count and icon. Taps, long presses, praise and "show more" go out through a
 * single optional OnEventListener, while avatar and name taps open the user page directly. Deleted
 * reply text is drawn as a struck-through bitmap embedded in the TextView by addTagToTextView.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.CommentListBean
import com.quavivik.ralnotor.square.utils.RalnoTorModuleUtils
import com.quavivik.ralnotor.square.utils.CountParseUtil
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.TimeUtils

/**
 * data is the list that positions index into, so the caller must change it and notify the adapter
 * together.
 */
class CommentAdapter(
    val context: Context, val data: MutableList<CommentListBean>,
    val originData: MutableList<CommentListBean>,
) :
    RecyclerView.Adapter<CommentAdapter.BaseViewHolder>() {
    /**
     * Null until setOnEventListener is called, and every callback goes through ?. so clicks do
     * nothing before then.
     */
    private var mOnEventListener: OnEventListener? = null

    /**
     * Span objects are built once per adapter and reused each time addTagToTextView builds a new
     * SpannableStringBuilder.
     */
    val color_989ca3 =
        ForegroundColorSpan(
            ContextCompat.getColor(
                context,
                R.color.flippin_app_color_989CA3
            )
        )

    val color_333d48 =
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.flippin_app_color_333D48))
    /**
     * A second instance of the same colour is kept because a Spannable holds a given span object
     * only once, and setting it again moves it, so the two dark ranges in addTagToTextView need
     * separate objects.
     */
    val color_333d48_2 =
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.flippin_app_color_333D48))


    override fun getItemCount() = data.size

    /**
     * The bean's own itemType is the view type, so 1 or 2 decides both the layout inflated and the
     * bind path taken.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        when (viewType) {
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.flippin_app_item_comment, parent, false)
                return CommentViewHolder(view)
            }
            2 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.flippin_app_item_reply, parent, false)
                return ReplyViewHolder(view)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.flippin_app_item_comment, parent, false)
                return CommentViewHolder(view)
            }
        }
    }

    /**
     * Dispatch is on the holder's view type, which matches what getItemViewType returned for this
     * position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                //评论评论
                processComment(holder, position)
            }
            2 -> {
                //回复评论
                processReply(holder, position)
            }

        }
    }

    /**
     * Only the first payload is checked, so notifyItemChanged(position, "like") updates just the
     * praise count and icon without reloading the avatar or text, and any other or empty payload
     * falls through to a full bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty() && payloads[0] == "like") {
            when (holder.itemViewType) {
                1 -> {
                    //评论评论
                    if (holder is CommentViewHolder) {
                        val item = data[position]
                        val tvLike = holder.tv_like
                        val iv_like_icon = holder.iv_like_icon
                        // setCount is given the count and a fallback label string, used for the
                        // praise text in both the partial and the full bind.
                        CountParseUtil.setCount(tvLike, item.praiseCount, context.getString(R.string.cc_square_dianzan))
                        if (item.isPraise) {
                            iv_like_icon.setImageResource(R.drawable.cc_square_favor_light_selected)
                        } else {
                            iv_like_icon.setImageResource(R.drawable.cc_square_favor_light)
                        }
                    }
                }
                2 -> {
                    //回复评论
                    if (holder is ReplyViewHolder) {
                        val item = data[position]
                        val tvLike = holder.tv_like
                        val iv_like_icon = holder.iv_like_icon
                        CountParseUtil.setCount(tvLike, item.praiseCount, context.getString(R.string.cc_square_dianzan))
                        if (item.isPraise) {
                            iv_like_icon.setImageResource(R.drawable.cc_square_favor_light_selected)
                        } else {
                            iv_like_icon.setImageResource(R.drawable.cc_square_favor_light)
                        }
                    }

                }

            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * 动态评论
     */
    private fun processComment(holder: CommentAdapter.BaseViewHolder, position: Int) {
        if (holder is CommentViewHolder) {
            val item = data[position]

            val imgAvatar = holder.iv_avatar
            val tvLike = holder.tv_like
            val iv_like_icon = holder.iv_like_icon
            val tvContent = holder.tv_content
            val tvContentDel = holder.tv_content_del
            val tvName = holder.tv_nickname
            val tvTime = holder.tv_time

            tvName.text = item.nickName
            tvContent.text = item.content
            // Both text views get the same content, and the deleted flag decides which one is
            // visible.
            tvContentDel.text = item.content
            holder.v_divider.visibility = View.GONE

            imgAvatar.displayCircleImage(item.avatar)

            // The date text is written first and then read back to append the city: a date text of
            // "D" with ipCity "C" gives "D C", and an empty or null ipCity leaves "D" unchanged.
            tvTime.text = TimeUtils.date2dynamicDetailDate(item.createTime)
            tvTime.text =
                tvTime.text.toString() + if (TextUtils.isEmpty(item.ipCity)) "" else " " + item.ipCity


            CountParseUtil.setCount(tvLike, item.praiseCount, context.getString(R.string.cc_square_dianzan))
            tvLike.visibility = View.VISIBLE

            // Only deleted == 0 counts as live, and any other value shows the struck-through copy.
            if (item.deleted == 0) {
                tvContent.visibility = View.VISIBLE
                tvContentDel.visibility = View.GONE
            } else {
                tvContent.visibility = View.GONE
                tvContentDel.visibility = View.VISIBLE
                // Strike-through is added to the deleted-text view, which is shown only for
                // deleted items, so the flag never shows on live content.
                tvContentDel.setPaintFlags(tvContent.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            }


            if (item.isPraise) {
                iv_like_icon.setImageResource(R.drawable.cc_square_favor_light_selected)
            } else {
                iv_like_icon.setImageResource(R.drawable.cc_square_favor_light)
            }

            // The position is captured when the row is bound and passed unchanged to the listener
            // when the view is clicked.
            holder.ll_like.setOnClickListener {
                mOnEventListener?.onPraise(position)
            }
            imgAvatar.setOnClickListener {
                RalnoTorModuleUtils.goToUser(context, item.userId, item.orgCode)
            }
            tvName.setOnClickListener {
                RalnoTorModuleUtils.goToUser(context, item.userId, item.orgCode)
            }
            tvName.requestLayout()

            holder.rl_comment.setOnClickListener {
                mOnEventListener?.onItemClick(this, holder.itemView, position)
            }

            // The listener's Boolean result is not used: returning true always consumes the long
            // press, so the row's click listener does not also fire.
            holder.rl_comment.setOnLongClickListener {
                mOnEventListener?.onItemLongClick(this, holder.itemView, position)
                true // We have to return a boolean
            }
        }

    }

    /**
     * 回复
     */
    private fun processReply(holder: CommentAdapter.BaseViewHolder, position: Int) {
        if (holder is ReplyViewHolder) {
            val item = data[position]

            val tvContent = holder.tv_content
            val tvMore = holder.tv_more
            val tvLike = holder.tv_like
            val iv_like_icon = holder.iv_like_icon
            val imgAvatar = holder.iv_avatar
            val tvName = holder.tv_nickname
            val tvTime = holder.tv_time


            // The default expand hint is set first, and isShowMoreText replaces it only when the
            // row shows the toggle, so hidden rows keep the default text.
            tvMore.setText(context.getResources().getString(R.string.flippin_app_to_expand_hint))
            if (item.isShowMore) {
                tvMore.setVisibility(View.VISIBLE)
                tvMore.setText(item.isShowMoreText)
            } else {
                tvMore.setVisibility(View.GONE)
            }
            holder.v_divider.visibility = View.GONE
            tvName.setText(item.nickName)
            // Same date-then-city text as the comment row: the city, when present, follows the
            // date after one space.
            tvTime.setText(TimeUtils.date2dynamicDetailDate(item.createTime))
            tvTime.setText(tvTime.getText().toString() + if (TextUtils.isEmpty(item.ipCity)) "" else " " + item.ipCity)
            CountParseUtil.setCount(tvLike, item.praiseCount, context.getString(R.string.cc_square_dianzan))
            tvLike.setVisibility(View.VISIBLE)

            //是否回复评论的评论
            if (item.referencesId != item.commentId) {
                //如果是 对某某回复说
                if (TextUtils.isEmpty(item.sourceNickName)) {
                    var isReplyReply = false
                    var replyUserName: String? = item.nickName
                    for (datum in data) {

                        if (datum.itemType == 2
                            && datum.id == item.referencesId) {
                            replyUserName = datum.nickName
                            isReplyReply = true
                            break
                        }
                    }
                    //没匹配上 取源数据
                    if (!isReplyReply) {
                        for (commentListBean in originData) {
                            if (commentListBean.id == item.commentId) {
                                for (reply in commentListBean.commentList) {
                                    if (reply.id == item.referencesId) {
                                        replyUserName = reply.nickName
                                        break
                                    }
                                }
                                break
                            }
                        }
                    }

                }


            } else {//如果回复id 与 评论id 相同 代表是回复评论
                if (!item.commentId.isNullOrBlank()) {
                    if (item.referencesId == item.commentId) {
                        var commentUserName: String? = null
                        for (commentListBean in originData) {
                            if (commentListBean.id == item.commentId) {
                                commentUserName = commentListBean.nickName
                                break
                            }
                        }
                    }
                }
            }
            // Live replies show plain text, and deleted ones swap the text for a grey
            // struck-through chip rendered to a bitmap.
            if (item.deleted == 0) {
                tvContent.setText(item.content)
            } else {
                addTagToTextView(tvContent, "", item.content.toString())
            }



            //设全头像
            imgAvatar.displayCircleImage(item.avatar)

            if (item.isPraise) {
                iv_like_icon.setImageResource(R.drawable.cc_square_favor_light_selected)
            } else {
                iv_like_icon.setImageResource(R.drawable.cc_square_favor_light)
            }

            // Expansion is left to the listener, which gets the position captured at bind time.
            tvMore.setOnClickListener {
                mOnEventListener?.onShowMore(position)
            }
            holder.ll_like.setOnClickListener {
                mOnEventListener?.onPraise(position)
            }
            imgAvatar.setOnClickListener {
                RalnoTorModuleUtils.goToUser(context, item.userId,item.orgCode)
            }
            tvName.setOnClickListener {
                RalnoTorModuleUtils.goToUser(context, item.userId,item.orgCode)
            }
            tvName.requestLayout()

            holder.rl_comment.setOnClickListener {
                mOnEventListener?.onItemClick(this, holder.itemView, position)
            }

            holder.rl_comment.setOnLongClickListener {
                mOnEventListener?.onItemLongClick(this, holder.itemView, position)
                true
            }
        }
    }

    /**
     * 把图片显示在textview中
     *
     */
    private fun addTagToTextView(
        target: TextView,
        title: String, tag: String
    ) {
        val text = title + tag
        if (context == null) return
        val contentTv =
            LinearLayout(context)
        // The throwaway TextView is styled like a chip: small grey struck-through text on the
        // comment-deleted background with dp padding.
        val textView = TextView(context)
        textView.text = tag
        textView.paintFlags =
            textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG // 中划线
        textView.background =
            ContextCompat.getDrawable(context, R.drawable.flippin_app_comment_del_bg)
        textView.textSize = 12f
        textView.setTextColor(ContextCompat.getColor(context, R.color.flippin_app_color_989CA3))
        textView.setIncludeFontPadding(false)
        textView.setPadding(
            DisplayUtil.dp2px(12f), DisplayUtil.dp2px(3f), DisplayUtil.dp2px(12f),
            DisplayUtil.dp2px(3f)
        )
        val layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // The TextView sits in a LinearLayout so it can be measured, laid out and cached as one
        // view.
        contentTv.addView(textView, layoutParams)
        contentTv.setDrawingCacheEnabled(true)
        // UNSPECIFIED specs let the chip take its natural width and height without any parent
        // bounds.
        contentTv.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Layout is needed before the drawing cache can be produced, and it uses the measured size
        // so the cache matches the chip exactly.
        contentTv.layout(
            0, 0, textView.getMeasuredWidth(),
            textView.getMeasuredHeight()
        )
        // The bitmap is taken from the cache before the cache is destroyed on the next line.
        val bitmap = Bitmap.createBitmap(contentTv.getDrawingCache())
        contentTv.destroyDrawingCache()
        val span = ImageSpan(context, bitmap)
        // The builder holds the real characters, so the text stays in place under the image span.
        val builder = SpannableStringBuilder(text)
        //用title的长度定位标签的位置
        builder.setSpan(
            span, title.length, text.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // For a title of length 8, characters 0 to 3 are dark, 3 to 7 grey and the last character,
        // 7 to 8, dark again, with the image covering everything after the title.
        if (!TextUtils.isEmpty(title)) {
            builder.setSpan(
                color_333d48,
                0,
                3,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                color_989ca3,
                3,
                title.length - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                color_333d48_2,
                title.length - 1,
                title.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }


        // Replaces the whole content of target, so calling again on a recycled view leaves no
        // earlier spans behind.
        target.setText(builder)
    }

    /**
     * Common parent type so one adapter can return either holder, and the bind methods check the
     * concrete type before casting.
     */
    abstract inner class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Views are looked up once when the holder is created, so binding only reads these fields.
     */
    inner class CommentViewHolder(view: View) : BaseViewHolder(view) {
        val rl_comment = view.findViewById<RelativeLayout>(R.id.rl_comment)
        val iv_avatar = view.findViewById<ImageView>(R.id.iv_avatar)
        val tv_like = view.findViewById<TextView>(R.id.tv_like)
        val iv_like_icon = view.findViewById<ImageView>(R.id.iv_like_icon)
        val tv_content = view.findViewById<TextView>(R.id.tv_content)
        val tv_content_del = view.findViewById<TextView>(R.id.tv_content_del)
        val tv_nickname = view.findViewById<TextView>(R.id.tv_nickname)
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        val v_divider = view.findViewById<View>(R.id.v_divider)
        val ll_like = view.findViewById<LinearLayout>(R.id.ll_like)
    }

    /**
     * Same IDs as the comment holder plus tv_more, but inflated from the reply layout.
     */
    inner class ReplyViewHolder(view: View) : BaseViewHolder(view) {
        val rl_comment = view.findViewById<RelativeLayout>(R.id.rl_comment)
        val tv_content = view.findViewById<TextView>(R.id.tv_content)
        val tv_more = view.findViewById<TextView>(R.id.tv_more)
        val tv_like = view.findViewById<TextView>(R.id.tv_like)
        val iv_like_icon = view.findViewById<ImageView>(R.id.iv_like_icon)
        val iv_avatar = view.findViewById<ImageView>(R.id.iv_avatar)
        val tv_nickname = view.findViewById<TextView>(R.id.tv_nickname)
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        val v_divider = view.findViewById<View>(R.id.v_divider)
        val ll_like = view.findViewById<LinearLayout>(R.id.ll_like)

    }

    /**
     * Callbacks the adapter calls on clicks, each taking the position captured when the row was
     * bound.
     */
    interface OnEventListener {


        fun onShowMore(position: Int)

        fun onPraise(position: Int)

        fun onItemClick(adapter: RecyclerView.Adapter<BaseViewHolder>, view: View, position: Int)

        /**
         * The adapter ignores this return value, and the long press is consumed whatever the
         * listener returns.
         */
        fun onItemLongClick(adapter: RecyclerView.Adapter<BaseViewHolder>, view: View, position: Int): Boolean
    }

    /**
     * Passing null removes the listener, which stops praise, "show more" and item-click events,
     * while avatar and name taps still open the user page.
     */
    fun setOnEventListener(listener: OnEventListener?) {
        this.mOnEventListener = listener
    }
}
