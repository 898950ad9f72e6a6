/*
 * Shows the answer options of a quiz in a list and tracks which ones the user has picked. The
 * adapter edits each item's select flag in place and rebinds every row. With type 1 (single
 * choice) a tap leaves only the tapped item selected. With type 2 (multiple choice) a tap toggles
 * just that item. getAnswers packs the selected ids into one bitmask, and the select listener
 * reports whether any option is selected.
 */
package com.quavivik.ralnotor.live.tool.ui.answersheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.live.tool.model.LiveToolAnswerItem
import com.quavivik.ralnotor.sale.R

/**
 * mDataList is edited in place by update and by taps. If mType is neither 1 nor 2, a tap changes
 * nothing but still rebinds the rows.
 */
class AnswerItemAdapter(private val mDataList: MutableList<LiveToolAnswerItem>, private var mType: Int) :
    RecyclerView.Adapter<AnswerItemAdapter.ViewHolder>() {

    private var mListener: ((hasSelect: Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.live_tool_item_answer_sheet, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateView(mDataList[position])
    }

    /**
     * Swaps in the new options and type and redraws. The select listener is not called, so the
     * caller must reset any state that depends on it.
     */
    fun update(type: Int, newDataList: List<LiveToolAnswerItem>) {
        mType = type
        mDataList.clear()
        mDataList.addAll(newDataList)
        notifyDataSetChanged()
    }

    /**
     * ORs together the ids of the selected items, so each id should be a distinct bit. For
     * example, selecting ids 1 and 4 gives 5, and selecting nothing gives 0.
     */
    fun getAnswers(): Int {
        var answer = 0
        mDataList.forEach {
            if (it.select) {
                answer = answer.or(it.id)
            }
        }
        return answer
    }

    fun setSelectListener(listener: ((hasSelect: Boolean) -> Unit)?) {
        mListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvText: TextView

        init {
            tvText = itemView.findViewById(R.id.live_tool_tv_answer_item)
            tvText.setOnClickListener {
                val position = adapterPosition
                // 1: single choice, 2: multiple choice
                if (mType == 1) {
                    // Sets every item's flag, so an earlier choice is cleared. The listener always
                    // gets true because one item is now selected.
                    mDataList.forEachIndexed { index, liveToolAnswerItem ->
                        liveToolAnswerItem.select = index == position
                    }
                    mListener?.invoke(true)
                } else if (mType == 2) {
                    mDataList[position].run {
                        toggleSelect()
                    }
                    // Checked after the toggle, so deselecting the last selected option reports
                    // false.
                    mListener?.invoke(mDataList.map { it.select }.contains(true))
                }
                // A full rebind is needed because in single choice the previously selected row
                // also changes.
                notifyDataSetChanged()
            }
        }

        fun updateView(liveToolAnswerItem: LiveToolAnswerItem) {
            val colorRes = if (liveToolAnswerItem.select) {
                R.color.live_tool_text_color_answer_item_selected
            } else {
                R.color.live_tool_text_color_answer_item_normal
            }
            tvText.setTextColor(ContextCompat.getColor(tvText.context, colorRes))
            tvText.isSelected = liveToolAnswerItem.select
            tvText.text = liveToolAnswerItem.text
        }
    }
}
