/*
 * Shows a pull-to-refresh, paged list of square items for one interest tag and reports which items
 * are on screen once scrolling stops. newInstance stores the tag id and name in the arguments, and
 * onCreate reads them back before the views are built. The first load starts from
 * setMenuVisibility. It merges a network request with the first page cached in SquareSpHelper.
 * Retry, pull refresh and load more go to the network only. Each load sets mLoadState first, and
 * that value decides how handleData and the error branches apply the result.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.api.SquareApi
import com.quavivik.ralnotor.square.remote.model.SquareContentListDataVo
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.report.SquareReportTraceDataManager
import com.quavivik.ralnotor.square.ui.adapter.SquareInterestAdapter
import com.quavivik.ralnotor.square.ui.view.SquarePullToRefreshHeader
import com.quavivik.ralnotor.square.utils.SquareSpHelper
import com.quavivik.ralnotor.square.utils.SquareTabUtils
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import com.kotlinthree.andex.component.getResDrawable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

class SquareInterestFragment : AbstractFragment() {

    companion object {
        const val TAG = "SquareInterestFragment"

        const val KEY_INTEREST_ID = "INTEREST_ID"
        const val KEY_INTEREST_NAME = "INTEREST_NAME"
        /**
         * Used as the time of the wrapper sent when nothing is cached; since mLastDataTime starts
         * at 0 and 0 > -1, handleData always drops that empty cache wrapper.
         */
        const val NO_CACHE = -1L

        const val LOAD_STATE_INIT = 0
        const val LOAD_STATE_PULL_REFRESH = 1
        const val LOAD_STATE_LOAD_MORE = 2

        /**
         * First-page size, used by the first load, retry and pull refresh; only responses
         * requested with this limit are written to the cache.
         */
        const val START_LIMIT = 20
        const val LIMIT = 10

        fun newInstance(interestId: Int, interestName: String): SquareInterestFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_INTEREST_ID, interestId)
            bundle.putString(KEY_INTEREST_NAME, interestName)
            val fragment = SquareInterestFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mAdapter: SquareInterestAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mPullRefreshLayout: PullRefreshLayout
    private lateinit var mLoadingStatusLayout: LoadingStatusLayout

    private var mList: MutableList<SquareItemVo> = mutableListOf()
    private var mInterestTagId: Int = 0
    private var mInterestTagName: String = ""
    /**
     * Starts at 0, which equals LOAD_STATE_INIT, so the first load is handled as an initial load.
     */
    private var mLoadState: Int = 0
    /**
     * Running sum of vertical scroll deltas; reset on pull refresh and after an instant jump, and
     * read by scrollToTop.
     */
    private var distance:Int = 0
    private val mSquareApi = CCRetrofit.createServiceWithTokenInterceptor(SquareApi::class.java)
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Set when a load starts so setMenuVisibility loads only once; the cached load clears it again
     * if it is disposed, letting a later visibility change reload.
     */
    private var mIsDataInit: Boolean = false
    /**
     * Time of the last wrapper handleData accepted; it lets a cache result that arrives after
     * newer network data be ignored.
     */
    private var mLastDataTime: Long = 0
    private var mScrollState = 0

    private val mScrollToTopListener = object : CCDataChangeListener {
        override fun onDataChange(changeModel: DataChangeModel) {
            // Reacts only when the change carries the key built from this fragment's tag id.
            if(changeModel.uuid == SquareTabUtils.makeScrollToTopNotifyKey(mInterestTagId)) {
                scrollToTop()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the tag id stays 0 and the name stays empty.
        arguments?.let {
            mInterestTagId = it.getInt(KEY_INTEREST_ID)
            mInterestTagName = it.getString(KEY_INTEREST_NAME, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_square_interest, container, false)
        mRecyclerView = view.findViewById(R.id.square_interest_rl)
        mPullRefreshLayout = view.findViewById(R.id.pull_to_refresh_layout)
        mLoadingStatusLayout = view.findViewById(R.id.loading_status_layout)
        // Retry resets the state to INIT so that success or failure updates the loading status
        // layout, and it fetches from the network only.
        mLoadingStatusLayout.setOnRetryListener {
            mLoadState = LOAD_STATE_INIT
            loadContentList(mInterestTagId, START_LIMIT)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The returned placeholders are discarded here; setUpRecyclerView adds its own when the
        // list is empty.
        buildLoadingItems()
        // Must run after onCreate has read the tag id, because the listener key is built from it.
        registerListener()
        setUpRefreshLayout()
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        mLoadingStatusLayout.showContent()
        // Two placeholder rows fill the list until the first data arrives; mList is passed to the
        // adapter, so handleData edits it in place and then notifies.
        if(mList.isEmpty()) mList.addAll(buildLoadingItems())
        mLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = mLayoutManager
        mAdapter = SquareInterestAdapter(requireContext(), mList, mInterestTagId)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply { getResDrawable(R.drawable.square_list_divider)?.let { setDrawable(it) } })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mScrollState = newState
                // Exposure is reported only once the list comes to rest, not on every scroll
                // frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    collectData()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                distance += dy
            }
        })

        mRecyclerView.addOnChildAttachStateChangeListener(object: RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
            }

            override fun onChildViewAttachedToWindow(view: View) {
                // Covers rows that appear without a scroll, such as after a refresh; the position
                // check skips views with no valid adapter position.
                if(mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    val position = mRecyclerView.getChildLayoutPosition(view)
                    if(position >= 0 && position < mAdapter.list.size) {
                        collectData()
                    }
                }
            }
        })
    }

    private fun setUpRefreshLayout() {
        val refreshHeader = SquarePullToRefreshHeader(requireContext())
        mPullRefreshLayout.setHeaderView(refreshHeader)
        mPullRefreshLayout.setRefreshEnable(true)
        mPullRefreshLayout.setHeaderShowGravity(6)
        val refreshFooter = LoadMoreFooter(requireContext())
        mPullRefreshLayout.setFooterView(refreshFooter)
        mPullRefreshLayout.setLoadMoreEnable(true)
        mPullRefreshLayout.setAutoLoadingEnable(true)
        mPullRefreshLayout.setFooterShowGravity(6)
        mPullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh shows the list from the top again, so the scroll distance starts over.
                distance = 0
                mLoadState = LOAD_STATE_PULL_REFRESH
                loadContentList(mInterestTagId, START_LIMIT)
            }

            override fun onLoading() {
                mLoadState = LOAD_STATE_LOAD_MORE
                // Load more asks for LIMIT items, and getNetObservable does not cache these pages.
                loadContentList(mInterestTagId, LIMIT)
            }
        })
    }

    private fun registerListener() {
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
                .registerListener(SquareTabUtils.makeScrollToTopNotifyKey(mInterestTagId), mScrollToTopListener)
    }

    /**
     * Uses the same key as registerListener, so the tag id must not change between the two calls.
     */
    private fun unregisterListener() {
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java)
                .unregisterListener(SquareTabUtils.makeScrollToTopNotifyKey(mInterestTagId), mScrollToTopListener)
    }

    private fun collectData() {
        val firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition()
        // Reports only when both positions are valid and lie inside mList; for example, first 2
        // and last 5 give subList(2, 6), which holds four items.
        if(firstVisibleItemPosition >=0 && lastVisibleItemPosition >= 0 && mList.size != 0 && lastVisibleItemPosition <= mList.size - 1) {
            val collectList = mList.subList(firstVisibleItemPosition, lastVisibleItemPosition + 1)
            SquareReportTraceDataManager.reportTraceDataForExposure(collectList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterListener()
        // Disposing the pending requests stops their callbacks from reaching views that no longer
        // exist.
        mCompositeDisposable.clear()
    }

    private fun buildLoadingItems(): List<SquareItemVo> {
        val list = mutableListOf<SquareItemVo>()
        // -2 is the loading placeholder item type
        list.add(SquareItemVo().apply {
            setItemType(-2)
        })
        list.add(SquareItemVo().apply {
            setItemType(-2)
        })
        return list
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Runs when this page becomes the visible one; mIsDataInit keeps the merged cache and
        // network load from starting twice.
        if(menuVisible && !mIsDataInit) {
            loadContentListWithCache(mInterestTagId, START_LIMIT)
        }
    }

    /**
     * 滑动返回顶部
     */
    fun scrollToTop() {
        // For example, 3000 px scrolled gives a smooth scroll, and 12000 px jumps at once and
        // resets the distance. A smooth scroll does not reset the distance, but its negative dy
        // values lower it in onScrolled.
        if(distance <= 0) return

        if (distance < 10000) {
            mRecyclerView.smoothScrollToPosition(0)
        } else {
            distance = 0
            mRecyclerView.scrollToPosition(0)
        }
    }

    private fun getNetObservable(interestTagId: Int, limit: Int): Observable<ContentListDataWrapper> {
        return mSquareApi.contentList(interestTagId, limit)
                .compose(RxJavaHelper.HJ_MAIN())
                .map {
                    // A failed result becomes an error, so the subscriber's error branch handles
                    // it instead of handleData.
                    if(!it.isSuccess) {
                        throw RemoteResultException(it.code, it.message)
                    } else {
                        if(limit == START_LIMIT) {
                            // The first page is saved as JSON under the tag id, which
                            // getCacheObservable reads back on the next first load.
                            val json = Gson().toJson(it.data, (object : TypeToken<SquareContentListDataVo>(){}).type)
                            SquareSpHelper.setContentListData(requireContext(), interestTagId, json)
                        }
                        // The time is taken when the response is mapped and isCache is false, so
                        // this result is never dropped by the cache check in handleData.
                        ContentListDataWrapper(System.currentTimeMillis(), false, it.data as SquareContentListDataVo)
                    }
                }
    }

    private fun getCacheObservable(interestTagId: Int): Observable<ContentListDataWrapper> {
        return Observable.create {
            val data = SquareSpHelper.getContentListData(requireContext(), interestTagId)
            // An empty cache still emits one wrapper, with time NO_CACHE, so the merged stream
            // gets a value that handleData discards.
            if(TextUtils.isEmpty(data)) {
                it.onNext(ContentListDataWrapper(NO_CACHE, true, SquareContentListDataVo()))
                it.onComplete()
            } else {
                val wrapper = Gson().fromJson(data, (object : TypeToken<SquareContentListDataVo>(){}).type) as SquareContentListDataVo
                // The time is when the cache was read, not when it was saved; a network result
                // mapped later carries a larger time.
                it.onNext(ContentListDataWrapper(System.currentTimeMillis(), true, wrapper))
                it.onComplete()
            }
        }
    }

    private fun loadContentList(interestTagId: Int, limit: Int) {
        mIsDataInit = true
        val disposable = getNetObservable(interestTagId, limit).subscribe({
            handleData(it)
        }, {
            // The error is shown in the way that matches the current load mode: a full error page,
            // or a failed refresh or load-more.
            if(mLoadState == LOAD_STATE_INIT) {
                mLoadingStatusLayout.showError()
            }else if(mLoadState == LOAD_STATE_PULL_REFRESH) {
                mPullRefreshLayout.refreshComplete(false)
            }else if(mLoadState == LOAD_STATE_LOAD_MORE) {
                mPullRefreshLayout.loadMoreComplete(false)
            }
        })
        mCompositeDisposable.add(disposable)
    }

    private fun loadContentListWithCache(interestTagId: Int, limit: Int) {
        mIsDataInit = true
        // publish makes one network request and merges it with the cache read. If the network
        // result is handled first, the later cache wrapper has an older time and is dropped. If
        // the cache comes first, the network result replaces it. A network error ends the merged
        // stream and goes to the error branch.
        val disposable = getNetObservable(interestTagId, limit).publish {
            Observable.merge(it, getCacheObservable(interestTagId))
        }.observeOn(AndroidSchedulers.mainThread())
        .doOnDispose { mIsDataInit = false }
        .subscribe({
            handleData(it)
        }, {
            if(mLoadState == LOAD_STATE_INIT) {
                mLoadingStatusLayout.showError()
            }else if(mLoadState == LOAD_STATE_PULL_REFRESH) {
                mPullRefreshLayout.refreshComplete(false)
            }else if(mLoadState == LOAD_STATE_LOAD_MORE) {
                mPullRefreshLayout.loadMoreComplete(false)
            }
        })
        mCompositeDisposable.add(disposable)
    }

    private fun handleData(contentListDataWrapper: ContentListDataWrapper) {
        // 如果之前的请求已经返回数据，就不再显示缓存的数据
        if(mLastDataTime > contentListDataWrapper.time && contentListDataWrapper.isCache) return
        mLastDataTime = contentListDataWrapper.time

        // A response with null items updates the time but leaves the list and the loading
        // indicators unchanged.
        val list = contentListDataWrapper.squareContentListDataVo.items ?: return
        // INIT and PULL_REFRESH replace the whole list, also removing the placeholders. Only INIT
        // switches the status layout to content; both show the empty state when no items come
        // back.
        if(mLoadState == LOAD_STATE_INIT) {
            mList.clear()
            mList.addAll(list)
            mAdapter.notifyDataSetChanged()
            if(list.size > 0) {
                mLoadingStatusLayout.showContent()
            }else {
                mLoadingStatusLayout.showEmpty()
            }
        }else if(mLoadState == LOAD_STATE_PULL_REFRESH) {
            mList.clear()
            mList.addAll(list)
            mAdapter.notifyDataSetChanged()
            mPullRefreshLayout.refreshComplete(true)
            if(list.size == 0) {
                mLoadingStatusLayout.showEmpty()
            }
        }else if(mLoadState == LOAD_STATE_LOAD_MORE) {
            // Appends in place and notifies only the new range; for example, 20 existing items
            // plus 10 new ones give an insert at 20 with count 10.
            val positionStart: Int = mList.size
            mList.addAll(list)
            mAdapter.notifyItemRangeInserted(positionStart, list.size)
            mPullRefreshLayout.loadMoreComplete(true)
        }
    }

    /**
     * Pairs a page of data with the time it was produced and whether it came from the cache;
     * handleData uses both to order results.
     */
    private inner class ContentListDataWrapper(
        var time: Long,
        var isCache: Boolean,
        var squareContentListDataVo: SquareContentListDataVo
    ): Serializable
}
