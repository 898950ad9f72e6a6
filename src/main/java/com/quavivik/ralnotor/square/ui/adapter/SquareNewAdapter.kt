/*
 * Drives a multi-type RecyclerView feed that may carry a header and footer, routing each
 * MutiTypeItem to one of five delegates registered in init. Every delegate receives the same
 * RecycledViewPool from the companion's createViewPool, and later adapters reuse that pool for as
 * long as something still holds it strongly. getSpanSize gives featured items and the header and
 * footer slots a span of 2 and all other items a span of 1. hasData counts the header and footer
 * as content.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_RECOMMEND_FEATURED
import com.quavivik.ralnotor.square.ui.adapter.delegate.AdDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.RalnoTorVideoDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.DynamicDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.RecommendCardDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.RecommendFeaturedDelegate
import java.lang.ref.WeakReference

class SquareNewAdapter(context: Context, list: MutableList<MutiTypeItem>, val mTagId: String) : HeaderFooterMutiAdapter<MutiTypeItem>(context, list) {


    init {
        // The pool is fetched once, before any delegate is built, so all five delegates are handed
        // the same instance.
        val pool = createViewPool()
        //推荐大图
        mDelegatesManager.addDelegate(RecommendFeaturedDelegate(context, pool))
        //推荐两个
        mDelegatesManager.addDelegate(RecommendCardDelegate(context, pool))
        //动态
        mDelegatesManager.addDelegate(DynamicDelegate(context, pool).apply {
            tagId = mTagId
        })
        //CCtalk视频
        mDelegatesManager.addDelegate(RalnoTorVideoDelegate(context, pool))
        //广告
        mDelegatesManager.addDelegate(AdDelegate(context, pool))

        addchildClickView(R.id.tv_count)
    }

    /**
     * 是否有数据
     */
    fun hasData(): Boolean {
        // This is true even when mData is empty, as long as a header or footer view is present.
        return hasHeadView() || hasFootView() || mData.size > 0
    }

    fun getSpanSize(position: Int): Int {
        // A header takes adapter position 0, so the data index is shifted down by one. For
        // example, with a header, position 3 maps to mData[2].
        var dataPosition = position
        if (hasHeadView()) {
            dataPosition = position -1
        }
        // Header and footer slots fall outside the data range and take the full span. For example,
        // with a header and 3 items, position 0 gives -1 and position 4 gives 3, and both return
        // 2.
        if (dataPosition < 0 || dataPosition >= mData.size) {
            return 2
        }
        val item = mData[dataPosition]
        val spanSize = if (item.itemType == TYPE_RALNOTOR_RECOMMEND_FEATURED) 2 else 1
        Log.d("SquareNewAdapter", "getSpanSize: position=$position, dataPosition=$dataPosition, itemType=${item.itemType}, spanSize=$spanSize, dataSize=${mData.size}")
        return spanSize
    }


    companion object {
        /**
         * Held weakly, so the pool can be collected once no adapter or delegate keeps it; the next
         * createViewPool call then builds a fresh one.
         */
        var viewPool : WeakReference<RecyclerView.RecycledViewPool>? = null

        /**
         * This locks on the companion, so adapters created concurrently cannot each store a
         * separate new pool.
         */
        @Synchronized
        private fun createViewPool(): RecyclerView.RecycledViewPool {
            var pool = viewPool?.get()
            if(pool == null){
                pool = RecyclerView.RecycledViewPool()
                viewPool = WeakReference<RecyclerView.RecycledViewPool>(pool)
            }
            return pool
        }
    }

}
