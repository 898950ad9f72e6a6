/*
 * Shows a placeholder row for loading-type items. Creating the holder only wraps the inflated
 * view, and binding is empty. The row carries no data, click handler or logging.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareItemVo

/**
 * Context is passed to the base class but not kept as a property, because nothing here binds data.
 */
class SquareLoadingDelegate @JvmOverloads constructor(context: Context, viewPool: RecyclerView.RecycledViewPool? = null) : SquareBaseItemDelegate(context, viewPool) {

    override fun isForViewType(items: SquareItemVo, position: Int): Boolean {
        return items.itemType == SquareItemVo.SQUARE_TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemV = LayoutInflater.from(parent.context).inflate(R.layout.square_item_loading_view, parent, false)
        return SquareLoadingHolder(itemV)
    }

    // The loading row has nothing to bind.
    override fun onBindViewHolder(items: SquareItemVo, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
    }

    /**
     * This is a plain ViewHolder rather than the common holder, so bindCommonData is never
     * available or needed.
     */
    private inner class SquareLoadingHolder(itemV: View) : RecyclerView.ViewHolder(itemV) {

    }
}
