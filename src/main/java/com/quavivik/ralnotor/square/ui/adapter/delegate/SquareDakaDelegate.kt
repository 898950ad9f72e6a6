/*
 * Renders daka-type square feed items in a RecyclerView through an adapter-delegate pattern.
 * isForViewType claims items by itemType, onCreateViewHolder inflates the layout into a holder,
 * and onBindViewHolder fills that holder. Binding first applies the shared common data. When daka
 * data exists, it then writes the formatted enter count into the description and rebuilds one tag
 * view per tag string. A click opens the card link with the trace map appended, then logs the
 * click and reports trace data.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareCommonHolder
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class SquareDakaDelegate @JvmOverloads constructor(var context: Context, var interestTagId: Int, viewPool: RecyclerView.RecycledViewPool? = null) : SquareBaseItemDelegate(context, viewPool) {

    override fun isForViewType(items: SquareItemVo, position: Int): Boolean {
        return items.itemType == SquareItemVo.SQUARE_TYPE_DAKA
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemV = LayoutInflater.from(parent.context).inflate(R.layout.square_item_daka, parent, false)
        return SquareDakaHolder(itemV)
    }

    override fun onBindViewHolder(items: SquareItemVo, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        holder as SquareDakaHolder
        holder.bindCommonData(items)
        items.daka?.let { daka ->
            holder.desText.text = context.getString(R.string.square_list_item_daka_text, NumberUtils.processCountNumberV2(context, daka.enterCount))
            // Holders are recycled, so tags from the previously bound item must be cleared or they
            // would pile up.
            holder.tagContainer.removeAllViews()
            daka.tagList?.forEach { tag ->
                val card = LayoutInflater.from(context).inflate(R.layout.square_item_daka_tag_text, null) as TextView
                card.text = tag
                holder.tagContainer.addView(card)
                // This cast depends on addView having run first, because addView gives the orphan
                // view the LinearLayout's default params.
                val layoutParam = card.layoutParams as LinearLayout.LayoutParams
                // Only the end margin is set, which spaces each tag from the next one.
                layoutParam.setMargins(0, 0, DensityUtil.dip2px(context, 4.0f), 0)
            }
        }
        holder.itemView.setOnClickListener {
            items.cardInfo?.let { cardInfo ->
                val url = StringBuilder().append(cardInfo.link).append("?").append(holder.buildTraceMapToString(items.traceMap)).toString()
                CCSchemeSDK.getInstance().processLink(context, url, true, false)
            }
            // The user id falls back to 0 when userInfo or its id is missing.
            holder.BIForItemClick(position, items.itemId, "daka", interestTagId, items.userInfo?.userId ?: 0)
            holder.reportTraceData(items)
        }
    }

    private inner class SquareDakaHolder(itemV: View) : SquareCommonHolder(itemV) {
        val tagContainer: LinearLayout = itemV.findViewById(R.id.square_item_tag_container)
    }
}
