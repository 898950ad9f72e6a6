/*
 * Binds followed-user video posts into a card with an avatar, nickname, expandable caption, date,
 * a 16:9 cover and a live-status badge. The caption width starts as a screen-based estimate and is
 * replaced by the measured width once a caption has laid out. That width is stored on the delegate
 * and shared by every row. The live animation started during bind is stopped when the row
 * detaches.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_VIDEO
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.ui.view.ExpandableTextView
import com.quavivik.ralnotor.square.ui.view.tag.TagUtils
import com.quavivik.ralnotor.square.utils.RalnoTorModuleUtils
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.TimeUtils

class RalnoTorVideoFollowDelegate @JvmOverloads constructor(context: Context,
                                viewPool: RecyclerView.RecycledViewPool? = null) : SquareNewBaseItemDelegate(context, viewPool) {


    /**
     * Screen width minus 16dp on each side, e.g. a 1080px screen at 3x density gives 1080 - 2*48 =
     * 984px.
     */
    val mWidth = DisplayUtil.getDisplayWidthInPx(mContext)-2* DisplayUtil.dp2px(16f)
    val ratio_169 = 16.0 / 9

    /**
     * Zero means not yet measured; the post in onBindViewHolder fills it.
     */
    private var etvWidth = 0

    /**
     * 16:9 height, e.g. 984 / (16/9) = 553.5, truncated to 553 when applied to the cover.
     */
    val mHeight = mWidth.toDouble() / ratio_169

    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        return TYPE_RALNOTOR_VIDEO == item.itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {

        val itemView = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_item_ralnotor_follow_layout, parent, false)
        return RalnoTorVideoFollowHolder(itemView)

    }

    override fun onBindViewHolder(item: MutiTypeItem, position: Int, holder: ViewHolder, payloads: MutableList<Any>) {
        var holder  = holder as RalnoTorVideoFollowHolder
        val model = item as DynamicCommonItem
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        val ivLive = holder.getView<ImageView>(R.id.iv_live)
        // The !! makes binding throw if the item has no createUserInfo.
        val userInfo = model.createUserInfo!!

        ivAvatar.displayCircleImage(userInfo.avatar)
        holder.setText(R.id.tv_nickname, userInfo.nickName)
        val etvContent = holder.getView<ExpandableTextView>(R.id.tv_content)
        // Until a caption is measured, falls back to screen width minus 48dp, clamped to at least
        // 1 so the text layout never gets zero width.
        var width = etvWidth
        if ((width) <= 0) {
            width = (DisplayUtil.getDisplayWidthInPx(mContext) - DisplayUtil.dp2px(48f)).coerceAtLeast(1)
        }
        // Measures the caption after layout so later binds use its real width; several binds
        // before then each queue a post writing the same field.
        if (etvWidth == 0) {
            etvContent.post { etvWidth = etvContent.width }
        }


        //点击事件
        var isExpandCollapseClicked = false
        // On finger up, maps the touch to a character offset and opens the content if a span whose
        // class simple name is TouchableSpan sits there. Returning false otherwise lets the view's
        // own handling and the click listener run.
        etvContent.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {

                //点击了文字，获取到相应的span
                val x = event.x
                val y = event.y

                val layout = etvContent.getLayout()
                if (layout != null) {
                    val line: Int = layout.getLineForVertical(y.toInt())
                    val offset: Int = layout.getOffsetForHorizontal(line, x)

                    val spannable: Spannable? = etvContent.getText() as? Spannable
                    if (spannable != null) {
                        val spans: Array<ClickableSpan> = spannable.getSpans(offset, offset, ClickableSpan::class.java)
                        spans.forEach {
                            if (it.javaClass.simpleName == "TouchableSpan") {
                                //跳转内容
                                RalnoTorModuleUtils.goToContent(v.context, model)
                                return@setOnTouchListener true
                            }
                        }
                    }
                }
                isExpandCollapseClicked = false
                false
            } else {
                false
            }

        }
        // A tap that misses a TouchableSpan reaches this listener and opens the content too.
        etvContent.setOnClickListener { v ->
            if (isExpandCollapseClicked)
                return@setOnClickListener
            RalnoTorModuleUtils.goToContent(v.context, model)
        }
        // Caption is the title, a space and the trimmed content; null content leaves the title and
        // a trailing space.
        etvContent.updateForRecyclerView(
                TagUtils.generateTagDisplayText(etvContent.context, "${model.title} ${model.content?.trim() ?: ""}"),
                width,
                0)

        holder.setText(R.id.tv_date,
                TimeUtils.date2dynamicDetailDate(model.createTime))
        val ivCover = holder.getView<ImageView>(R.id.iv_video_cover)
        // A fixed height keeps every cover at 16:9 whatever the image size; radius 12 is passed
        // without dp conversion.
        ivCover.layoutParams.height = mHeight.toInt()
        val videoInfo = model.videoInfo
        ivCover.displayRoundImage(videoInfo?.coverUrl
                ?: "",  12,RequestOptionsConfig.res_Placeholder_Common, RequestOptionsConfig.res_Placeholder_Common)

        // Status 1 or 5 shows the pre-live flag, 2 or any unlisted value the animated live icon,
        // and 3 or 4 the after-live flag with the duration. With no videoInfo all three stay
        // hidden.
        if (videoInfo != null) {
            when {
                videoInfo.videoStatus == "1" || videoInfo.videoStatus == "5" -> {
                    holder.setGone(R.id.iv_live, true)
                    holder.setGone(R.id.tv_flag, false).setText(R.id.tv_flag, mContext.getString(R.string.ralnotor_app_flg_prelive))
                    holder.setGone(R.id.square_time_container, true)
                }
                videoInfo.videoStatus == "2" -> {
                    holder.setGone(R.id.iv_live, false)
                    holder.setGone(R.id.tv_flag, true)
                    holder.setGone(R.id.square_time_container, true)
                    (ivLive.drawable as AnimationDrawable).start()
                }
                videoInfo.videoStatus == "3" || videoInfo.videoStatus == "4" -> {
                    holder.setGone(R.id.iv_live, true)
                    holder.setGone(R.id.tv_flag, false).setText(R.id.tv_flag, mContext.getString(R.string.ralnotor_app_flg_afterlive))
                    // A null contentDuration shows as zero seconds.
                    holder.setGone(R.id.square_time_container, false)
                            .setText(R.id.square_program_text_time, TimeUtils.secondsToString((videoInfo.contentDuration
                                    ?: 0L).toLong()))
                }
                else -> {
                    holder.setGone(R.id.iv_live, false)
                    (ivLive.drawable as AnimationDrawable).start()
                    holder.setGone(R.id.tv_flag, true)
                    holder.setGone(R.id.square_time_container, true)
                }
            }
        } else {
            holder.setGone(R.id.iv_live, true)
            holder.setGone(R.id.tv_flag, true)
            holder.setGone(R.id.square_time_container, true)
        }
    }

    /**
     * Stops the live animation started in bind; it throws if the holder is another type or the
     * icon is not an AnimationDrawable.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder?) {
        super.onViewDetachedFromWindow(holder)
        val ivLive = (holder as RalnoTorVideoFollowHolder).getView<ImageView>(R.id.iv_live)
        (ivLive.drawable as AnimationDrawable).stop()
    }
}
