/*
 * Supplies the placeholder row shown when the recommendation list is empty. isForViewType claims
 * only ProgramRecommendEmptyItemVo items, and onCreateViewHolder inflates the recommend-empty
 * layout. Binding changes nothing, because the row carries no per-item data and shows exactly as
 * inflated.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramRecommendEmptyItemVo

/**
 * 节目页推荐列表空类型
 */
class ProgramRecommendEmptyDelegate(context: Context?) : ProgramBaseItemDelegate(context) {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cc_content_item_recommend_empty, parent, false)
        return ContentRecommendEmptyItemViewHolder(
            itemView
        )
    }

    override fun isForViewType(items: ProgramBaseItemVo, position: Int): Boolean {
        return items is ProgramRecommendEmptyItemVo
    }

    /**
     * This is left empty on purpose: the layout is static, so a recycled holder needs no reset.
     */
    override fun onBindViewHolder(
        items: ProgramBaseItemVo,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: List<Any?>
    ) {

    }

    /**
     * The holder keeps no view references because nothing is bound.
     */
    private inner class ContentRecommendEmptyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
