/*
 * Binds recommendation-card rows for items whose itemType equals TYPE_RALNOTOR_RECOMMEND_CARD.
 * onCreateViewHolder inflates the card layout into a RecommendCardHolder. onBindViewHolder casts
 * the item to RecommendCardItem, sizes the row to a quarter of the screen height, and then fills
 * the cover image, overlay text, time, description, author avatar and author name. Every bind
 * looks up the views by id.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.core.imageloader.HJImageLoader
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.RecommendCardItem
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_RECOMMEND_CARD
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

/**
 * 推荐卡片代理
 */
class RecommendCardDelegate @JvmOverloads constructor(
    context: Context,
    viewPool: RecyclerView.RecycledViewPool? = null
) : SquareNewBaseItemDelegate(context, viewPool) {

    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        return item.itemType == TYPE_RALNOTOR_RECOMMEND_CARD
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_item_recommend_card, parent, false)
        return RecommendCardHolder(view)
    }

    override fun onBindViewHolder(item: MutiTypeItem, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // If an item with the card itemType is not a RecommendCardItem, this throws
        // ClassCastException.
        val card = item as RecommendCardItem
        val vh = holder as RecommendCardHolder

        // 设置高度 (25%)
        val screenHeight = mContext.resources.displayMetrics.heightPixels
        // The height is a fraction of the display height, not of the list. For example, a 2341 px
        // display gives 2341 × 0.25 = 585.25, which toInt truncates to 585 px.
        val cardHeight = (screenHeight * 0.25f).toInt()
        val params = vh.itemView.layoutParams
        params.height = cardHeight
        // Assigning layoutParams back, instead of only changing the height field, makes the view
        // request a new layout, so a recycled row takes the new height.
        vh.itemView.layoutParams = params

        // 加载图片
        val imageView = vh.itemView.findViewById<ImageView>(R.id.iv_card_image)
        // No load is made for an empty cover URL. The cover uses the default options, while the
        // avatar below uses the round options.
        if (card.imageUrl.length > 0) {
            HJImageLoader.getInstance_v1().displayImage(
                card.imageUrl, 
                imageView, 
                HJImageLoader.getInstance_v1().getDefaultImageOptions()
            )
        }

        // 设置叠加文字
        vh.itemView.findViewById<TextView>(R.id.tv_overlay_text).text = card.overlayText

        // 设置时间
        vh.itemView.findViewById<TextView>(R.id.tv_time).text = card.time

        // 设置描述
        vh.itemView.findViewById<TextView>(R.id.tv_description).text = card.description

        // 设置作者头像
        val avatarView = vh.itemView.findViewById<ImageView>(R.id.iv_avatar)
        // The avatar is likewise loaded only for a non-empty URL, and it uses the rounded display
        // options.
        if (card.authorAvatar.length > 0) {
            HJImageLoader.getInstance_v1().displayImage(
                card.authorAvatar,
                avatarView,
                HJImageLoader.getInstance_v1().getDisplayImageOptionsWithRound()
            )
        }

        // 设置作者名字
        vh.itemView.findViewById<TextView>(R.id.tv_author).text = card.authorName
    }
}
