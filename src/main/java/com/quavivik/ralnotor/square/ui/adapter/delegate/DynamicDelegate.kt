/*
 * Turns feed items into two-column cards and opens a detail screen when a card is tapped.
 * onCreateViewHolder inflates the card and adds a click listener once per holder. onBindViewHolder
 * fills the card, sizes the cover image and stores the item under R.id.tag_data. The click
 * listener reads that stored item back, so a holder must be bound before it can be tapped. The
 * tagId field is shared state that the listener reads at tap time to pick the route.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.imageloader.displayNormalImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.TYPE_DYNAMIC_ACTIVITY
import com.quavivik.ralnotor.square.remote.model.TYPE_DYNAMIC_PIC
import com.quavivik.ralnotor.square.remote.model.TYPE_DYNAMIC_VIDEO
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_VIDEO
import com.quavivik.ralnotor.square.router.CCSquareRouterImpl
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.utils.DisplayUtil

/**
 *  动态 视频 课程 共用代理
 */
class DynamicDelegate @JvmOverloads constructor(context: Context, viewPool: RecyclerView.RecycledViewPool? = null) : SquareNewBaseItemDelegate(context, viewPool) {
    val ratio_169 = 16.0 / 9.0
    val ratio_34 = 3.0 / 4.0
    /**
     * Card width in pixels: the screen width minus 24dp, halved, then minus 6dp. For example, on a
     * 1080px screen at density 3, this is (1080 − 72) / 2 − 18 = 486.
     */
    val mWidth: Double = (DisplayUtil.getDisplayWidthInPx(mContext)-DisplayUtil.dp2px(24f))/2.0-DisplayUtil.dp2px(6f)
    /**
     * Created on the first tap, not when the delegate is built.
     */
    val ccSquareRouterImpl by lazy {
        CCSquareRouterImpl()
    }
    /**
     * Read each time a card is tapped, not when it is bound. Changing it affects all cards already
     * on screen.
     */
    var tagId: String = ""

