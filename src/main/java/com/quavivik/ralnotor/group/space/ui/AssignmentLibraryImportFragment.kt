/*
 * Lists assignment drafts fetched page by page from a remote search API, either as a draft list
 * loaded as soon as the view is built or as a keyword search driven by debounced input. Keywords
 * go from searchKeyword through a debounced emitter into refreshData, which replaces the list with
 * the first page. Pull-to-refresh and retry also call refreshData, and reaching the list end calls
 * loadMore to append the next page. The counter mRequestId ties each response to the latest
 * refresh so that stale results are dropped. The selected id lives in the adapter, and callers
 * hear about selection and scrolling through two callback properties.
 */
package com.quavivik.ralnotor.group.space.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.adapter.AssignmentLibraryImportAdapter
import com.quavivik.ralnotor.group.space.remote.AssignmentApi
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentDraftSearchV0
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.LoadingStatusLayout

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.util.concurrent.TimeUnit

class AssignmentLibraryImportFragment : AbstractFragment() {
    /**
     * Called from the adapter's selection callback with the chosen item id, which may be null.
     */
    var selectorChange: ((Long?) -> Unit)? = null
    /**
     * Receives true while the list is dragging or settling and false once it is idle.
     */
    var recyclerViewScrollStateChanged: ((Boolean) -> Unit)? = null
    /**
     * Debounce window in milliseconds applied to keyword input in searchKeyword.
     */
    private val SEARCH_TIME = 400L

    lateinit var mLoadingStatusLayout: LoadingStatusLayout
    private var mEmptyTitleTv: TextView? = null
    private var mEmptySubTitleTv: TextView? = null
    private var mTotalCountTv: TextView? = null
    lateinit var mLayout: PullRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    lateinit var mAssignmentLibraryImportAdapter: AssignmentLibraryImportAdapter

    /**
     * Passed to the adapter when it is created, and each change made here is followed by
     * notifyDataSetChanged.
     */
    val mDataList: MutableList<AssignmentDraftSearchV0> = mutableListOf()

    private var mKeyword: String = ""

    /**
     * Offset of the last page loaded: a refresh sets it to 0, the first loadMore requests offset
     * 20 and, on a non-empty page, moves it to 20, so the next request asks for offset 40.
     */
    private var mStart = 0
    private val LIMIT = 20
    /**
     * Raised when a refresh starts and again when it succeeds. A loadMore that captured 5 while
     * refresh 5 was in flight sees 6 after that refresh lands, so its page is dropped.
     */
    private var mRequestId = 0

    private var mOneScreen = false
    /**
     * Created lazily by searchKeyword and cleared by closeSearch and onDestroy, so a later search
     * builds a fresh stream.
     */
    private var keywordEmitter: ObservableEmitter<String>? = null

    private lateinit var searchApi: AssignmentApi
    /**
     * Selects the layout, the total-count and empty-title texts, and whether data loads at once.
     */
    private var isSearchFragment = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Expects arguments set by newInstance; a fragment created without them fails here.
        isSearchFragment = arguments!!.getBoolean(IS_SEARCH_FRAGMENT)
        val layout =
            inflater.inflate(
                if (isSearchFragment) R.layout.cc_group_space_fragment_assignment_library_import else R.layout.cc_group_space_fragment_assignment_library_import_draft,
                container,
                false
            )
        mLoadingStatusLayout = layout.findViewById<View>(R.id.assignment_status_view_layout) as LoadingStatusLayout
        // Cast with as? and used through ?., so these views may be missing from one of the two
        // layouts.
        mEmptyTitleTv = layout.findViewById<View>(R.id.text_assignment_empty) as? TextView
        mEmptySubTitleTv = layout.findViewById<View>(R.id.text_assignment_empty_subtitle) as? TextView
        mTotalCountTv = layout.findViewById<View>(R.id.assignment_total_tv) as? TextView
        if (isSearchFragment) {
            mEmptySubTitleTv?.visibility = View.GONE
        }
        mLayout = layout.findViewById<View>(R.id.assignment_pull_refresh_layout) as PullRefreshLayout
        mRecyclerView = layout.findViewById<View>(R.id.assignment_recycler_view) as RecyclerView
        mRecyclerView.let {
            it.layoutManager = LinearLayoutManager(context)
        }

