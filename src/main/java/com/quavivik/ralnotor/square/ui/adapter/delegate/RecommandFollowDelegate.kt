/*
 * Binds recommended-follower rows in a multi-type RecyclerView list. isForViewType claims items
 * whose itemType equals TYPE_RALNOTOR_RECOMMAND_FOLLOW, and onCreateViewHolder inflates the row
 * layout into a RecommandFollowHolder. onBindViewHolder casts the item to RecommandFollower and
 * fills the avatar, name, summary, fan count and follow button. The button's look comes from the
 * optional getFollowStatus callback when the constructor was given one, and otherwise from the
 * follower's numeric follow field.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.sale.util.NumberUtil
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.RecommandFollower
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_RECOMMAND_FOLLOW
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

/**
 * 推荐关注条目代理
 */
class RecommandFollowDelegate @JvmOverloads constructor(
        context: Context,
        viewPool: RecyclerView.RecycledViewPool? = null,
        private val getFollowStatus: ((String) -> Boolean)? = null
) : SquareNewBaseItemDelegate(context, viewPool) {

    /**
     * Matching uses itemType alone, and position is ignored.
     */
    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        return TYPE_RALNOTOR_RECOMMAND_FOLLOW == item.itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        val view = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_item_recommand_follow, parent, false)
        return RecommandFollowHolder(view)
    }

    override fun onBindViewHolder(item: MutiTypeItem, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // If an item carrying the follow itemType is not a RecommandFollower, this throws
        // ClassCastException, so the type constant and the model must stay paired.
        val follower = item as RecommandFollower
        val followHolder = holder as RecommandFollowHolder

        followHolder.getView<ImageView>(R.id.iv_avatar).displayCircleImage(follower.avatar)
        followHolder.setText(R.id.tv_name, follower.nickName)
        followHolder.setText(R.id.tv_summary, follower.summary)
        // The "粉丝: " prefix is fixed here, and only the count goes through
        // NumberUtil.processCountNumber together with the context.
        followHolder.setText(R.id.tv_count, "粉丝: ${NumberUtil.processCountNumber(mContext, follower.fansCount)}")

        val followBtn = followHolder.getView<TextView>(R.id.tv_follow)
        
        // 如果传入了动态的关注状态检查回调，将其用于渲染
        if (getFollowStatus != null) {
            // The callback is keyed by userId and takes precedence over follower.follow. Because
            // it returns only a Boolean, the mutual-follow and follow-back labels from the when
            // below never appear on this path.
            val isSubscribed = getFollowStatus.invoke(follower.userId)
            if (isSubscribed) {
                // 已关注
                followBtn.setText(mContext.getString(R.string.cc_square_btn_follow))
                followBtn.setTextColor(mContext.getColor(R.color.cc_square_text_primary_blue))
                followBtn.setBackground(mContext.getDrawable(R.drawable.cc_square_bg_unfollow_btn))
            } else {
                // 未关注
                followBtn.setText(mContext.getString(R.string.cc_square_btn_add_follow))
                followBtn.setTextColor(mContext.getColor(R.color.white))
                followBtn.setBackground(mContext.getDrawable(R.drawable.cc_square_bg_follow_btn))
            }
            // Returning here stops the follow-field branches from overwriting the styling the
            // callback just applied.
            return
        }

        // Each branch sets text, colour and background together, because holders are recycled and
        // a row styled only partly would keep the previous follower's button look.
        when (follower.follow) {
            0 -> { // 未关注
                followBtn.setText(mContext.getString(R.string.cc_square_btn_add_follow))
                followBtn.setTextColor(mContext.getColor(R.color.white))
                followBtn.setBackground(mContext.getDrawable(R.drawable.cc_square_bg_follow_btn))
            }
            1 -> { // 已关注
                followBtn.setText(mContext.getString(R.string.cc_square_btn_follow))
                followBtn.setTextColor(mContext.getColor(R.color.cc_square_text_primary_blue))
                followBtn.setBackground(mContext.getDrawable(R.drawable.cc_square_bg_unfollow_btn))
            }
            // Values 2 (mutual) and 3 (follow back) read their strings through the button's
            // resources rather than mContext. Value 2 gets the followed style and value 3 gets the
            // not-followed style.
            2 -> { // 互相关注
                followBtn.setText(followBtn.resources.getString(R.string.cc_square_btn_follow_both))
                followBtn.setTextColor(mContext.getColor(R.color.cc_square_text_primary_blue))
                followBtn.setBackground(mContext.getDrawable(R.drawable.cc_square_bg_unfollow_btn))
            }
            3 -> { // 回关
                followBtn.setText(followBtn.resources.getString(R.string.cc_square_btn_follow_back))
                followBtn.setTextColor(mContext.getColor(R.color.white))
                followBtn.setBackground(mContext.getDrawable(R.drawable.cc_square_bg_follow_btn))
            }
            else -> { // 默认未关注
                // Any value outside 0..3, for example -1 or 4, renders exactly like 0.
                followBtn.setText(mContext.getString(R.string.cc_square_btn_add_follow))
                followBtn.setTextColor(mContext.getColor(R.color.white))
                followBtn.setBackground(mContext.getDrawable(R.drawable.cc_square_bg_follow_btn))
            }
        }
    }
}
