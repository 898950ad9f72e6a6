/*
 * Shows each feedback main tag as a row with a title and a flow of sub-tag chips, and tracks a
 * single-choice sub-tag selection per row. Each bind clears the row's FlowLayout and builds one
 * TextView per sub-tag, using the sub-tag id as the view id so a click can find its chip among its
 * siblings. A click toggles the tapped chip, deselects the others in that row, and passes the
 * chosen id (or 0 for none) together with the main tag to subTagSelectCallback. Once haveFeedback
 * is true, clicks are ignored and the shown selection no longer changes.
 */
package com.quavivik.ralnotor.feedback.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.api.feedback.vo.FeedbackSubTagVo
import com.quavivik.ralnotor.api.feedback.vo.FeedbackTagVo
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter
import com.quavivik.common.util.DisplayUtils

import org.apmem.tools.layouts.FlowLayout

class FeedbackAdapter(val context: Context, val dataList: List<FeedbackTagVo>) : HFRecyclerViewAdapter<FeedbackTagVo>(dataList) {
    var haveFeedback = false
    /**
     * Receives the selected sub-tag id, which is 0 when the tap cleared the selection, plus the
     * row's main tag.
     */
    var subTagSelectCallback: ((Int, FeedbackTagVo) -> Unit)? = null

    override fun generateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.live_tool_feedback_item_view, parent, false)
        return FeedbackViewHolder(view)
    }

    override fun bindView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FeedbackViewHolder) {
            holder.tagTitle.text = context.getString(R.string.live_tool_feedback_tag_title, dataList[position].title)
            val mainTagVo = dataList[position]
            val subTags = mainTagVo.subTags
            // Rows are recycled, so the previous chips are removed first; each chip's initial
            // selection comes from its sub-tag's selected flag.
            holder.subTagContainer.removeAllViews()
            subTags?.forEach {
                val subTagView = generateSubTagView(it, mainTagVo, holder.subTagContainer)
                holder.subTagContainer.addView(subTagView)
            }
        }
    }

    private fun generateSubTagView(tag: FeedbackSubTagVo, mainTagVo: FeedbackTagVo, parentView: FlowLayout): TextView {
        val textview = TextView(context)
        textview.id = tag.tagId
        textview.gravity = Gravity.CENTER
        textview.text = tag.title
        textview.textSize = 12F
        textview.setBackgroundResource(R.drawable.live_tool_feedback_subtag_selector)
        textview.setTextColor(context.resources.getColorStateList(R.color.live_tool_feedback_subtag_color_selector))
        textview.isSelected = tag.selected
        val layoutParams: FlowLayout.LayoutParams = FlowLayout.LayoutParams(DisplayUtils.dp2px(60F), DisplayUtils.dp2px(26F))
        // These margins are raw pixels, unlike the dp-converted width and height above.
        layoutParams.setMargins(6, 4, 6, 4)
        textview.layoutParams = layoutParams
        textview.setOnClickListener {
            if (haveFeedback) {
                return@setOnClickListener
            }
            //标签被选中
            val childCount = parentView.childCount
            var selectedId = 0 //0表示没有选择子标签
            for (i in 0 until childCount) {
                val childAt = parentView.getChildAt(i)
                // Chips are matched by view id, so sub-tags sharing an id in one row would toggle
                // together.
                if (childAt.id == tag.tagId) {
                    // Tapping an already selected chip deselects it, leaving selectedId at 0.
                    childAt.isSelected = !childAt.isSelected
                    if (childAt.isSelected) {
                        selectedId = tag.tagId
                    }
                } else {
                    childAt.isSelected = false
                }
            }
            subTagSelectCallback?.invoke(selectedId, mainTagVo)
        }
        return textview
    }

    /**
     * Every row uses the same view type.
     */
    override fun getViewType(position: Int): Int {
        return 1
    }

    private class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tagTitle: TextView = itemView.findViewById(R.id.feedback_subtag_title)
        var subTagContainer: FlowLayout = itemView.findViewById(R.id.feedback_subtag_container)
    }
}
