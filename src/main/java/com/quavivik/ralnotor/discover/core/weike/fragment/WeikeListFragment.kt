package com.quavivik.ralnotor.discover.core.weike.fragment

import android.os.Bundle
import com.quavivik.ralnotor.discover.core.common.LoadStatus
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.fragment.BaseContainerFragment
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.core.weike.Constants
import com.quavivik.ralnotor.discover.core.weike.data.ServerApi
import com.quavivik.ralnotor.discover.core.weike.data.parser.WeikeDataParser
import com.quavivik.ralnotor.discover.core.weike.service.WeikeClickSupport
import com.quavivik.ralnotor.discover.core.weike.viewmodel.WeikeListModel
import com.quavivik.ralnotor.discover.core.weike.viewmodel.view.WeikeListItemCell
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.support.SimpleClickSupport
import org.json.JSONArray
import org.json.JSONObject

/**
 * The short-lesson list of the weike screen: a card a course, [ServerApi.LIMIT] a page, in the
 * order it was made with, filtered by the category the screen picks (0: all).
 */
class WeikeListFragment : BaseContainerFragment() {

    enum class OrderType(val value: String) {
        HOT("1")
    }

    private var mOrderType: String = OrderType.HOT.value
    private var mCategoryId: Long = 0
    private var mStart = 0
    private var mRequestSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mOrderType = arguments?.getString(KEY_ORDER_TYPE) ?: OrderType.HOT.value
    }

    override fun registerSupportCardAndCell(builder: TangramBuilder.InnerBuilder) {
        builder.setDataParser(WeikeDataParser())
        builder.registerCell(Constants.TYPE_CELL_WEIKE_LIST_CELL, WeikeListModel::class.java, WeikeListItemCell::class.java)
    }

    override fun getTangramClickSupport(): SimpleClickSupport = WeikeClickSupport()

    override fun loadDataAfterViewCreate() {
        super.loadDataAfterViewCreate()
        loadData(RefreshStatus.INIT)
    }

    /** Reloads the list from its start for another category. */
    fun filterData(categoryId: Long) {
        mCategoryId = categoryId
        if (view == null) return
        loadingStatusLayout.showLoading()
        mRefreshStatus = RefreshStatus.INIT
        loadData(RefreshStatus.INIT)
    }

    override fun loadData(refreshStatus: RefreshStatus) {
        super.loadData(refreshStatus)
        mLoadStatus = LoadStatus.LOADING
        val start = if (refreshStatus == RefreshStatus.LOAD_MORE) mStart + ServerApi.LIMIT else 0
        val seq = ++mRequestSeq
        ServerApi.getWeikeList(mCategoryId, mOrderType, start, object : NetworkResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject, fromCache: Boolean) {
                recyclerView.post { onPage(seq, refreshStatus, start, result.optJSONObject("data")) }
            }

            override fun onFail(httpCode: Int?, message: String?) {
                recyclerView.post { onPage(seq, refreshStatus, start, null) }
            }
        })
    }

    private fun onPage(seq: Int, refreshStatus: RefreshStatus, start: Int, data: JSONObject?) {
        if (!isAdded || view == null) return
        if (seq != mRequestSeq) {
            // A later request (another category) replaced this one: its data is dropped, and
            // only its own pull or load-more spinner ends.
            when (refreshStatus) {
                RefreshStatus.PULL_REFRESH -> finishRefresh(data != null)
                RefreshStatus.LOAD_MORE -> finishLoadmore(data != null)
                else -> {}
            }
            return
        }
        mLoadStatus = LoadStatus.COMPLETE
        if (data == null) {
            when (refreshStatus) {
                RefreshStatus.INIT -> showLoadError()
                RefreshStatus.PULL_REFRESH -> finishRefresh(false)
                RefreshStatus.LOAD_MORE -> finishLoadmore(false)
            }
            return
        }
        mStart = start
        val items = data.optJSONArray("items") ?: JSONArray()
        if (refreshStatus == RefreshStatus.LOAD_MORE) {
            engine.appendData(items)
        } else {
            finishRefresh(true)
            setContent(items)
        }
        if (data.optBoolean("nextPage")) {
            finishLoadmore(true)
        } else {
            finishLoadmoreWithNoMoreData()
        }
    }

    companion object {
        private const val KEY_ORDER_TYPE = "orderType"

        fun newInstance(orderType: OrderType): WeikeListFragment {
            val fragment = WeikeListFragment()
            fragment.arguments = Bundle().also { it.putString(KEY_ORDER_TYPE, orderType.value) }
            return fragment
        }
    }
}
