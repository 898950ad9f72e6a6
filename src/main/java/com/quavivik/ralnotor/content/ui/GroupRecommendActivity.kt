/*
 * Shows the recommended programs of one group, whose ID arrives as an intent extra set by start.
 * onCreate wires the back button, the RecyclerView and a pull-to-refresh layout with load-more
 * turned off, shows a loading state and fetches the list with RefreshStatus.INIT. Pulling down
 * fetches it again with PULL_REFRESH. loadData passes the status to its callbacks, which drive the
 * full-screen loading layout on the first load and only the refresh header afterwards. showData
 * refills the list that the adapter shares.
 */
package com.quavivik.ralnotor.content.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.content.adapter.GroupRecommendAdapter
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramNoMoreItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramRecommendItemVo
import com.quavivik.ralnotor.content.ui.content.remote.api.ContentApi
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendVo
import com.quavivik.ralnotor.content.ui.widget.GroupRecommendRefreshHeader
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import com.quavivik.common.util.ArrayUtils

class GroupRecommendActivity : BaseActivity() {

    /**
     * Stays 0 when the launching intent has no group ID extra; it is sent with each request and
     * set on every item.
     */
    private var mGroupId: Long = 0

    private lateinit var mBack: ImageView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var refreshLayout: PullRefreshLayout

    private lateinit var mAdapter: GroupRecommendAdapter

    /**
     * The adapter is built with this same list object, so showData clears and refills it in place
     * before notifying the adapter.
     */
    private val mRecommendItemVos = mutableListOf<ProgramBaseItemVo>()

    val mContentApi: ContentApi = CCRetrofit.createServiceWithTokenInterceptor(ContentApi::class.java)
    private lateinit var mLoadingLayout: LoadingStatusLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cc_content_activity_group_recommend)

        mGroupId = intent.getLongExtra(KEY_GROUP_ID, 0)

        mBack = findViewById(R.id.image_back)
        mBack.setOnClickListener { finish() }
        mRecyclerView = findViewById(R.id.recyclerview)
        mAdapter = GroupRecommendAdapter(this, mRecommendItemVos)
        mRecyclerView.adapter = mAdapter

        refreshLayout = findViewById(R.id.refreshLayout)
        mLoadingLayout = findViewById(R.id.loading_status_layout)

        // 初始化下拉刷新界面
        refreshLayout.targetView = mRecyclerView
        refreshLayout.setHeaderView(GroupRecommendRefreshHeader(this))
        refreshLayout.refreshEnable = true
        refreshLayout.headerShowGravity = 6
        refreshLayout.setFooterView(null)
        refreshLayout.loadMoreEnable = false
        refreshLayout.setAutoLoadingEnable(true)
        refreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData(RefreshStatus.PULL_REFRESH)
            }

            override fun onLoading() {

            }
        })

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter

        // The loading state stays until the INIT callback replaces it with the empty, content or
        // error view.
        mLoadingLayout.showLoading()
        // 获取列表
        loadData(RefreshStatus.INIT)
    }

    private fun loadData(status: RefreshStatus) {
        mContentApi.getRecommendList(mGroupId, 1)
            .transform()
            .subscribe({ t ->
                if (status == RefreshStatus.INIT) {
                    // On the first load, a null response or an empty item list shows the empty
                    // page. Otherwise the items are shown and load-more is marked as having no
                    // more data. A LoadMoreFooter, if one is attached, is told that all loading
                    // has finished and is laid out again; as? skips those calls when there is no
                    // footer.
                    if (t == null || ArrayUtils.isEmpty(t.items)) {
                        mLoadingLayout.showEmpty()
                    } else {
                        showData(t.items!!)
                        mLoadingLayout.showContent()
                        refreshLayout.loadMoreCompleteByNoMoreData()
                        val footer = refreshLayout.footerView as? LoadMoreFooter
                        footer?.onPullFinish(refreshLayout, PullRefreshLayout.LoadActionResult.LOADMORE_ALL_FINISH)
                        (refreshLayout.footerView as? LoadMoreFooter)?.requestLayout()
                    }
                } else {
                    // A pull refresh that returns no items keeps the current list, and the refresh
                    // header is closed as successful either way.
                    if (t != null && !ArrayUtils.isEmpty(t.items)) {
                        t?.items?.let { showData(it) }
                    }
                    refreshLayout.refreshComplete(true)
                }
            }, {
                // Errors show the full-screen error page only on the first load; after that they
                // only close the refresh header as failed.
                if (status == RefreshStatus.INIT) {
                    mLoadingLayout.showError()
                } else {
                    refreshLayout.refreshComplete(false)
                }
            })
            .bind(this)
    }

    private fun showData(listVo: List<ProgramRecommendVo>) {
        mRecommendItemVos.clear()
        listVo.forEach {
            val vo = ProgramRecommendItemVo(it)
            vo.groupId = mGroupId
            mRecommendItemVos.add(vo)
        }
        // Every refill ends with one no-more row, so the list's last item is always that marker.
        val vo = ProgramNoMoreItemVo(LoadMoreFooterView.LoadStatus.NO_MORE)
        mRecommendItemVos.add(vo)
        mAdapter.notifyDataSetChanged()
    }

    companion object {
        const val KEY_GROUP_ID = "groupId"

        fun start(context: Context, groupId: Long) {
            val intent = Intent(context, GroupRecommendActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            context.startActivity(intent)
        }

        /**
         * Tells loadData's callbacks whether to update the full-screen loading layout or only the
         * pull-refresh header.
         */
        enum class RefreshStatus {
            INIT,
            PULL_REFRESH
        }
    }

}
