/*
 * Shows a paged leaderboard of assignment submissions for one topic, loaded from a rating service
 * into a RecyclerView inside a pull-to-refresh layout. onCreate wires the views, the adapter and
 * the API client, reads the topic id from the intent, then runs the first refresh. refreshData
 * replaces the list with one page and may rewrite the total label, while loadMore appends the next
 * page. Both read the shared fields mStart, mDesc, mOrderNumber and mEvaluateFilterEmum. The
 * filter and sort dialogs change those fields, clear the list, reset mStart to 0 and refresh
 * again.
 */
package com.quavivik.ralnotor.group.space.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO.AssignmentVO
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.adapter.AssignmentLeaderBoardAdapter
import com.quavivik.ralnotor.group.space.remote.AssignmentApi
import com.quavivik.ralnotor.group.space.ui.CompleteAssignmentListActivity.EvaluateFilterEmum
import com.quavivik.ralnotor.group.space.ui.CompleteAssignmentListActivity.OrderByEmum
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import io.reactivex.functions.Consumer

class AssignmentLeaderBoardActivity : BaseActivity(), View.OnClickListener {
    private var mFilterView: ImageView? = null
    private var mSortView: ImageView? = null
    /**
     * Paging offset, taken from the start value in each response; while it is 0, a refresh
     * rewrites the total label.
     */
    private var mStart: Int = 0
    /**
     * Stays 0 if the intent has no "threadId" extra; it is sent with every request and passed as a
     * string to the reply detail screen.
     */
    private var mTopicId: Long = 0
    /**
     * Page size sent with every request; loadMore also adds it to mStart, so a first page answered
     * with start 0 makes the next request use offset 20.
     */
    private val LIMIT = 20

    private var mApi: AssignmentApi? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: AssignmentLeaderBoardAdapter? = null
    private var mTotalTextView: TextView? = null

    internal var mRefreshLayout: PullRefreshLayout? = null
    internal var mLoadingStatusLayout: LoadingStatusLayout? = null
    /**
     * NORMAL sends 2 as the order argument and turns on the adapter's showSpecial; CATE_TIME sends
     * 1. showSortDialog sets this together with mDesc.
     */
    private var mOrderNumber: OrderByEmum = OrderByEmum.NORMAL
    private var mEvaluateFilterEmum: EvaluateFilterEmum = EvaluateFilterEmum.ALL
    private var mDesc: Boolean = true

