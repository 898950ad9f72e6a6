/*
 * Sets up an adapter whose init registers a single RalnoTorGoodsDelegate. That delegate is built
 * with a new RecycledViewPool and the constructor's countTextMode.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.square.ui.adapter.delegate.RalnoTorGoodsDelegate

/**
 * Single-delegate adapter. countTextMode defaults to PURCHASE and is passed unchanged to
 * RalnoTorGoodsDelegate.
 */
class GoodsAdapter(
    context: Context,
    list: MutableList<MutiTypeItem>,
    private val countTextMode: GoodsCountTextMode = GoodsCountTextMode.PURCHASE
) : HeaderFooterMutiAdapter<MutiTypeItem>(context, list) {
    init {
        // Each GoodsAdapter instance creates its own pool, so separate instances share no pool.
        val recycledViewPool = RecyclerView.RecycledViewPool()
        mDelegatesManager.apply {
            addDelegate(RalnoTorGoodsDelegate(context, recycledViewPool, countTextMode))
        }
    }
}
