/*
 * Sends trace reports for square feed items to the trace API, either for one behaviour on one item
 * or for a batch of exposed items. The single-item path gets its trace map directly or from a
 * ten-entry LRU cache that setItemTraceData fills, so a lookup by id finds only recently stored
 * items. Requests are fire-and-forget: errors are printed, and every subscription joins one
 * CompositeDisposable that clear() cancels.
 */
package com.quavivik.ralnotor.square.report

import androidx.collection.LruCache

import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.square.remote.api.TraceApi
import com.quavivik.ralnotor.square.remote.model.ReportTraceItemDataModel
import com.quavivik.ralnotor.square.remote.model.ReportTraceRequestModel
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.remote.model.SquareTraceMapVo

import io.reactivex.disposables.CompositeDisposable

object SquareReportTraceDataManager {

    private val mTraceApi = CCRetrofit.createServiceWithTokenInterceptor(TraceApi::class.java)

    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Keyed by itemId, so storing an id again replaces its entry, and an eleventh distinct id
     * evicts the least recently used one.
     */
    private var mCache = object : LruCache<Long, SquareItemVo>(10) {}

    fun setItemTraceData(data: SquareItemVo) {
        mCache.put(data.itemId, data)
    }

    private fun getItemTraceData(itemId: Long): SquareItemVo? {
        return mCache.get(itemId)
    }

    fun reportTraceData(itemId: Long, itemType: Int, behaviorType: Int) {
        // An id that was never cached or has been evicted sends nothing.
        val itemTraceData = getItemTraceData(itemId) ?: return
        reportTraceData(itemId, itemType, behaviorType, itemTraceData.traceMap)
    }

    fun reportTraceData(itemId: Long, itemType: Int, behaviorType: Int, data: List<SquareTraceMapVo>?) {
        if (data == null) {
            return
        }

        val request = ReportTraceRequestModel()
        val itemData = ReportTraceItemDataModel()

        itemData.traceMap = data
        itemData.itemId = "$itemId"
        itemData.itemType = itemType
        itemData.behaviorType = behaviorType
        itemData.behaviorValue = 1
        request.items = arrayListOf(itemData)

        val disposable = mTraceApi.reportTraceData(request)
                .subscribe({

                }, {
                    it.printStackTrace()
                })

        mCompositeDisposable.add(disposable)
    }

    fun reportTraceDataForExposure(data: List<SquareItemVo>) {
        // Skip loading placeholders and items already reported
        val items = data.filter {
            !it.isLoadingItem && !it.isReportBI
        }

        if (items.isEmpty()) {
            return
        }

        val request = ReportTraceRequestModel()

        val traceItems: ArrayList<ReportTraceItemDataModel> = arrayListOf()

        items.forEach {
            val itemData = ReportTraceItemDataModel()
            itemData.traceMap = it.traceMap
            itemData.itemId = it.itemId.toString()
            itemData.itemType = it.getItemType()
            itemData.behaviorType = 1
            itemData.behaviorValue = 1
            traceItems.add(itemData)

            // The flag is set when the item is queued, not when the request succeeds, so later
            // calls with the same objects skip it whatever the outcome.
            it.isReportBI = true
        }

        request.items = traceItems

        val disposable = mTraceApi.reportTraceData(request)
                .subscribe({

                }, {
                    it.printStackTrace()
                })

        mCompositeDisposable.add(disposable)
    }

    fun clear() {
        // Unlike dispose(), clear() cancels pending requests but leaves the container usable, so
        // reports sent afterwards are still tracked.
        mCompositeDisposable.clear()
    }
}
