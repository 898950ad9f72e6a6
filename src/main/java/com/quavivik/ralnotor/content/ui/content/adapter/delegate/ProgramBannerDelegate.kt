/*
 * Renders the banner row of the program list for ProgramBannerItemVo entries. Binding wires the
 * "know more" button to a click report plus a web page opened through the browser SDK, gives the
 * first banner its own background, and reports one purchase-entry exposure per delegate instance.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.support.tool.clickThrottleFirstObservable
import com.ralnotor.support.tool.subscribe
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramBannerItemVo
import com.quavivik.ralnotor.content.util.ContentBIUtil

class ProgramBannerDelegate(context: Context?) : ProgramBaseItemDelegate(context) {
    /**
     * 购买入口的曝光是否已经上报
     */
    private var isShown = false

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cc_content_item_banner, parent, false)
        return ProgramBannerViewHolder(view)
    }

    override fun isForViewType(items: ProgramBaseItemVo, position: Int): Boolean {
        return items is ProgramBannerItemVo
    }

    /**
     * The item arrives as the base type, so the index check below needs its own type test.
     */
    override fun onBindViewHolder(items: ProgramBaseItemVo, position: Int, viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (viewHolder as? ProgramBannerViewHolder)?.apply {
            // Clicks are throttled before reaching the subscriber. Each click first reports a
            // purchase-entry click with the item's groupId, then opens the purchase page.
            recommendKnowMore.clickThrottleFirstObservable()
                    .subscribe {
                        ContentBIUtil.biReportPurchaseEnterClick(mContext, items.groupId.toString())
                        CCBrowserSDK.getInstance().startWebActivity(viewHolder.itemView.context, "",
                                "https://www.ralnotor.com/biz/product?functionId=28")
                    }

            // Both branches set a background because holders are recycled. Without the else, a
            // holder that once showed index 0 would keep the first-item drawable when rebound at,
            // say, index 2.
            if (items is ProgramBannerItemVo && items.index == 0) {
                recommendBannerRoot.setBackgroundResource(R.drawable.cc_content_program_recomment_first_bg)
            } else {
                recommendBannerRoot.setBackgroundColor(resources.getColor(R.color.white))
            }
        }

        // isShown belongs to the delegate, not to an item. Only the first bind after construction
        // reports exposure, with that item's groupId. Later binds never report, even for another
        // groupId.
        if (!isShown) {
            // 购买入口曝光
            ContentBIUtil.biReportPurchaseEnterShow(mContext, items.groupId.toString())
            isShown = true
        }
    }

    private inner class ProgramBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var recommendKnowMore: TextView = itemView.findViewById<View>(R.id.recommend_know_more) as TextView
        val recommendBannerRoot: View = itemView.findViewById(R.id.content_recommend_banner_root_layout)
    }
}