    /**
     * The same list instance is given to the adapter, so the code only mutates it in place and
     * then calls notifyDataSetChanged.
     */
    internal var mDataList: MutableList<AssignmentVO> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_space_activity_assignment_leaderboard)

        mLoadingStatusLayout = findViewById<View>(R.id.assignment_status_view_layout) as LoadingStatusLayout
        mRefreshLayout = findViewById<View>(R.id.assignment_pull_refresh_layout) as PullRefreshLayout

        mRecyclerView = findViewById<View>(R.id.assignment_recycler_view) as RecyclerView
        mRecyclerView?.layoutManager = LinearLayoutManager(this@AssignmentLeaderBoardActivity)

        mTotalTextView = findViewById<View>(R.id.assignment_total_tv) as TextView
        mFilterView = findViewById<View>(R.id.iv_status_filter) as ImageView
        mSortView = findViewById<View>(R.id.iv_sort) as ImageView

        mFilterView?.setOnClickListener(this)
        mSortView?.setOnClickListener(this)

        var title = findViewById<View>(R.id.image_assignment_back)
        title?.setOnClickListener(this)

        mRefreshLayout?.headerView = PullToRefreshHeader(this)
        mRefreshLayout?.setRefreshEnable(true)
        mRefreshLayout?.setHeaderShowGravity(6)
        var foot = LoadMoreFooter(this)
        mRefreshLayout?.footerView = foot
        mRefreshLayout?.setLoadMoreEnable(true)
        mRefreshLayout?.setAutoLoadingEnable(true)
        mRefreshLayout?.setFooterShowGravity(6)

        mRefreshLayout?.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                // A pull-down restarts from offset 0, so the response handler rewrites the total
                // label as well.
                mStart = 0
                refreshData()
            }

            override fun onLoading() {
                // Called by the footer when more data is requested, including by auto loading.
                loadMore()
            }
        })

        // Retry from the error view keeps the current mStart, so the total label is updated only
        // if mStart is still 0.
        mLoadingStatusLayout?.setOnRetryListener {
            refreshData()
        }

        mAdapter = AssignmentLeaderBoardAdapter(
            mDataList,
            object : AssignmentLeaderBoardAdapter.OnItemClickListener {
                override fun onAvaturAndNameClick(vo: AssignmentVO) {

                    // Only registered users are sent to the author's homepage; anyone else gets
                    // the login flow and no navigation happens.
                    if (CCAccountSDK.getInstance().isRegisterUser) {
                        var router = BridgeServiceManager.getInstance()
                            .getService(CCPersonalRouter::class.java!!)
                        router?.gotoHomepage(
                            this@AssignmentLeaderBoardActivity,
                            vo.createdUserId.toLong(),
                            13
                        )
                    } else {
                        CCAccountSDK.getInstance().foregroundLogin(
                            this@AssignmentLeaderBoardActivity,
                            false,
                            null
                        )
                    }
                }

                override fun onCheckClick(vo: AssignmentVO) {
                    var router = BridgeServiceManager.getInstance()
                        .getService(CCGroupZoneRouter::class.java!!)
                    router.gotoTestPaperReplyDetailActivity(
                        this@AssignmentLeaderBoardActivity,
                        mTopicId.toString() + "",
                        vo.id.toString() + "",
                        false
                    )
                }
            })
        mRecyclerView?.adapter = mAdapter


        // Built once, before the first refreshData; both loaders call mApi with ?., so a null
        // client makes them do nothing.
        mApi = CCRetrofit.createService(
            AssignmentApi::class.java, AppConfigContext.getInstance().getConfigValue(
                "rating_base_url"
            ), RetrofitConfig.getRetrofitConfig().tokenInterceptor
        )

        // Read before the first refreshData so that the first request carries the topic id.
        mTopicId = intent.getLongExtra("threadId", 0);

        // The full loading state is shown only here and after a dialog choice; pull-downs rely on
        // the refresh header.
        mLoadingStatusLayout?.showLoading()

        refreshData()
    }

    override fun onClick(v: View?) {

        when(v?.id) {
            R.id.image_assignment_back  -> finish()
            R.id.iv_status_filter -> showFilterDialog()
            R.id.iv_sort -> showSortDialog()
        }
    }


    /**
     * 刷新接口数据
     */
    private fun refreshData() {

        // Requests one page at offset mStart with the current order, direction and filter; on
        // success it replaces the list, and on failure it shows the error view.
        var observable = mApi?.getAssignmentLeaderBoard(
            1,
            mTopicId,
            1,
            mDesc,
            mEvaluateFilterEmum.value,
            LIMIT,
            if (mOrderNumber == OrderByEmum.NORMAL) 2 else 1, //1-完成时间 2-排名时序
            mStart
        )?.transform()
            ?.subscribe(Consumer {
                if (it == null) return@Consumer
                // The total label changes only on a first page, and its format follows the filter:
                // YES chooses the marker format filled with totalCount.
                if (mStart == 0) {
                    var totalFormat: Int  = when(mEvaluateFilterEmum) {
                        EvaluateFilterEmum.ALL -> R.string.cc_group_space_assignment_total_format_people
                        EvaluateFilterEmum.YES -> R.string.cc_group_space_assignment_total_format_people_marker
                        EvaluateFilterEmum.NO -> R.string.cc_group_space_assignment_total_format_people_no_marker
                    }
                    mTotalTextView?.text = getString(totalFormat, it.totalCount)
                }

                // The next loadMore adds LIMIT to this server value, not to the offset that was
                // sent.
                mStart = it.start

                mRefreshLayout?.setHasLoadMoreData(it.isNextPage)
                mRefreshLayout?.refreshComplete(true)
                // A refresh replaces the whole list instead of appending to it.
                mDataList.clear()
                mDataList.addAll(it.items)
                // The adapter's special display is on only while the order is NORMAL.
                mAdapter?.showSpecial = mOrderNumber == OrderByEmum.NORMAL

                mAdapter?.notifyDataSetChanged()
                if (mDataList.size == 0) {
                    mLoadingStatusLayout?.showEmpty()
                } else {
                    mLoadingStatusLayout?.showContent()
                }

                // Runs after the list is filled, because the result depends on the loaded items.
                updateSortView()
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    // The list is left as it was; only the refresh state and the error view
                    // change.
                    mRefreshLayout?.refreshComplete(false)
                    mLoadingStatusLayout?.showError()
                }
            })

        observable?.bind(this)
    }

    /**
     * 上拉加载更多
     */
    private fun loadMore() {

        // Requests the page after mStart: with mStart 40 it asks for offset 60, then appends the
        // items and stores the returned start.
        var observable = mApi?.getAssignmentLeaderBoard(
            1,
            mTopicId,
            1,
            mDesc,
            mEvaluateFilterEmum.value,
            LIMIT,
            if (mOrderNumber == OrderByEmum.NORMAL) 2 else 1, //1-完成时间 2-排名时序
            mStart + LIMIT
        )?.transform()
            ?.subscribe(Consumer {
                if (it == null) return@Consumer
                mStart = it.start
                // Success passes isNextPage so the footer knows whether another page exists.
                mRefreshLayout?.loadMoreCompleted(true, it.isNextPage)
                mDataList.addAll(it.items)
                mAdapter?.notifyDataSetChanged()
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    // A failure reports more data as still available, so loading can be tried
                    // again.
                    mRefreshLayout?.loadMoreCompleted(false, true)
                }
            })

        observable?.bind(this)
    }

    /**
     * 显示卷面筛选dialog
     */
    private fun showFilterDialog() {
        // The options are ALL, YES, NO, then cancel, so the last index, data.size - 1, means
        // cancel.
        val data = ArrayList<String>()
        data.add(resources.getString(EvaluateFilterEmum.ALL!!.nameResId))
        data.add(resources.getString(EvaluateFilterEmum.YES!!.nameResId))
        data.add(resources.getString(EvaluateFilterEmum.NO!!.nameResId))
        data.add(getString(R.string.cc_group_space_cancel))

        val b = BottomItemDialog.Builder()
        b.setContext(this)
            .setItems(data.toTypedArray())
            .setLineHeight(8)
            .setLineColor(resources.getColor(R.color.cc_core_dialog_fengexin_color))
            .setOnItemClickListener { index ->

                if (index == data.size - 1) { // 取消
                    return@setOnItemClickListener
                }

                // Sort is enabled first and then disabled again only for NO; updateSortView
                // recomputes it right after and again when the response arrives.
                mSortView?.isEnabled = true
                val value = data[index]
                // The choice is matched by label text, not by index, so if two labels had the same
                // text the earlier branch would win.
                if (value == resources.getString(EvaluateFilterEmum.ALL!!.nameResId)) {
                    mEvaluateFilterEmum = EvaluateFilterEmum.ALL
                } else if (value == resources.getString(EvaluateFilterEmum.NO!!.nameResId)) {
                    mEvaluateFilterEmum = EvaluateFilterEmum.NO
                    mSortView?.isEnabled = false
                } else if (value == resources.getString(EvaluateFilterEmum.YES!!.nameResId)) {
                    mEvaluateFilterEmum = EvaluateFilterEmum.YES
                }
                // The offset is reset so that the next response is treated as a first page and
                // rewrites the total label for the new filter.
                mStart = 0
                mDataList.clear()
                mAdapter?.notifyDataSetChanged()
                mLoadingStatusLayout?.showLoading()
                // The filter icon shows the selected state for any filter other than ALL.
                updateFilterView()
                updateSortView()
                refreshData()
            }

        b.build().show()
    }

    /**
     * 显示答案排序dialog
     */
    private fun showSortDialog() {
        // The options are NORMAL, CATE_TIME, then cancel, so the last index again means cancel.
        val data = ArrayList<String>()
        data.add(resources.getString(OrderByEmum.NORMAL!!.nameResId))
        data.add(resources.getString(OrderByEmum.CATE_TIME!!.nameResId))
        data.add(getString(R.string.cc_group_space_cancel))

        var b = BottomItemDialog.Builder()
        b.setContext(this)
            .setItems(data.toTypedArray())
            .setLineHeight(8)
            .setLineColor(resources.getColor(R.color.cc_core_dialog_fengexin_color))
            .setOnItemClickListener { index ->
                if (index == data.size - 1) { // 取消
                    return@setOnItemClickListener
                }
                val value = data[index]
                // Each order sets its direction: NORMAL uses descending true and CATE_TIME uses
                // false.
                if (value == resources.getString(OrderByEmum.NORMAL!!.nameResId)) {
                    mOrderNumber = OrderByEmum.NORMAL
                    mDesc = true
                } else if (value == resources.getString(OrderByEmum.CATE_TIME!!.nameResId)) {
                    mOrderNumber = OrderByEmum.CATE_TIME
                    mDesc = false
                }
                // Unlike the filter dialog, this choice leaves the filter icon unchanged.
                mStart = 0
                mDataList.clear()
                mAdapter?.notifyDataSetChanged()
                mLoadingStatusLayout?.showLoading()
                refreshData()
            }

        b.build().show()
    }

    /**
     * 更新筛选按钮图标
     */
    private fun updateFilterView() {
        if (mEvaluateFilterEmum == EvaluateFilterEmum.ALL) {
            mFilterView?.setImageResource(R.drawable.cc_group_space_btn_filter_selector)
        } else {
            mFilterView?.setImageResource(R.drawable.cc_group_space_btn_filter_selected_selector)
        }
    }

    /**
     * 更新排序按钮可用状态
     */
    private fun updateSortView() {
        // Sort is usable only when the filter is not NO and at least one loaded item has
        // correctStatus 1. Filter YES with statuses [0, 1] enables it, but an empty list or filter
        // NO disables it.
        var hasRank =
            mEvaluateFilterEmum != EvaluateFilterEmum.NO && mDataList.any { it.correctStatus == 1 }
        mSortView?.isClickable = hasRank
        mSortView?.isEnabled = hasRank
    }
}
