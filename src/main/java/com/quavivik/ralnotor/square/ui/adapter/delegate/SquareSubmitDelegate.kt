/*
 * Shows square feed items of the submit (article) type in a RecyclerView, as one delegate of a
 * delegate-based adapter. isForViewType claims the items, onCreateViewHolder inflates the item
 * layout into a holder that adds a source TextView, and onBindViewHolder fills the shared fields
 * through bindCommonData before setting the source and like texts. Each bind replaces the click
 * listener. The listener stores the item's trace data, opens the detail page through the bridge
 * service, and then reports the click.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCSquareRouter
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.report.SquareReportTraceDataManager
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.SquareCommonHolder

/**
 * 广场条目 文章条目代理
 */
class SquareSubmitDelegate @JvmOverloads constructor(var context: Context, var interestTagId: Int,
                           viewPool: RecyclerView.RecycledViewPool? = null) : SquareBaseItemDelegate(context, viewPool) {
    override fun isForViewType(items: SquareItemVo, position: Int): Boolean {
        return items.getItemType() == SquareItemVo.SQUARE_TYPE_SUBMIT
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_item_submit, parent, false)
        return SquareSubmitHolder(view)
    }

    override fun onBindViewHolder(items: SquareItemVo, position: Int, holder: RecyclerView.ViewHolder,
                                  payloads: MutableList<Any>) {
        // This cast holds because the adapter only hands this delegate holders made by its own
        // onCreateViewHolder; any other holder would throw ClassCastException.
        val itemHolder = holder as SquareSubmitHolder
        itemHolder.bindCommonData(items)
        val submitBean = items.submit
        // With no submit data, the source and description views keep whatever an earlier item left
        // in this recycled holder.
        if (submitBean != null) {
            itemHolder.sourcesText.setText(context.getString(R.string.square_list_item_submit_sources_text, submitBean.sourceUrl))
            if (submitBean.likeCount > 0) {
                itemHolder.desText.setText(context.getString(R.string.square_list_item_like_text, NumberUtils.processCountNumberV2(context, submitBean.likeCount)))
            } else {
                // The text is cleared for counts of zero or below so a recycled holder does not
                // keep the previous item's like text.
                itemHolder.desText.setText("")
            }
        }
        itemHolder.itemView.setOnClickListener {
            // Trace data is stored before navigation so it is already set when the detail page
            // opens.
            SquareReportTraceDataManager.setItemTraceData(items)
            // Without submit data nothing is opened, but the click is still reported below.
            items.submit?.let { submit ->
                val service = BridgeServiceManager.getInstance()
                        .getService(CCSquareRouter::class.java)
                service?.gotoTrendDetailWebActivity(context, submit.submitId, items.itemId)
            }
            // A missing userInfo is reported as user id 0L.
            itemHolder.BIForItemClick(position, items.itemId, "article",
                    interestTagId, if (items.userInfo == null) 0L else items.userInfo!!.userId)

            itemHolder.reportTraceData(items)
        }
    }

    private inner class SquareSubmitHolder(itemV: View) : SquareCommonHolder(itemV) {
        //来源
        val sourcesText: TextView = itemV.findViewById(R.id.square_item_sources)
    }
}
