/*
 * Binds featured-recommendation rows for items whose itemType equals
 * TYPE_RALNOTOR_RECOMMEND_FEATURED. onCreateViewHolder inflates the featured layout into a
 * RecommendFeaturedHolder. onBindViewHolder casts the item to RecommendFeaturedItem, sizes the row
 * to 32% of the screen height, and then fills the cover image, time, title and author avatar. The
 * badge view is hidden on every bind.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.core.imageloader.HJImageLoader
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.RecommendFeaturedItem
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_RECOMMEND_FEATURED
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

/**
 * 推荐精选代理
 */
class RecommendFeaturedDelegate @JvmOverloads constructor(
    context: Context,
    viewPool: RecyclerView.RecycledViewPool? = null
) : SquareNewBaseItemDelegate(context, viewPool) {

    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        return item.itemType == TYPE_RALNOTOR_RECOMMEND_FEATURED
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_item_recommend_featured, parent, false)
        return RecommendFeaturedHolder(view)
    }

    override fun onBindViewHolder(item: MutiTypeItem, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // If an item with the featured itemType is not a RecommendFeaturedItem, this throws
        // ClassCastException.
        val featured = item as RecommendFeaturedItem
        val vh = holder as RecommendFeaturedHolder

        // 设置高度 (32%)
        val screenHeight = mContext.resources.displayMetrics.heightPixels
        // For example, a 2400 px display gives 2400 × 0.32 = 768 px. That makes featured rows
        // taller than card rows, which use 0.25 (600 px on the same display).
        val cardHeight = (screenHeight * 0.32f).toInt()
        val params = vh.itemView.layoutParams
        params.height = cardHeight
        // Assigning the params back triggers a layout request, so a recycled row picks up the
        // height.
        vh.itemView.layoutParams = params

        // 加载图片
        val imageView = vh.itemView.findViewById<ImageView>(R.id.iv_featured_image)
        // No load is made for an empty cover URL. Otherwise the cover uses the loader's default
        // image options.
        if (featured.imageUrl.length > 0) {
            HJImageLoader.getInstance_v1().displayImage(
                featured.imageUrl,
                imageView,
                HJImageLoader.getInstance_v1().getDefaultImageOptions()
            )
        }

        // 隐藏角标
        vh.itemView.findViewById<TextView>(R.id.tv_badge).visibility = View.GONE

        // 设置时间
        vh.itemView.findViewById<TextView>(R.id.tv_time).text = featured.time

        // 设置标题
        vh.itemView.findViewById<TextView>(R.id.tv_title).text = featured.title

        // 设置作者头像
        val avatarView = vh.itemView.findViewById<android.widget.ImageView>(R.id.iv_avatar)
        // The author avatar is loaded only for a non-empty URL, using the rounded display options.
        if (featured.authorAvatar.length > 0) {
            HJImageLoader.getInstance_v1().displayImage(
                featured.authorAvatar,
                avatarView,
                HJImageLoader.getInstance_v1().getDisplayImageOptionsWithRound()
            )
        }
    }
}