    /**
     * The check uses only itemType. The position is ignored.
     */
    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        return (TYPE_DYNAMIC_PIC == item.itemType || TYPE_DYNAMIC_VIDEO == item.itemType || TYPE_DYNAMIC_ACTIVITY == item.itemType)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_item_square, parent, false)
        val dynamicHolder = DynamicHolder(itemView)
        // The listener is attached once per created holder. Because it reads the item from the
        // view tag, it always acts on the item most recently bound to that view.
        dynamicHolder.itemView.setOnClickListener { view ->
            val tag = view.getTag(R.id.tag_data) as DynamicCommonItem
            // The route is chosen by tag.type, not by itemType. Values other than 1 and 2 do
            // nothing on tap.
            if (tag.type==1) {
                ccSquareRouterImpl.gotoDynamic(mContext,CCAccountSDK.getInstance().userId.toString(),tag,tag.id,-1,null,1)
            }else if (tag.type == 2) {
                //                    深链接判断
                val isDeepLink = tagId.isNotEmpty()
                // A non-empty tagId switches to the deep-link route: categoryRelId with resource
                // type 8. Otherwise the route uses the item id with type 1. The !! call throws
                // when categoryRelId is null.
                val resourceId:String = if (isDeepLink) tag.categoryRelId!! else tag.id
                val resourceType:Int = if (isDeepLink) 8 else 1
                var activityId:String = if (isDeepLink) "" else ""
                var bannerId:String = if (isDeepLink) "" else ""
                var routerActivityId = tagId
                if (routerActivityId.isEmpty()) {
                    routerActivityId = ""
                }else {
                    routerActivityId = tagId
                }
                // A missing creator falls back to an empty user id instead of failing.
                ccSquareRouterImpl.gotoVideoDynamic(mContext,tag.createUserInfo?.userId ?: "",resourceId, resourceType,"2",activityId,bannerId,routerActivityId)
            }
        }
        return dynamicHolder
    }

    override fun onBindViewHolder(
        item: MutiTypeItem,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val dynamicHolder = holder as DynamicHolder
        val dynamicTouTiaoItem = item as DynamicCommonItem
        val imageView = dynamicHolder.getView<ImageView>(R.id.iv_image)
        val ivAvatar = dynamicHolder.getView<ImageView>(R.id.iv_avatar)
        val ivName = dynamicHolder.getView<TextView>(R.id.tv_name)
        val tvVideoDuration = dynamicHolder.getView<TextView>(R.id.tv_video_duration)
        val ivPlayer = dynamicHolder.getView<ImageView>(R.id.iv_player)
        val ivVideoTag = dynamicHolder.getView<ImageView>(R.id.iv_video_tag)
        val shareView = dynamicHolder.getView<ImageView>(R.id.iv_share)
        val llPanel = dynamicHolder.getView<LinearLayout>(R.id.ll_interaction)
        val tvPlayCount = dynamicHolder.getView<TextView>(R.id.tv_play_count)
        val ivPlayCount = dynamicHolder.getView<ImageView>(R.id.iv_play_count)
        val tvLikeCount = dynamicHolder.getView<TextView>(R.id.tv_like_count_overlay)
        val ivLikeCount = dynamicHolder.getView<ImageView>(R.id.iv_like_count_icon)
        dynamicHolder.setText(R.id.tv_content, dynamicTouTiaoItem.title).setText(R.id.tv_name, dynamicTouTiaoItem.createUserInfo?.nickName)
            .setGone(R.id.tv_content, dynamicTouTiaoItem.title.isNullOrBlank())

        // The cover's reported size is used only to derive an aspect ratio.
        val imageWidth = dynamicTouTiaoItem.width
        val imageHeight = dynamicTouTiaoItem.height
        var mHeight = 0.0
        val mWidth = mWidth

        //高度自适应
        val ratio = if (imageHeight == 0) {
            ratio_34
        } else {
            imageWidth * 1.0 / imageHeight
        }

        // The ratio is clamped to the range 3:4 to 16:9. For example, a 1000×2000 cover gives a
        // ratio of 0.5, which is below 0.75. With a width of 486, the height becomes 486 / 0.75 =
        // 648.
        if (ratio > ratio_169) {
            mHeight = mWidth / ratio_169
        } else if (ratio < ratio_34) {
            mHeight = mWidth / ratio_34
        } else {
            mHeight = mWidth / ratio
        }
        // This assumes the image's parent is a FrameLayout. Setting the height before loading
        // makes the card keep its size while the image arrives.
        imageView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight.toInt())

        imageView.displayNormalImage(dynamicTouTiaoItem.cover)
        // 课程和视频需要显示
        if (TYPE_DYNAMIC_VIDEO == item.itemType || TYPE_RALNOTOR_VIDEO == item.itemType) {
            ivPlayer.visibility = View.VISIBLE
            ivVideoTag.visibility = View.VISIBLE
            tvVideoDuration.visibility = View.VISIBLE
            // Item types 2 and 3 read the duration from different fields. A missing value, or any
            // other type, shows 00:00.
            var duration = when(item.itemType) {
                2 -> {
                    dynamicTouTiaoItem.videoRspList?.firstOrNull()?.duration?:0
                }
                3 -> {
                    dynamicTouTiaoItem.videoInfo?.contentDuration?.toInt()?:0
                }
                else -> {
                    0
                }
            }
            dynamicHolder.setText(R.id.tv_video_duration,formatDuration(duration))
            // For type 2, the play count slot shows commentCount.
            var playCount = when(item.itemType) {
                2 -> dynamicTouTiaoItem.commentCount//课程没有播放量就显示评论数
                3 -> dynamicTouTiaoItem.videoInfo?.playCount?.toInt()?:0
                else -> 0
            }
            llPanel.visibility = View.VISIBLE
            dynamicHolder.setText(R.id.tv_play_count,playCount.toString())
                .setText(R.id.tv_like_count_overlay,dynamicTouTiaoItem.praiseCount.toString())
        } else {
            // Recycled holders may still show video views from an earlier item, so every view is
            // reset here.
            ivPlayer.visibility = View.GONE
            ivVideoTag.visibility = View.GONE
            tvVideoDuration.visibility = View.GONE
            llPanel.visibility = View.GONE
        }
        
        ivAvatar.displayAvatarImage(dynamicTouTiaoItem.createUserInfo?.avatar)
        // Clears any drawables left on the name view by an earlier binding.
        ivName.setCompoundDrawables(null, null, null, null)

         if (dynamicTouTiaoItem.isPraise) {
            ivLikeCount.setImageResource(R.drawable.ralnotor_small_like)
        }else {
            ivLikeCount.setImageResource(R.drawable.ralnotor_small_no_like)
        }




        // This must run on every bind. The click listener depends on it to know the current item.
        dynamicHolder.itemView.setTag(R.id.tag_data, item)
        //无图但有标题，占满屏全图
        if (item.itemType == TYPE_DYNAMIC_ACTIVITY) {
           dynamicHolder.setGone(R.id.other_info,true)
        }else {
            dynamicHolder.setGone(R.id.other_info,false)
        }
        shareView.setOnClickListener {

        }
    }

    /**
     * Seconds are split into minutes and seconds with no hour part. For example, 125 gives "02:05"
     * and 3725 gives "62:05". String.format uses the device's default locale.
     */
    private fun formatDuration(duration: Int): String {
        val minutes = duration / 60
        val seconds = duration % 60
        return String.format("%02d:%02d", minutes, seconds)
    }
}
