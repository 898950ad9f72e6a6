/*
 * Builds study-video cards for items of type TYPE_RALNOTOR_VIDEO from DynamicCommonItem data: a
 * cover at 16:9, the author's avatar and name, a title, and a count icon, count, flag, duration
 * and live animation that follow the video status. mWidth is worked out once from the display
 * width when the delegate is built. onCreateViewHolder attaches one click listener per holder.
 * That listener reads the item stored in a view tag at the end of onBindViewHolder and passes it
 * to RalnoTorModuleUtils.goToContent. The live animation is started during bind for live items and
 * stopped in onViewDetachedFromWindow.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.imageloader.displayNormalImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_VIDEO
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.utils.RalnoTorModuleUtils
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.TimeUtils

/**
 * 自学视频
 */
class RalnoTorVideoDelegate : SquareNewBaseItemDelegate {
    /**
     * Width over height of the cover, used to get its height from mWidth.
     */
    val ratio_169 = 16.0 / 9.0
    val mWidth: Double

    @JvmOverloads
    constructor(context: Context, viewPool: RecyclerView.RecycledViewPool? = null) : super(context, viewPool) {
        // Half of the display width less 24dp, minus another 6dp. On a 1080px display at density 3
        // this is (1080 - 72) / 2 - 18 = 486px. It is computed only once per delegate.
        mWidth = (DisplayUtil.getDisplayWidthInPx(mContext) - DisplayUtil.dp2px(24f)) / 2.0 - DisplayUtil.dp2px(6f)
    }

    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        return TYPE_RALNOTOR_VIDEO == item.itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_item_study, parent, false)
        val holder = RalnoTorHolder(view)
        // Set once per holder rather than on every bind. Reading the tag at click time means a
        // recycled holder opens the item it currently shows.
        holder.itemView.setOnClickListener { view ->
            val data = view.getTag(R.id.tag_data) as DynamicCommonItem
            RalnoTorModuleUtils.goToContent(mContext, data)
        }
        return holder
    }

    override fun onBindViewHolder(item: MutiTypeItem, position: Int, holder_old: RecyclerView.ViewHolder, payload: List<Any>) {
        val holder: RalnoTorHolder = holder_old as RalnoTorHolder

        val bean = item as DynamicCommonItem

        val ivCover = holder.getView<ImageView>(R.id.iv_cover)
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        val tvCount = holder.getView<TextView>(R.id.tv_count)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        holder.setText(R.id.tv_content, bean.videoInfo?.videoName)
                .setText(R.id.tv_name, bean.createUserInfo?.nickName)
        ivAvatar.displayAvatarImage(bean.createUserInfo?.avatar)

        // "1"/"5" is booked, "2" is live and "3"/"4" is replay. Any other or null status clears
        // the count icon, shows a count of "0" and hides the flag, time and live views.
        if ("1" == bean.videoInfo?.videoStatus || "5" == bean.videoInfo?.videoStatus) { //预约中
            // setCompoundDrawables draws nothing unless bounds are set, so each branch sets bounds
            // to the drawable's minimum size first.
            val rightDrawable = ContextCompat.getDrawable(mContext, R.drawable.ralnotor_icon_booked)
            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
                tvCount.setCompoundDrawables(rightDrawable, null, null, null)
            }
            // This branch is reached only when the status comparison matched, so videoInfo is
            // non-null here. A null count is shown as "0".
            holder.setText(R.id.tv_count, if (bean.videoInfo!!.studyCount != null) bean.videoInfo!!.studyCount else "0")
            holder.setGone(R.id.iv_live, true)
            holder.setGone(R.id.tv_flag, false).setText(R.id.tv_flag, mContext.getString(R.string.ralnotor_app_flg_prelive))
            holder.setGone(R.id.square_program_text_time, true)
        } else if ("2" == bean.videoInfo?.videoStatus) { //直播中
            val rightDrawable = ContextCompat.getDrawable(mContext, R.drawable.ralnotor_icon_unbooked)
            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
                tvCount.setCompoundDrawables(rightDrawable, null, null, null)
            }
            holder.setText(R.id.tv_count, if (bean.videoInfo!!.liveCount != null) bean.videoInfo!!.liveCount else "0")
            holder.setGone(R.id.iv_live, false)
            // The live view's drawable must be an AnimationDrawable, or this cast throws.
            val drawable = (holder.getView<View>(R.id.iv_live) as ImageView).drawable
            (drawable as AnimationDrawable).start()
            holder.setGone(R.id.tv_flag, true)
            holder.setGone(R.id.square_program_text_time, true)
        } else if ("3" == bean.videoInfo?.videoStatus || "4" == bean.videoInfo?.videoStatus) { //回放
            val rightDrawable = ContextCompat.getDrawable(mContext, R.drawable.ralnotor_icon_play)
            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
                tvCount.setCompoundDrawables(rightDrawable, null, null, null)
            }
            holder.setText(R.id.tv_count, if (bean.videoInfo!!.playCount != null) bean.videoInfo!!.playCount else "0")
            holder.setGone(R.id.iv_live, true)
            holder.setGone(R.id.tv_flag, false).setText(R.id.tv_flag, mContext.getString(R.string.ralnotor_app_flg_afterlive))
            holder.setGone(R.id.square_program_text_time, false)
                    .setText(R.id.square_program_text_time, TimeUtils.secondsToString(if (bean.videoInfo!!.contentDuration != null) bean.videoInfo!!.contentDuration else 0L))
        } else {
            tvCount.setCompoundDrawables(null, null, null, null)
            holder.setText(R.id.tv_count, "0")
            holder.setGone(R.id.iv_live, true)
            holder.setGone(R.id.tv_flag, true)
            holder.setGone(R.id.square_program_text_time, true)
        }
        // Cleared on every bind so that no drawable is left on the name view of a recycled row.
        tvName.setCompoundDrawables(null, null, null, null)

        // A new LayoutParams is built on each bind: full width, with height mWidth / (16/9), so
        // 486px gives 273px.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (mWidth / ratio_169).toInt())
        ivCover.setLayoutParams(layoutParams)
        // A null videoInfo or a null coverUrl both lead to loading an empty string.
        val coverUrl = if (bean.videoInfo != null) bean.videoInfo!!.coverUrl else ""
        ivCover.displayNormalImage(if (coverUrl != null) coverUrl else "")
        // Read by the click listener set in onCreateViewHolder; if no bind has run, that
        // listener's cast fails.
        holder.itemView.setTag(R.id.tag_data, item)
    }

    /**
     * Stops the live animation when the card leaves the window. This expects every detached holder
     * to be a RalnoTorHolder whose live view holds an AnimationDrawable.
     */
    override fun onViewDetachedFromWindow(holder_old: RecyclerView.ViewHolder?) {
        super.onViewDetachedFromWindow(holder_old)
        val holder: RalnoTorHolder = holder_old as RalnoTorHolder
        val drawable = (holder.getView<View>(R.id.iv_live) as ImageView).drawable
        (drawable as AnimationDrawable).stop()
    }
}
