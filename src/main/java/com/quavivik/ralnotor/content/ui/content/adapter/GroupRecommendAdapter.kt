/*
 * Shows a mixed list of program items by handing every adapter call to an AdapterDelegatesManager.
 * The manager holds two delegates: a recommend delegate built with the argument 2, and a "no more"
 * delegate. For each position the manager picks a view type from the item there. RecyclerView then
 * passes that type back, which decides which delegate creates and binds the holder. The item list
 * is fixed at construction and read by position.
 */
package com.quavivik.ralnotor.content.ui.content.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ContentNoMoreItemDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.delegate.ProgramRecommendDelegate
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegatesManager
import com.quavivik.common.util.ArrayUtils

class GroupRecommendAdapter(context: Context?, items: List<ProgramBaseItemVo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItems: List<ProgramBaseItemVo>
    private var mDelegatesManager: AdapterDelegatesManager<ProgramBaseItemVo>
    private var mContentRecommendItemDelegate: ProgramRecommendDelegate
    private var mContentNoMoreItemDelegate: ContentNoMoreItemDelegate

    init {
        // The manager and both delegates are set up in init, so they are registered before
        // RecyclerView asks for any view type.
        mDelegatesManager = AdapterDelegatesManager<ProgramBaseItemVo>()
        mContentRecommendItemDelegate = ProgramRecommendDelegate(context, 2)
        mContentNoMoreItemDelegate = ContentNoMoreItemDelegate(context)
        mDelegatesManager.addDelegate(mContentRecommendItemDelegate)
        mDelegatesManager.addDelegate(mContentNoMoreItemDelegate)
        mItems = items
    }

    override fun getItemViewType(position: Int): Int {
        // The manager gets the item and its position, so a delegate can claim a row by either one.
        return mDelegatesManager.getItemViewType(mItems[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return mDelegatesManager.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mDelegatesManager.onBindViewHolder(mItems[position], position, holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Passes the payloads through so a delegate can do a partial rebind. This matters when a
        // change is notified with a payload rather than as a full rebind.
        mDelegatesManager.onBindViewHolder(mItems[position], position, holder, payloads)
    }

    override fun getItemCount(): Int {
        // Returns 0 whenever ArrayUtils.isEmpty reports the list empty, and the list's size
        // otherwise.
        return if (ArrayUtils.isEmpty(mItems)) {
            0
        } else mItems.size
    }
}
