/*
 * Shows square feed items of the short-video type as one delegate of a RecyclerView delegate
 * adapter. Binding fills the shared fields, then sets the duration text, and passes the collect
 * and like counts to filterMaxNumber, which decides the description text. Each bind sets a new
 * click listener that opens the card link with trace parameters through the scheme SDK and then
 * reports the click.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareCommonHolder
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareNumberVo
import com.quavivik.ralnotor.util.TimeTransformUtils

/**
 * 广场短视频条目代理
 */
class SquareVideoDelegate @JvmOverloads constructor(var context: Context, var interestTagId: Int,
                          viewPool: RecyclerView.RecycledViewPool? = null) : SquareBaseItemDelegate(context, viewPool) {

    override fun isForViewType(items: SquareItemVo, position: Int): Boolean {
        return items.getItemType() == SquareItemVo.SQUARE_TYPE_SHORT_VIDEO;
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_item_video, parent, false)
        return SquareShortVideoHolder(view)
    }

    override fun onBindViewHolder(items: SquareItemVo, position: Int, holder: RecyclerView.ViewHolder,
                                  payloads: MutableList<Any>) {
        val itemHolder = holder as SquareShortVideoHolder
        itemHolder.bindCommonData(items)
        // When shortVideo is null, the time and description views keep the values from whatever
        // item this holder showed before.
        items.shortVideo?.let {
            // The duration is scaled by 1000 to suit a millisecond formatter, so 90 becomes
            // 90000L. The Long operand keeps the product out of Int overflow.
            itemHolder.timeText.text = TimeTransformUtils.getMillisecondDurationTransform(it.duration * 1000L)
            // Each count is paired with the string resource used to label it, so filterMaxNumber
            // can pick an entry and format it.
            val squareNumberVoNodes = arrayListOf<SquareNumberVo>(
                    SquareNumberVo(it.collectCount, R.string.square_list_item_collect_text),
                    SquareNumberVo(it.likeCount, R.string.square_list_item_like_text))
            itemHolder.filterMaxNumber(itemHolder.desText, squareNumberVoNodes)
        }
        itemHolder.itemView.setOnClickListener {
            val cardLink = items.cardInfo?.link
            // If the card has no link, nothing is opened, but the click is still counted and
            // traced.
            if (cardLink != null) {
                // Joining with "&" adds the trace string as further parameters after the query the
                // card link is expected to carry already.
                val link = cardLink +"&"+ itemHolder.buildTraceMapToString(items.traceMap)
                CCSchemeSDK.getInstance().processLink(context, link, true, false)
            }
            itemHolder.BIForItemClick(position, items.itemId, "shortvideo",
                    interestTagId, if (items.userInfo == null) 0L else items.userInfo!!.userId)
            itemHolder.reportTraceData(items)
        }
    }

    private inner class SquareShortVideoHolder(itemV: View) : SquareCommonHolder(itemV) {

        //时长
        val timeText: TextView = itemV.findViewById(R.id.square_program_text_time)
    }
}