        mLayout.let {
            it.setHeaderView(PullToRefreshHeader(activity!!))
            it.setRefreshEnable(true)
            it.setHeaderShowGravity(6)
            it.setFooterView(LoadMoreFooter(activity!!))
            it.setLoadMoreEnable(true)
            it.setAutoLoadingEnable(true)
            it.setFooterShowGravity(6)
            it.setOnRefreshListener(object :
                PullRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Passes false so that a failed pull-to-refresh keeps a list that is already
                    // shown.
                    refreshData(mKeyword, false)
                }

                override fun onLoading() {
                    loadMore()
                }
            })
        }
        mLoadingStatusLayout.setOnRetryListener {
            // Uses the default of true, so a failed retry clears the list and shows the error view
            // again.
            refreshData(mKeyword)
        }
        mAssignmentLibraryImportAdapter =
            AssignmentLibraryImportAdapter(mDataList) {
                selectorChange?.invoke(it)
            }
        mRecyclerView.let {
            it.adapter = mAssignmentLibraryImportAdapter
        }
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recyclerViewScrollStateChanged?.invoke(newState != RecyclerView.SCROLL_STATE_IDLE)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // The service uses the base URL stored under the config key rating_base_url and attaches
        // the shared token interceptor.
        searchApi =
            CCRetrofit.createService(
                AssignmentApi::class.java,
                AppConfigContext.getInstance().getConfigValue("rating_base_url"),
                RetrofitConfig.getRetrofitConfig().tokenInterceptor
            )
        mLoadingStatusLayout.showLoading()
        // Only draft mode loads right away, with an empty keyword, while search mode waits for
        // searchKeyword.
        if (!isSearchFragment) {
            refreshData("", false)
        }
        return layout
    }


    /**
     * 刷新数据
     */
    private fun refreshData(keyword: String, fromKeywordChange: Boolean = true) {
        // Stored so that pull-to-refresh, retry and loadMore reuse the latest keyword.
        mKeyword = keyword
        val requestId = ++mRequestId
        searchApi.searchAssignmentDraft(keyword, LIMIT, 0).transform()
            .subscribe({ data ->

                if (activity == null || activity!!.isFinishing) return@subscribe
                // Drops a response whose refresh has been superseded by a newer one.
                if (requestId != mRequestId) return@subscribe
                // Bumps the counter again so that any loadMore started before this page arrived
                // discards its result.
                mRequestId++

                mLayout.refreshComplete(true)
                // The server's nextPage flag decides whether the footer can still load more.
                mLayout.setHasLoadMoreData(data!!.nextPage)

                if (isSearchFragment) {
                    mTotalCountTv?.text = context!!.getString(
                        R.string.cc_group_space_assignment_library_import_search_total_format,
                        keyword,
                        data.totalCount.toString()
                    )
                } else {
                    mTotalCountTv?.text = context!!.getString(
                        R.string.cc_group_space_assignment_library_import_draft_total_format,
                        data.totalCount.toString()
                    )
                }



                // An empty or null item list resets the offset, the list and the selection, then
                // shows the empty view.
                if (data.items.isNullOrEmpty()) {
                    if (isSearchFragment) {
                        mEmptyTitleTv?.text = context!!.getString(
                            R.string.cc_group_space_assignment_library_import_empty_search_format,
                            keyword
                        )
                    }
                    mStart = 0
                    mDataList.clear()
                    mAssignmentLibraryImportAdapter.selectItemId = null
                    mAssignmentLibraryImportAdapter.searchKeyword = keyword
                    mAssignmentLibraryImportAdapter.notifyDataSetChanged()
                    mLoadingStatusLayout.showEmpty()
                } else {
                    mLoadingStatusLayout.showContent()
                    mStart = 0
                    mDataList.clear()
                    mDataList.addAll(data.getItems())
                    // The selection survives only a refresh with the same keyword: refreshing for
                    // the same keyword keeps it, while switching to another keyword clears it.
                    if (!TextUtils.equals(
                            mAssignmentLibraryImportAdapter.searchKeyword,
                            keyword
                        )
                    ) {
                        mAssignmentLibraryImportAdapter.selectItemId = null
                    }
                    mAssignmentLibraryImportAdapter.searchKeyword = keyword
                    mAssignmentLibraryImportAdapter.notifyDataSetChanged()
                }
            }, object : RemoteCommonConsumer(applicationContext, "cc_group_space_web") {
                override fun onFail(errorCode: Int, message: String?): Boolean {
                    // A failure from a superseded refresh changes nothing on screen.
                    if (requestId != mRequestId) return false
                    // The list is cleared and the error view shown only when nothing is displayed
                    // or the keyword changed. A failed pull-to-refresh over existing rows keeps
                    // those rows.
                    if (mDataList.isEmpty() || fromKeywordChange) {
                        mDataList.clear()
                        mAssignmentLibraryImportAdapter.searchKeyword = keyword
                        mAssignmentLibraryImportAdapter.notifyDataSetChanged()
                        mLoadingStatusLayout.showError()
                    }
                    mLayout.refreshComplete(false)
                    return false
                }
            })?.bind(activity)
    }

    /**
     * 加载更多
     * */
    private fun loadMore() {
        // Snapshots the keyword and request id so that the response can be checked against the
        // state at request time.
        val mKeyword = this.mKeyword
        val requestId = mRequestId
        // Requests the page after the last loaded one; mStart moves only after that page arrives.
        searchApi.searchAssignmentDraft(mKeyword, LIMIT, mStart + LIMIT)
            .transform()
            .subscribe({ data ->
                if (requestId != mRequestId) {
                    // A refresh replaced the list meanwhile: this page is dropped, but the load
                    // still ends, keeping the new list's paging state, so the next one can run.
                    mLayout.loadMoreCompleted(true, mLayout.hasLoadMoreData)
                    return@subscribe
                }
                // An empty page ends paging even if the server did not say so.
                if (data!!.getItems().isNullOrEmpty()) {
                    mLayout.loadMoreCompleted(true, false)
                } else {
                    mLayout.loadMoreCompleted(true, data.nextPage)
                    // The offset advances only on a non-empty page, so a failed or empty load asks
                    // for the same offset next time.
                    mStart += LIMIT
                    mDataList.addAll(data.getItems())
                    mAssignmentLibraryImportAdapter.notifyDataSetChanged()
                }
            }, object : RemoteCommonConsumer(applicationContext, "cc_group_space_web") {
                override fun onFail(errorCode: Int, message: String?): Boolean {
                    // Ends the load as failed but leaves load-more enabled so that the user can
                    // try again.
                    mLayout.loadMoreCompleted(false, true)
                    return false
                }
            })?.bind(activity)
    }

    companion object {
        private const val IS_SEARCH_FRAGMENT = "isSearchFragment"
        /**
         * Stores the mode flag that onCreateView reads from the arguments.
         */
        fun newInstance(isSearchFragment: Boolean): AssignmentLibraryImportFragment {
            val fragment = AssignmentLibraryImportFragment()
            val args = Bundle()
            args.putBoolean(IS_SEARCH_FRAGMENT, isSearchFragment)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Shows loading at once. The first call builds an Observable whose create block captures the
     * emitter, and debounce passes on only a keyword followed by 400 ms of quiet. Typing a, ab and
     * abc within that window requests only abc.
     */
    fun searchKeyword(keyword: String) {
        mLoadingStatusLayout.showLoading()
        if (keywordEmitter == null) {
            Observable.create<String> {
                keywordEmitter = it
            }.debounce(SEARCH_TIME, TimeUnit.MILLISECONDS).subscribe({
                refreshData(it)
            }, {
                it.printStackTrace()
            })
        }
        // Does nothing while keywordEmitter is null.
        keywordEmitter?.onNext(keyword)
    }

    /**
     * Clears the selection and completes the keyword stream, then drops the emitter so that the
     * next searchKeyword starts a new debounced stream.
     */
    fun closeSearch() {
        mAssignmentLibraryImportAdapter.selectItemId = null
        keywordEmitter?.onComplete()
        keywordEmitter = null
    }

    fun getSelectorId(): Long? {
        return getSelectorItem()?.id
    }

    /**
     * Finds the selected id by scanning the adapter's data, and returns null when nothing is
     * selected or the id is not in the current page set.
     */
    fun getSelectorItem(): AssignmentDraftSearchV0? {
        if (mAssignmentLibraryImportAdapter.selectItemId == null) {
            return null;
        }
        for (item in mAssignmentLibraryImportAdapter.data) {
            if (item.id == mAssignmentLibraryImportAdapter.selectItemId) {
                return item
            }
        }
        return null
    }

    /**
     * Completes the keyword stream so that the debounced subscription ends along with the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        keywordEmitter?.onComplete()
        keywordEmitter = null
    }

}
