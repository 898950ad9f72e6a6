/*
 * Renders a series-course row in the program page list. isForViewType claims ProgramSeriesItemVo
 * items, onCreateViewHolder inflates the program item layout, and each bind does several things.
 * It fills the embedded ProgramPageView, cover and name, sends a show report, and re-attaches
 * click listeners. Tapping the row opens the programme screen for the series through the router
 * service and sends a click report. The "all content" label is shown only when the series has
 * videos, and tapping it asks the view model to open the series. Both clicks are ignored while
 * FastClickLimitUtil reports a fast click.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramSeriesItemVo
import com.quavivik.ralnotor.content.ui.widget.ProgramPageView
import com.quavivik.ralnotor.content.util.ContentBIUtil
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.common.util.DisplayUtils

/**
 * 节目页系列课代理
 */
class ProgramPageSeriesDelegate(context: Context?) : ProgramBaseItemDelegate(context) {

    /**
     * Only ProgramSeriesItemVo items reach this delegate, which is what lets onBindViewHolder cast
     * both the item and the holder without checks.
     */
    override fun isForViewType(items: ProgramBaseItemVo, position: Int): Boolean {
        return items is ProgramSeriesItemVo
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.cc_content_item_page_program, parent, false
        )
        return ProgramPageSeriesViewHolder(itemView)
    }

    override fun onBindViewHolder(
        items: ProgramBaseItemVo,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // These casts throw ClassCastException if an item or holder from another delegate gets
        // here, so isForViewType and onCreateViewHolder must stay paired with this type.
        val viewHolder = holder as ProgramPageSeriesViewHolder
        val vo = items as ProgramSeriesItemVo
        viewHolder.programPageView.setData(vo, items.groupId)
        // The show report is sent on every bind, so an item that scrolls back into view is
        // reported again; isSubscribe is sent as "yes" or "no".
        ContentBIUtil.biReportMenuSubShow(
            mContext,
            vo.videoId.toString(),
            vo.seriesId.toString(),
            ContentBIUtil.getProgramPayDesc(vo.isCharge),
            ContentBIUtil.getLiveStatusDesc(vo.liveStatus),
            if (vo.isSubscribe) "yes" else "no"
        )
        // The 4dp corner radius is converted to pixels first, and the square placeholder drawable
        // shows until the image loads.
        viewHolder.mCover.displayRoundImage(
            vo.seriesCoverUrl,
            DisplayUtils.dp2px(4f),
            R.drawable.cc_core_default_holder_square
        )
        viewHolder.mNameTv.text = vo.seriesName
        // The listener is replaced on every bind so it captures the current vo, and a recycled
        // holder never opens the seriesId of an earlier item.
        viewHolder.mItemLayout.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            // If the router service lookup returns null, navigation is skipped but the click
            // report below is still sent.
            BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)
                ?.gotoProgrammeActivity(mContext, vo.seriesId)
            ContentBIUtil.biReportClickGo2ProgrammeActivity(mContext, vo.seriesId)
        }
        // For example, seriesVideoCount 12 formats the string with "12" and shows the label; 0 or
        // any negative count takes the else branch and hides it.
        if (vo.seriesVideoCount > 0) {
            viewHolder.mAllContent.text = resources.getString(
                R.string.cc_content_programme_all_content,
                vo.seriesVideoCount.toString()
            )
            viewHolder.mAllContent.visibility = View.VISIBLE
            viewHolder.mAllContent.setOnClickListener {
                if (FastClickLimitUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // No series id is passed, so which series opens is up to the view model; if
                // mViewModel is null the tap does nothing.
                mViewModel?.openProgramSeries()
            }
        } else {
            // Holders are recycled, so the listener and visibility from an earlier item with
            // videos must be reset here, or a stale label would stay tappable.
            viewHolder.mAllContent.setOnClickListener(null)
            viewHolder.mAllContent.visibility = View.GONE
        }
    }

    /**
     * The views are looked up once per holder; if an id is missing from the inflated layout,
     * assigning it to these non-null properties throws when the holder is created.
     */
    private inner class ProgramPageSeriesViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val mItemLayout: RelativeLayout =
            itemView.findViewById(R.id.content_program_item_layout)

        val programPageView: ProgramPageView =
            itemView.findViewById(R.id.content_program_view_pager)

        val mAllContent: TextView =
            itemView.findViewById(R.id.content_programme_all_content)

        val mCover: ImageView =
            itemView.findViewById(R.id.content_programme_cover)

        val mNameTv: TextView =
            itemView.findViewById(R.id.content_programme_name_tv)
    }
}
