/*
 * Shows a paged list of Tangram cards for the channel type passed in as fragmentType, with pull
 * refresh and load more. loadData picks a page number from the refresh kind, sets mLoadStatus to
 * LOADING and requests that page. The callback then replaces or appends cards, updates the refresh
 * layout and sets COMPLETE. loadGeneration ties each reply to the INIT that was current when it
 * was sent, and pageNumber holds the last accepted page, which is the base for the next load more.
 */
package com.quavivik.ralnotor.discover.core.trend.fragment

import android.os.Bundle
import android.util.Log
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.data.ServerApi
import com.quavivik.ralnotor.discover.core.ancient.data.apimodel.ChannelContentCardWrapper
import com.quavivik.ralnotor.discover.core.ancient.fragment.BaseAncientChannelFragment
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.TrendLiveTrailerModel
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.TrendLiveTrailerForLiveItem
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.TrendLiveTrailerForTrailerItem
import com.quavivik.ralnotor.discover.core.common.LoadStatus
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.core.trend.service.LiveTrailerClickSupport
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.support.SimpleClickSupport

class LiveOrTrailerFragment : BaseAncientChannelFragment() {
    /**
     * Read from the arguments in onCreate, or empty if absent, and sent as the channel type of
     * every content request.
     */
    var fragmentType = ""

    companion object {
        fun newInstance(fragmentType: String): LiveOrTrailerFragment {
            Log.e("TAG", "newInstance: " + fragmentType)
            val args = Bundle()
            args.putString("intent_key_fragmenttype", fragmentType)
            args.putBoolean("ex_is_inner", true)
            val fragment = LiveOrTrailerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentType = arguments?.getString("intent_key_fragmenttype") ?: ""
    }


    override fun getRootViewLayoutResId(): Int {
        return R.layout.discover_fragment_livetrailer
    }

    override fun registerSupportCardAndCell(builder: TangramBuilder.InnerBuilder) {
        super.registerSupportCardAndCell(builder)
        // Cell types 1011 and 1012 share one model class but bind to different view classes, one
        // for live items and one for trailers.
        builder.registerCell(
                1011,
                TrendLiveTrailerModel::class.java,
                TrendLiveTrailerForLiveItem::class.java
        )
        builder.registerCell(
                1012,
                TrendLiveTrailerModel::class.java,
                TrendLiveTrailerForTrailerItem::class.java
        )
    }


    override fun getTangramClickSupport(): SimpleClickSupport {
        return LiveTrailerClickSupport()
    }


    override fun loadDataAfterViewCreate() {
        super.loadDataAfterViewCreate()
        // 第一次获取数据
        loadData(RefreshStatus.INIT)
    }

    /**
     * The last page whose reply was accepted. It starts at 1 and changes only in onSuccess, so a
     * failed load more leaves it unchanged and the same page is requested again.
     */
    var pageNumber = 1
    /**
     * Only INIT raises this value. Each request keeps the value from send time, and its reply is
     * treated as stale once a later INIT has raised it.
     */
    private var loadGeneration = 0
    override fun loadData(refreshStatus: RefreshStatus) {
        super.loadData(refreshStatus)
        val tempPageNumber: Int
        when (refreshStatus) {
            // INIT skips the LOADING check, so it can start while another request is still
            // pending; raising the generation makes that earlier reply stale.
            RefreshStatus.INIT -> {
                loadGeneration++
                tempPageNumber = 1
                mLoadStatus = LoadStatus.LOADING
            }
            RefreshStatus.PULL_REFRESH -> {
                if (mLoadStatus == LoadStatus.LOADING) {
                    // 正在加载数据中，停止
                    return
                }
                tempPageNumber = 1
            }
            RefreshStatus.LOAD_MORE -> {
                if (mLoadStatus == LoadStatus.LOADING) {
                    // 正在加载数据中，停止
                    return
                }
                // For example, with pageNumber 3 this asks for page 4, and pageNumber becomes 4
                // only when that reply is accepted.
                tempPageNumber = pageNumber + 1
            }
            else -> {
                // Any other refresh kind loads page 1 without checking whether a load is already
                // running.
                tempPageNumber = 1
            }
        }
        // Set on every path that reaches the request, so later PULL_REFRESH or LOAD_MORE calls
        // return early until a callback sets COMPLETE.
        mLoadStatus = LoadStatus.LOADING
        val requestGeneration = loadGeneration
        ServerApi.getChannelOfficeContentList("1", fragmentType, "0", tempPageNumber, "", object : NetworkResponseCallback<ChannelContentCardWrapper> {

            override fun onSuccess(result: ChannelContentCardWrapper, fromCache: Boolean) {
                // A load more overtaken by INIT only ends its footer, so paging can start again.
                if (requestGeneration != loadGeneration) {
                    if (refreshStatus == RefreshStatus.LOAD_MORE && activity != null) finishLoadmore()
                    return
                }
                // pageNumber is updated before the activity check. If the reply arrives after the
                // activity is gone, the page still advances, but the method returns before
                // COMPLETE and mLoadStatus stays LOADING.
                pageNumber = tempPageNumber
                if (activity == null) {
                    // 生命周期问题，停止
                    return
                }


                when (refreshStatus) {
                    // Refresh kinds other than these three neither replace nor append cards, but
                    // they still reach updateRefreshLayout.
                    RefreshStatus.INIT, RefreshStatus.PULL_REFRESH -> {
                        // 数据替换
                        setContent(result.cards)
                    }

                    RefreshStatus.LOAD_MORE -> {
                        // 数据后追加
                        appendContent(result.cards, true)
                    }
                }

                updateRefreshLayout(refreshStatus, result, true)

                mLoadStatus = LoadStatus.COMPLETE
            }

            override fun onFail(httpCode: Int?, message: String?) {
                // A stale failure is handled like a stale success: only a load more footer is
                // ended, and mLoadStatus is left to the newer INIT request.
                if (requestGeneration != loadGeneration) {
                    if (refreshStatus == RefreshStatus.LOAD_MORE && activity != null) finishLoadmore()
                    return
                }
                if (activity == null) {
                    // 生命周期问题，停止
                    return
                }
                updateRefreshLayout(refreshStatus, null, false)
                mLoadStatus = LoadStatus.COMPLETE
            }
        })
    }

    /**
     * For the first page, the error view appears only when the load failed and the engine holds no
     * components; a failed refresh over existing cards keeps those cards on screen. For load more,
     * a successful reply whose result reports no more pages ends paging; otherwise the footer
     * simply finishes with the success flag.
     */
    private fun updateRefreshLayout(refreshStatus: RefreshStatus, result: ChannelContentCardWrapper?, isSuccess: Boolean) {
        when (refreshStatus) {
            // 下拉刷新
            RefreshStatus.INIT, RefreshStatus.PULL_REFRESH -> {
                // 首页刷新，停止当前刷新状态，并判断是否无数据
                finishRefresh(isSuccess)

                if (engine.groupBasicAdapter.components.isEmpty() && !isSuccess) {
                    // 更新为错误状态
                    showLoadError()
                } else {
                    loadingStatusLayout.showContent()
                    // 更新为正常状态
                }

            }
            // 加载更多
            RefreshStatus.LOAD_MORE -> {
                if (isSuccess) {
                    // 加载更多成功，关闭加载状态，并更新数据是否还有分页
                    if ((result != null) && !result.isMorePage) {
                        finishLoadmoreWithNoMoreData()
                    } else {
                        finishLoadmore(isSuccess)
                    }

                } else {
                    // 加载更多失败，关闭加载状态
                    finishLoadmore(isSuccess)
                }
            }
        }
    }
}
