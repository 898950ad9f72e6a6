/*
 * Binds feed items of type 1, 2 or 3 into one shared video row and switches which views show, and
 * what they say, by type. Type 1 reads the forecast sub-object, type 2 the review and type 3 the
 * live one. onBindViewHolder copies the chosen sub-object's videoId into a local objectId, and the
 * click handler captures it to open the content screen. Shared fields, the count text and trace
 * reporting come from SquareCommonHolder helpers.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.report.SquareReportTraceDataManager
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareCommonHolder
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareNumberVo
import com.quavivik.ralnotor.util.TimeTransformUtils

class SquareProgramVideoDelegate @JvmOverloads constructor(var context: Context, var interestTagId: Int, viewPool: RecyclerView.RecycledViewPool? = null) : SquareBaseItemDelegate(context, viewPool) {

    override fun isForViewType(items: SquareItemVo, position: Int): Boolean {
        val type = items.itemType
        // Only the numeric type is checked. An item of type 1 to 3 is accepted even if its
        // matching sub-object is null.
        return type == 1 || type == 2 || type == 3
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.square_item_program_video, parent, false)
        return SquareProgramVideoHolder(view)
    }

    override fun onBindViewHolder(items: SquareItemVo, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val holderProgram = holder as SquareProgramVideoHolder
        holderProgram.bindCommonData(items)
        // This stays 0 when the matching sub-object is null, and the click then passes "0" as the
        // content id.
        var objectId = 0L
        // Every branch sets the visibility of titleTip, liveLinear and timeText itself, because a
        // reused holder may still show the layout of another type from its last bind.
        when (items.itemType) {
            1 -> {
                holderProgram.titleTip.visibility = View.VISIBLE
                holderProgram.liveLinear.visibility = View.GONE
                holderProgram.timeText.visibility = View.GONE
                holderProgram.titleTip.text = context.getString(R.string.square_list_item_live_forecast_title)
                // 预告
                holderProgram.desText.text = ""
                items.forecast?.let { forecast ->
                    objectId = forecast.videoId
                    // For this type the middle slot holds reserveCount rather than a play count.
                    val listNumber = arrayListOf(
                            SquareNumberVo(forecast.collectCount, R.string.square_list_item_collect_text),
                            SquareNumberVo(forecast.reserveCount, R.string.square_list_item_forecast_text),
                            SquareNumberVo(forecast.likeCount, R.string.square_list_item_like_text))

                    holderProgram.filterMaxNumber(holderProgram.desText, listNumber)
                }
            }
            2 -> {
                // 回看
                holderProgram.titleTip.visibility = View.VISIBLE
                holderProgram.liveLinear.visibility = View.GONE
                holderProgram.timeText.visibility = View.VISIBLE
                holderProgram.titleTip.text = context.getString(R.string.square_list_item_live_review_title)
                // Both texts are cleared first so that a null review leaves them empty instead of
                // stale.
                holderProgram.desText.text = ""
                holderProgram.timeText.text = ""
                items.review?.let { review ->
                    holderProgram.timeText.text = TimeTransformUtils.getMillisecondDurationTransform(review.duration * 1000L)
                    objectId = review.videoId
                    val listNumber = arrayListOf(
                            SquareNumberVo(review.collectCount, R.string.square_list_item_collect_text),
                            SquareNumberVo(review.playCount, R.string.square_list_item_play_text),
                            SquareNumberVo(review.likeCount, R.string.square_list_item_like_text))

                    holderProgram.filterMaxNumber(holderProgram.desText, listNumber)
                }
            }
            3 -> {
                holderProgram.titleTip.visibility = View.GONE
                holderProgram.liveLinear.visibility = View.VISIBLE
                holderProgram.timeText.visibility = View.GONE
                (holderProgram.liveAnimIv.drawable as AnimationDrawable).start()
                // 直播
                holderProgram.desText.text = ""
                items.live?.let { live ->
                    objectId = live.videoId
                    // A liveNum of 0 or less shows no text. A positive count is formatted by
                    // NumberUtils.processCountNumberV2 and placed into the join string.
                    if (live.liveNum > 0) {
                        holderProgram.desText.text = context.getString(R.string.square_list_item_join_text, NumberUtils.processCountNumberV2(context, live.liveNum))
                    } else {
                        holderProgram.desText.text = ""
                    }
                }
            }
        }
        // Trace data is stored before the navigation call, and analytics and reporting run after
        // it. If the router service is absent, only the tracking steps run.
        holder.itemView.setOnClickListener {
            SquareReportTraceDataManager.setItemTraceData(items)
            BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)?.gotoContentActivityFromSquare(context, objectId.toString(), items.itemId)
            // This gives the analytics label for each item type. Any other type gets an empty
            // label.
            val traceType = when (items.itemType) {
                1 -> "foreshow"
                2 -> "video"
                3 -> "live"
                else -> ""
            }
            // The user id falls back to 0 when userInfo is null.
            holderProgram.BIForItemClick(position, items.itemId, traceType, interestTagId, items.userInfo?.userId
                    ?: 0)
            holderProgram.reportTraceData(items)
        }
    }

    /**
     * These views are looked up once per holder, and each bind toggles their visibility by item
     * type.
     */
    private inner class SquareProgramVideoHolder(itemV: View) : SquareCommonHolder(itemV) {
        val titleTip: TextView = itemV.findViewById(R.id.square_program_text_tip)
        val liveLinear: View = itemV.findViewById(R.id.square_item_live_linear)
        val liveAnimIv: ImageView = itemV.findViewById(R.id.square_item_live_anim)
        val timeText: TextView = itemV.findViewById(R.id.square_program_text_time)
        val playBtn: View = itemV.findViewById(R.id.square_program_play_icon)
    }
}
