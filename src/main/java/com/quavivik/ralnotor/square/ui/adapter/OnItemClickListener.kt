package com.quavivik.ralnotor.square.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder

/**
 * Callback for clicks on a whole item. It receives the adapter, the clicked view and the item's
 * adapter position.
 */
interface OnItemClickListener {
    /**
     *
     * @param adapter RecyclerView.Adapter<BaseViewHolder> 实际的Adapter
     * @param view View 用户具体点击的View
     * @param position Int 用户点击的item在Adapter中的位置
     */
    fun onItemClick(adapter: RecyclerView.Adapter<BaseViewHolder>,view: View, position: Int)
}
