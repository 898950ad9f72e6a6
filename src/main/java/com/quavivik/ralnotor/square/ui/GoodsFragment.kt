/*
 * Shows a paged, pull-to-refresh list of goods and lets the user pick one. Subclasses fetch data
 * in getData and supply the empty text. Results arrive through GoodsViewModel's LiveData: a
 * response whose current is 0 replaces the list, and any other response appends to it. pageIndex
 * counts the items received and is passed back to getData. Tapping an item posts it as sticky data
 * on the "event_choose_goods" channel and closes the activity shortly after.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SpuData
import com.quavivik.ralnotor.square.remote.model.SpuInfoBean
import com.quavivik.ralnotor.square.ui.adapter.GoodsAdapter
import com.quavivik.ralnotor.square.ui.adapter.OnItemClickListener
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder
import com.quavivik.ralnotor.square.ui.view.SquarePullToRefreshHeader
import com.quavivik.ralnotor.square.ui.web.viewmodel.GoodsViewModel
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.widget.LoadingStatusLayout

abstract class GoodsFragment : BaseFragment() {

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"
    }

    /**
     * Each view is found in layoutView on first access, so none of them may be touched before the
     * layout exists.
     */
    val loading_status_layout: LoadingStatusLayout by lazy {
        layoutView.findViewById(R.id.loading_status_layout)
    }
    val pull_to_refresh_layout: PullRefreshLayout by lazy {
        layoutView.findViewById(R.id.pull_to_refresh_layout)
    }
    val rv_collect_goods: RecyclerView by lazy {
        layoutView.findViewById(R.id.rv_collect_goods)
    }

    protected var viewModel: GoodsViewModel? = null
    /**
     * Despite the name, this holds the number of items received since the last reset. For example,
     * two responses of 20 items make it 40, and 40 is what the next getData call receives.
     */
    var pageIndex = 0
    /**
     * Set once the initial load has been requested, so that code at the end of onActivityCreated
     * does not repeat it; a pull-to-refresh clears it.
     */
    private var hasLoadedData = false
    /**
     * Comes from the EXTRA_USER_ID argument and stays 0 when there are no arguments or the key is
     * absent.
     */
    protected var mUserId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.ralnotor_app_fragment_collect_goods
    }

    abstract fun getData(pageIndex: Int)

    abstract fun getEmptyTextStr(): String?

    protected open fun createAdapter(): GoodsAdapter {
        // Subclasses may override this to supply another adapter; it must start empty, since
        // first-page responses fill mData.
        return GoodsAdapter(requireContext(), mutableListOf());
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity != null) {
            // With no activity attached, viewModel stays null, no observer is registered below,
            // and fetched data never reaches the list.
            viewModel = ViewModelProvider(this).get(GoodsViewModel::class.java)
        }

        loading_status_layout.run {
            // Retry requests again from the current pageIndex rather than from zero.
            setOnRetryListener { getData(pageIndex) }
            setEmptyImage(ResourcesCompat.getDrawable(this@GoodsFragment.resources, R.drawable.ralnotor_empty, null))
            setEmptyText(R.id.ralnotor_text_empty, getEmptyTextStr())
        }
        pull_to_refresh_layout.run {
            setHeaderView(SquarePullToRefreshHeader(requireContext()))
            setRefreshEnable(true)
            setHeaderShowGravity(6)

            setFooterView(LoadMoreFooter(requireContext()))
            setLoadMoreEnable(true)
            setAutoLoadingEnable(true)
            setFooterShowGravity(6)
            setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Refresh starts over from offset 0 and clears hasLoadedData.
                    pageIndex = 0
                    hasLoadedData = false
                    getData(pageIndex)
                }

                override fun onLoading() {
                    // Load-more asks for the items after the ones already counted in pageIndex.
                    getData(pageIndex)
                }
            })
        }
        arguments?.let {
            mUserId = it.getLong(EXTRA_USER_ID, 0)
        }
        rv_collect_goods.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            val adapter = createAdapter()
            this.adapter = adapter
            // This value is captured by the listener below, and -1 means nothing is selected yet.
            // The range check below also ignores an index that is out of range after the list
            // shrank.
            var lastClickPosition = -1
            adapter.setMOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: RecyclerView.Adapter<BaseViewHolder>, view: View, position: Int) {
                    val goodsAdapter = adapter as GoodsAdapter
                    val spuInfoBean = goodsAdapter.mData[position] as SpuInfoBean

                    //取消上一次选中
                    lastClickPosition.takeIf { it in 0 until goodsAdapter.mData.size }?.let {
                        val last = goodsAdapter.mData[it] as SpuInfoBean
                        last.isSelected = false
                        adapter.notifyItemChanged(it)
                    }

                    spuInfoBean.isSelected = true
                    lastClickPosition = position
                    adapter.notifyItemChanged(position)
                    val list = mutableListOf<SpuInfoBean>()
                    list.add(spuInfoBean)
                    ClassXDataBus.with<List<SpuInfoBean>>("event_choose_goods")
                        .postStickyData(list)
                    // Finishing is deferred by 200 ms, and activity?. skips it if the fragment is
                    // no longer attached by then.
                    view.postDelayed( {
                        activity?.finish()
                    },200)
                }
            })
            viewModel?.getGoodsLiveData()?.observe(viewLifecycleOwner, Observer<SpuData> {
                // A null value is treated as a failed request; current == 0 marks a first-page
                // response.
                if (it == null || it.current == 0) {
                    when (it) {
                        null -> {
                            loading_status_layout.showError()
                            pull_to_refresh_layout.refreshComplete(false)
                        }
                        else -> {
                            if (it.list.isEmpty()) {
                                loading_status_layout.showEmpty()
                            } else {
                                loading_status_layout.showContent()
                                adapter.mData.clear()
                                adapter.mData.addAll(it.list)
                                adapter.notifyDataSetChanged()
                            }
                            // pageIndex was set to 0 before a first-page request, so a first page
                            // of 20 items leaves it at 20.
                            pageIndex += it.list?.size ?: 0
                            pull_to_refresh_layout.refreshComplete(true)
                        }
                    }
                } else {
                    it?.let {
                        // Later pages are appended only when non-empty. An empty page leaves
                        // pageIndex unchanged, yet load-more is still reported as successful.
                        if (!it.list.isNullOrEmpty()) {
                            pageIndex += it.list?.size ?: 0
                            adapter.mData.addAll(it.list)
                            adapter.notifyDataSetChanged()
                        }
                        pull_to_refresh_layout.loadMoreComplete(true)
                    }
                }
            })
        }

        // This runs once per fragment instance, unless a refresh has cleared the flag. It shows
        // the loading state and then requests from offset 0.
        if (!hasLoadedData) {
            loading_status_layout.showLoading()
            pageIndex = 0
            getData(pageIndex)
            hasLoadedData = true
        }
    }
}
