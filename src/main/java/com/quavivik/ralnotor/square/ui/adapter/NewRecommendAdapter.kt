package com.quavivik.ralnotor.square.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.NewRecommendBannerVo

/**
 * The recommend page's list: the banner row (when there are banners) above the cards of the posts.
 * A post with videoType 1 is a large card (full width) whose video the page plays while it is the
 * topmost large card on screen; the others are small cards, two a row. A tap on a card opens the
 * post, a tap on its likes likes or unlikes it.
 */
class NewRecommendAdapter(
    private val lifecycle: Lifecycle,
    private val onItemClick: (DynamicCommonItem) -> Unit,
    private val onLikeClick: (DynamicCommonItem, Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_BANNER = 0
        private const val TYPE_SMALL = 1
        private const val TYPE_LARGE = 2
    }

    private val items = ArrayList<DynamicCommonItem>()
    private var banners: List<NewRecommendBannerVo> = emptyList()

    /** The large cards bound now, to play and pause their videos. */
    private val videoHolders = LinkedHashSet<CardHolder>()
    private var playingPosition = RecyclerView.NO_POSITION

    private val bannerCount get() = if (banners.isEmpty()) 0 else 1

    fun setData(list: List<DynamicCommonItem>) {
        pauseAllVideos()
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<DynamicCommonItem>) {
        val start = bannerCount + items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /** A null or empty list takes the banner row away. */
    fun updateBannerInfo(list: List<NewRecommendBannerVo>?) {
        banners = list ?: emptyList()
        notifyDataSetChanged()
    }

    /** The post at that adapter position, or null for the banner row. */
    fun getItem(position: Int): DynamicCommonItem? = items.getOrNull(position - bannerCount)

    fun isLargeCardType(position: Int): Boolean = getItemViewType(position) == TYPE_LARGE

    fun updateLikeStatus(dynamicId: String, isPraise: Boolean) {
        val index = items.indexOfFirst { it.id == dynamicId }
        if (index < 0) {
            return
        }
        val item = items[index]
        if (item.isPraise != isPraise) {
            item.isPraise = isPraise
            item.praiseCount = maxOf(0, item.praiseCount + if (isPraise) 1 else -1)
            notifyItemChanged(index + bannerCount)
        }
    }

    /** One comment more on that post, or one less when add is false. */
    fun updateCommentCount(dynamicId: String, add: Boolean = true) {
        val index = items.indexOfFirst { it.id == dynamicId }
        if (index < 0) {
            return
        }
        val item = items[index]
        item.commentCount = maxOf(0, item.commentCount + if (add) 1 else -1)
        notifyItemChanged(index + bannerCount)
    }

    /** Plays the large card at that position and pauses every other. */
    fun playVideoAtPosition(position: Int) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        videoHolders.forEach { holder ->
            if (holder.bindingAdapterPosition == position) {
                holder.videoView?.startPlayback()
            } else {
                holder.videoView?.pausePlayback()
            }
        }
        playingPosition = position
    }

    fun resumeCurrentVideo() {
        if (playingPosition != RecyclerView.NO_POSITION) {
            playVideoAtPosition(playingPosition)
        }
    }

    fun pauseAllVideos() {
        videoHolders.forEach { it.videoView?.pausePlayback() }
    }

    fun releaseResources() {
        videoHolders.forEach { it.videoView?.stopPlayback() }
        videoHolders.clear()
        playingPosition = RecyclerView.NO_POSITION
    }

    override fun getItemCount(): Int = bannerCount + items.size

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return TYPE_BANNER
        return if (item.videoType == 1) TYPE_LARGE else TYPE_SMALL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_BANNER) {
            BannerHolder(inflater.inflate(R.layout.flippin_app_item_new_recommend_banner, parent, false))
        } else {
            CardHolder(inflater.inflate(R.layout.flippin_app_item_new_recommend_card, parent, false), viewType == TYPE_LARGE)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerHolder -> holder.bind(banners.first())
            is CardHolder -> holder.bind(getItem(position) ?: return)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is CardHolder && holder.videoView != null) {
            holder.videoView.stopPlayback()
            videoHolders.remove(holder)
        }
    }

    private class BannerHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ivBanner: ImageView = view.findViewById(R.id.iv_banner)
        private val tvTitle: TextView = view.findViewById(R.id.tv_banner_title)

        fun bind(banner: NewRecommendBannerVo) {
            ivBanner.displayRoundImage(banner.picUrl)
            tvTitle.text = banner.title
            ivBanner.setOnClickListener {
                val link = if (banner.schemaUrl.isNullOrEmpty()) banner.linkUrl else banner.schemaUrl
                if (!link.isNullOrEmpty()) {
                    CCSchemeSDK.getInstance().processLink(it.context, link)
                }
            }
        }
    }

    private inner class CardHolder(view: View, large: Boolean) : RecyclerView.ViewHolder(view) {
        private val ivCover: ImageView = view.findViewById(R.id.iv_cover)
        private val tvTitle: TextView = view.findViewById(R.id.tv_title)
        private val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        private val tvName: TextView = view.findViewById(R.id.tv_name)
        private val tvLike: TextView = view.findViewById(R.id.tv_like)

        /** The player of a large card, over its cover. */
        val videoView: VideoView? = if (large) VideoView(view.context).also {
            view.findViewById<FrameLayout>(R.id.fl_media).addView(
                it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
        } else null

        fun bind(item: DynamicCommonItem) {
            val cover = item.cover.ifEmpty { item.imageList.firstOrNull()?.image ?: "" }
            ivCover.displayRoundImage(cover)
            tvTitle.text = if (item.title.isNullOrEmpty()) item.content else item.title
            ivAvatar.displayCircleImage(item.createUserInfo?.avatar)
            tvName.text = item.createUserInfo?.nickName ?: ""
            tvLike.text = item.praiseCount.toString()
            tvLike.setCompoundDrawablesWithIntrinsicBounds(
                if (item.isPraise) R.drawable.flippin_app_small_like else R.drawable.flippin_app_small_no_like, 0, 0, 0
            )
            itemView.setOnClickListener { onItemClick(item) }
            tvLike.setOnClickListener { onLikeClick(item, !item.isPraise) }
            videoView?.let { player ->
                val url = item.videoRspList?.firstOrNull()?.videoUrl
                if (!url.isNullOrEmpty()) {
                    player.bindDataSource(VideoItem.toMediaSource(VideoItem.createUrlItem(item.id, url, cover)))
                    videoHolders.add(this)
                } else {
                    player.stopPlayback()
                    videoHolders.remove(this)
                }
            }
        }
    }
}
