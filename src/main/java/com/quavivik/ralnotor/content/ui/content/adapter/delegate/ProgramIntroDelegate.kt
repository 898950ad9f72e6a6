/*
 * Shows a program's rich-text introduction, capped at a display height. When the laid-out text
 * reaches the cap, an expand button and a mask appear. Tapping the button reports a BI event and
 * asks the view model to open the program summary. The layout listener is installed before the
 * text is updated, so the measurement of the new content reaches a listener tied to the current
 * item.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramIntroItemVo
import com.quavivik.ralnotor.content.ui.widget.RichTextView
import com.quavivik.ralnotor.model.business.RichTextItemVo
import com.quavivik.ralnotor.content.util.ContentBIUtil
import com.quavivik.ralnotor.widget.ComputeSizeLinearLayout
import com.quavivik.common.util.DisplayUtils

class ProgramIntroDelegate(context: Context?) : ProgramBaseItemDelegate(context) {

    override fun isForViewType(items: ProgramBaseItemVo, position: Int): Boolean {
        return items is ProgramIntroItemVo
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ProgramIntroHolder(LayoutInflater.from(parent.context).inflate(R.layout.cc_content_item_intro, parent, false))
    }

    /**
     * Both casts are unchecked. A holder or item of another type throws ClassCastException, so
     * this relies on isForViewType routing only ProgramIntroItemVo here.
     */
    override fun onBindViewHolder(items: ProgramBaseItemVo, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any?>) {
        val h = holder as ProgramIntroHolder
        val introItem = items as ProgramIntroItemVo

        // The cap is whatever DisplayUtils returns for 700 and is passed to the layout as its
        // display limit.
        val maxHeight = DisplayUtils.dp2px(700F)
        h.introLayout.setDisplayMaxHeight(maxHeight)
        // The listener is replaced on every bind, so it always captures this bind's holder and
        // item rather than a recycled one's.
        h.introLayout.setOnRichTextLayoutListener { _left, _top, area_right_, area_bottom_ ->
            val height = area_bottom_ - _top
            LogUtils.d("ComputeSizeLinearLayout", "left=$_left, top=$_top, right=$area_right_, bottom=$area_bottom_; height=$height, maxHeight=$maxHeight")
            // The check uses >=, so reaching the cap counts. With maxHeight 2100 and a reported
            // top of 40 and bottom of 2140, height is 2100 and the expand controls show.
            if (height >= maxHeight) {
                h.introExpandView.visibility = View.VISIBLE
                h.introMaskView.visibility = View.VISIBLE
                // Rapid repeat taps are dropped. A tap that passes reports videoId, creator,
                // live-status text and pay text before opening the summary.
                h.introExpandView.setOnClickListener {
                    if (FastClickLimitUtil.isFastClick()) {
                        return@setOnClickListener
                    }

                    if (mViewModel != null) {
                        ContentBIUtil.biReportProgramIntroductionClick(
                                mContext,
                                """${introItem.videoId}""",
                                introItem.createUserId.toString(),
                                ContentBIUtil.getLiveStatusDesc(introItem.liveStatus),
                                ContentBIUtil.getProgramPayDesc(introItem.isCharge)
                        )
                        mViewModel.openProgramSummary()
                    }
                }
            } else {
                // These are hidden explicitly so a recycled holder that showed overflow for a
                // previous item does not keep the button for short content.
                h.introExpandView.visibility = View.GONE
                h.introMaskView.visibility = View.GONE
            }
        }
        // intro must be non-null here or the !! throws. The list cast is unchecked for element
        // type.
        h.richTextView.updateData(introItem.intro!!.contentList as List<RichTextItemVo>)
    }

    private inner class ProgramIntroHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val richTextView: RichTextView = itemView.findViewById(R.id.content_intro_rich_text)
        val introLayout: ComputeSizeLinearLayout = itemView.findViewById(R.id.content_intro_layout)
        val introExpandView: ImageView = itemView.findViewById(R.id.content_intro_expand)
        val introMaskView: View = itemView.findViewById(R.id.content_intro_mask)
    }

}
