/*
 * Base fragment for a two-column square feed. Subclasses choose the tag and how requestSquare
 * fetches a page; this class owns the grid RecyclerView, the pull-to-refresh and load-more layout,
 * and the status layout. onActivityCreated sets up the views, the bus observers and the view model
 * collectors, and firstLoadData then requests the header data and the first page. Every request
 * path calls preRequestSquare before requestSquare. Results come back through
 * DynamicViewModel.uiState, where the collector rebuilds or extends adapter.mData, keeps an ad
 * item at index 0, and reports to successRequestSquare or failRequestSquare. Praise taps go
 * through DynamicDetailViewModel and clickMap, while praise and delete events arrive on
 * ClassXDataBus.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.local.PraiseEventBean
import com.quavivik.ralnotor.square.remote.model.AdvItem
import com.quavivik.ralnotor.square.remote.model.BannerInfo
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.PraiseNewEvent
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_AD
import com.quavivik.ralnotor.square.remote.model.TalkInfo
import com.quavivik.ralnotor.square.ui.adapter.BannerAdapter
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.ui.adapter.OnItemChildClickListener
import com.quavivik.ralnotor.square.ui.adapter.SquareItemDecoration
import com.quavivik.ralnotor.square.ui.adapter.SquareNewAdapter
import com.quavivik.ralnotor.square.ui.adapter.TopicActivityAdapter
import com.quavivik.ralnotor.square.ui.adapter.itemType
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder
import com.quavivik.ralnotor.square.ui.view.SquarePullToRefreshHeader
import com.quavivik.ralnotor.square.ui.view.viewpager.XyViewPager
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicViewModel
import com.quavivik.ralnotor.square.ui.web.viewmodel.UIState
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.flow.collectLatest

/**
 * Page size that subclasses pass with their list request.
 */
const val PAGE_SIZE = 20

/**
 * 广场 新UI Fragment
 */
abstract class SquareUIFragment : BaseFragment() {
    /**
     * Each view is looked up on first access from the fragment's layout, so none may be read
     * before that layout exists.
     */
    val rv_square: RecyclerView by lazy { getLayoutView().findViewById(R.id.square_interest_rl) }
    val refresh: PullRefreshLayout by lazy { getLayoutView().findViewById(R.id.pull_to_refresh_layout) }
    val statusLayout: LoadingStatusLayout by lazy { getLayoutView().findViewById(R.id.square_loading_status_layout) }

    /**
     * Page number sent in the load-more BI event; subclasses set it in preRequestSquare.
     */
    var pageIndex = 1

    /**
     * Both view models are scoped to this fragment through ViewModelProvider(this), so each
     * subclass instance gets its own pair.
     */
    val dynamicVM: DynamicViewModel by lazy {
        ViewModelProvider(this).get(DynamicViewModel::class.java)
    }
    val dynamicDetalVM: DynamicDetailViewModel by lazy {
        ViewModelProvider(this).get(DynamicDetailViewModel::class.java)
    }

    /**
     * Assigned at the end of initRecyclerView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: SquareNewAdapter

    /**
     * Kept so initHeader can switch header spacing on and off; it holds a SquareItemDecoration
     * with 5dp spacing, reached through safe casts.
     */
    private lateinit var squareItemDecoration: RecyclerView.ItemDecoration

    override fun getLayoutId(): Int = R.layout.fragment_new_square

    abstract fun getTagId(): String

    abstract fun getTagName(): String

    /**
     * Called right after preRequestSquare on every path. isRefresh marks a pull refresh and
     * loadMore a footer load; both false means a first load or a retry.
     */
    abstract fun requestSquare(isRefresh: Boolean, loadMore: Boolean)

    /**
     * Only a first load or retry (both flags false) shows the full-screen loading view; refresh
     * and load more use the header and footer indicators instead.
     */
    open fun preRequestSquare(isRefresh: Boolean , loadMore: Boolean){
        if (!isRefresh && !loadMore){
            statusLayout.showLoading()
        }
    }

    abstract fun failRequestSquare()

    /**
     * Gets the page's list after the adapter has been updated. The list may be null after a first
     * load or refresh, but is never null after a load more.
     */
    abstract fun successRequestSquare(data: List<MutiTypeItem>?, isRefresh: Boolean, loadMore: Boolean)

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return SquareItemDecoration(DisplayUtil.dp2px(5F), false)
    }

    /**
     * The status layout starts in its loading state until a uiState result or a subclass switches
     * it.
     */
    private fun initView() {
        statusLayout.showLoading()
        initRecyclerView()
        initRefreshLoadMore()
    }

    private fun initRecyclerView() {
        // With the item animator removed, notify calls redraw rows without animations.
        rv_square.setItemAnimator(null)
        val layoutManager = GridLayoutManager(requireActivity(), 2)
        rv_square.layoutManager = layoutManager
        rv_square.addItemDecoration(createItemDecoration().apply { squareItemDecoration = this })
        // This local shadows the property until it is assigned at the end of the method; the span
        // lookup and click listener capture it.
        val adapter = SquareNewAdapter(requireActivity(), mutableListOf(), getTagId())
        rv_square.adapter = adapter
        // Span sizes come from the adapter for each position, out of the grid's 2 columns.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(position)
            }
        }
        adapter.setMOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: RecyclerView.Adapter<BaseViewHolder>, view: View, position: Int) {
                if (view.id == R.id.tv_count) {
                    val mAdapter = adapter as SquareNewAdapter
                    // Adapter positions count the header row, so with a header the mData index is
                    // one less; for example, position 3 maps to mData[2].
                    val dynamicCommonItem = if (mAdapter.hasHeadView()) {
                        mAdapter.mData[position - 1] as DynamicCommonItem
                    } else {
                        mAdapter.mData[position] as DynamicCommonItem
                    }
                    // Only items of type 1 or 2 send a praise request; taps on other types do
                    // nothing.
                    if (1 == dynamicCommonItem.itemType
                        || 2 == dynamicCommonItem.itemType
                    ) {
                        // The item is stored by id before the request so the praise result handled
                        // in initFlow can find it and update it.
                        clickMap[dynamicCommonItem.id] = dynamicCommonItem
                        if (dynamicCommonItem.isPraise) {//取消点赞
                            dynamicDetalVM.praiseCancel(1, dynamicCommonItem.id, dynamicCommonItem.id)
                        } else {
                            dynamicDetalVM.praiseSubmit(1, dynamicCommonItem.id, dynamicCommonItem.id)
                        }
                    }
                }
            }
        })
        this.adapter = adapter
    }

    private fun initRefreshLoadMore() {
        // Retry follows the same path as a first load: the loading view first, then the request.
        statusLayout.setOnRetryListener {
            preRequestSquare(false, false)
            requestSquare(false, false)
        }
        refresh.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                preRequestSquare(true, false)
                requestSquare(isRefresh = true, false)
                // Reports a pull-down refresh with the user id and this fragment's tag name.
                BIReportHammer.create().buildEvent(
                    context,
                    "moments_explore_refresh"
                )
                    .addExtData("uid", CCAccountSDK.getInstance().userId)
                    .addExtData("how", "pulldown")
                    .addExtData(
                        "frontcategory",
                        getTagName()
                    )
                    .commit()
            }

            override fun onLoading() {
                preRequestSquare(false, true)
                requestSquare(false, loadMore = true)
                // pageIndex holds the value preRequestSquare just set for this load.
                BIReportHammer.create().buildEvent(
                    context,
                    "moments_explore_loadnextpage"
                )
                    .addExtData("uid", CCAccountSDK.getInstance().userId)
                    .addExtData("howmanypage", pageIndex)
                    .addExtData(
                        "frontcategory",
                        getTagName()
                    )
                    .commit()
            }
        })
        refresh.setHeaderView(SquarePullToRefreshHeader(requireContext()))
        // Refresh and automatic load more start enabled; the collector turns load more off when a
        // load more returns nothing.
        refresh.setRefreshEnable(true)
        refresh.setHeaderShowGravity(6)
        refresh.setFooterView(LoadMoreFooter(requireContext()))
        refresh.setLoadMoreEnable(true)
        refresh.setAutoLoadingEnable(true)
        refresh.setFooterShowGravity(6)
    }

    private fun initEvent() {
        ClassXDataBus.with<PraiseNewEvent>("event_dynamic_new_praise_update").observe(viewLifecycleOwner, Observer<PraiseNewEvent> {
            // Only the first item with a matching id is updated, and then the whole list is
            // redrawn.
            for (item in adapter.mData) {
                if (item !is DynamicCommonItem) {
                    continue
                }
                if (item.id == it.itemBean.id) {
                    item.isPraise = it.itemBean.isPraise
                    item.praiseCount = it.itemBean.praiseCount
                    adapter.notifyDataSetChanged()
                    break
                }
            }
        })
        ClassXDataBus.with<String>("event_dynamic_del").observe(viewLifecycleOwner, Observer<String> {
            // i counts every mData element, ad items included, so it stays equal to the matched
            // item's mData index.
            var i = 0
            for (item in adapter.mData) {
                if (item is DynamicCommonItem && item.id == it) {
                    adapter.mData.remove(adapter.mData.get(i))
                    // The adapter position notified is one past the mData index when a header row
                    // sits at position 0.
                    adapter.notifyItemRemoved(if (adapter.hasHeadView()) i + 1 else i)
                    break
                }
                i++
            }
        })
    }

    /**
     * Items waiting for a praise result, keyed by dynamic id; initFlow removes an entry when its
     * result arrives.
     */
    val clickMap: MutableMap<String, DynamicCommonItem> = mutableMapOf()

    private fun initFlow() {
        dynamicDetalVM.praiseLiveData.observe(viewLifecycleOwner, Observer<PraiseEventBean> {
            // Results for ids that are not in clickMap are ignored here.
            val item = clickMap[it.dynamicId]

            item?.apply {
                this.isPraise = it.isPraise
                // The count is adjusted locally rather than taken from the result: +1 on praise
                // and -1 on cancel, but never below 0, so 0 stays 0.
                if (item.isPraise) {
                    this.praiseCount = item.praiseCount + 1
                } else {
                    this.praiseCount = if (item.praiseCount > 0) item.praiseCount - 1 else 0
                }

                // Posted on the key that initEvent observes, so this fragment's list is redrawn
                // through that observer, along with any other observer of the key.
                ClassXDataBus.with<PraiseNewEvent>("event_dynamic_new_praise_update").postStickyData(PraiseNewEvent(this))

                clickMap.remove(it.dynamicId)
            }
        })

        repeatOnResume {
            dynamicVM.uiState.collectLatest {
                when (it) {
                    is UIState.RecommendAssembleUISuccessState -> {
                        // 头部信息
                        initHeader(it.data.bannerList, it.data.talkList)
                        // 广告 只要有数据就刷新
                        if (!it.data.advList.isNullOrEmpty() && it.data.advList!!.size > 0) {
                            // At most one ad item is kept at index 0; an existing one is replaced
                            // by an item built from the new ad list.
                            if (adapter.mData.size > 0 && (adapter.mData[0] as MutiTypeItem).getItemType() == TYPE_RALNOTOR_AD) {
                                adapter.mData.removeAt(0)
                            }
                            adapter.mData.add(0, AdvItem(it.data.advList!!))
                            adapter.notifyDataSetChanged()
                        }
                    }
                    // 头部失败
                    is UIState.RecommendAssembleUIFailState -> {

                    }
                    // 更新列表
                    is UIState.DynamicDataUISuccessState -> {
                        if (!it.isLoadMore) { //刷新加载
                            if (it.isRefresh) {
                                refresh.refreshComplete(true)
                            }
                            // A first load, retry or refresh rebuilds the list from scratch but
                            // carries over an ad item at index 0.
                            var header: MutiTypeItem? = null
                            if (adapter.mData.size > 0 && (adapter.mData[0] as MutiTypeItem).getItemType() == TYPE_RALNOTOR_AD) {
                                header = adapter.mData[0] as MutiTypeItem
                            }
                            adapter.mData.clear()
                            if (header != null) adapter.mData.add(0, header)
                            // A missing or empty page shows the error layout instead of an empty
                            // list.
                            if (it.data != null && it.data.list != null && !it.data.list.isNullOrEmpty()) {
                                adapter.mData.addAll(it.data.list)
                                statusLayout.showContent()
                                adapter.notifyDataSetChanged()
                            } else {
                                statusLayout.showError()
                                adapter.notifyDataSetChanged()
                            }
                            // The list passed here may be null.
                            successRequestSquare(it.data?.list, it.isRefresh, it.isLoadMore)
                        }
                        if (it.isLoadMore) { //加载更多
                            refresh.loadMoreComplete(true)
                            // A load more that returns items keeps load more on; a null result or
                            // an empty list turns it off.
                            if (it.data != null && (it.data.list != null && !it.data.list.isNullOrEmpty())) {
                                adapter.mData.addAll(it.data.list ?: emptyList())
                                refresh.setLoadMoreEnable(true)
                                adapter.notifyDataSetChanged()
                            } else if (it.data == null) {
                                refresh.setLoadMoreEnable(false)
                                adapter.notifyDataSetChanged()
                            } else {
                                refresh.setLoadMoreEnable(false)
                                adapter.notifyDataSetChanged()
                            }
                            successRequestSquare(it.data?.list ?: emptyList(), it.isRefresh, it.isLoadMore)
                        }
                    }
                    // 更新失败
                    is UIState.DynamicDataUIFailState -> {
                        // A state with both flags set runs both branches and calls
                        // failRequestSquare twice.
                        if (it.isRefresh) {
                            refresh.refreshComplete(false)
                            failRequestSquare()
                        }
                        if (it.isLoadMore) {
                            refresh.loadMoreComplete(false)
                            failRequestSquare()
                        }
                        // Refresh and load-more failures keep the current list; only a first-load
                        // failure switches to the error layout.
                        if (!it.isLoadMore && !it.isRefresh){ // error
                            statusLayout.showError()
                            failRequestSquare()
                        }
                    }
                    else -> {}
                }
            }
        }

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView must come first, because initEvent and initFlow read the lateinit adapter and
        // the item decoration that it creates.
        initView()
        initEvent()
        initFlow()
    }

    private fun fetchData() {
        // Header data (banners, topics, ads) is requested with the tagId argument, or an empty
        // string when none was passed, before the first list page.
        dynamicVM.getRecommendAssemble(arguments?.getString("tagId", "") ?: "")
        preRequestSquare(false,false)
        requestSquare(isRefresh = false, loadMore = false)
    }

    override fun firstLoadData() {
        fetchData()
    }




    /**
     * 添加HEADER
     */
    protected fun initHeader(
        bannerMockList: List<BannerInfo>?,
        topicMockList: List<TalkInfo>?
    ) {
        var headerView: View?
        if (!adapter.hasHeadView()) {
            headerView = LayoutInflater.from(context)
                .inflate(R.layout.ralnotor_item_square_banner, null, false)
        } else {
            headerView = adapter.headerView
        }
        //先直接隐藏banner，不影响内部结构
        if ((bannerMockList == null || bannerMockList.isEmpty()) && (topicMockList == null || topicMockList.isEmpty())) {
            // With no banners and no topics, the banner block is hidden and header spacing is
            // turned off. Returning here skips addHeaderView, so a freshly inflated header is
            // dropped, while one already attached stays with its banner hidden.
            headerView!!.findViewById<View>(R.id.banner).visibility = View.GONE
            (squareItemDecoration as? SquareItemDecoration)?.setHasHeader(false)
            return
        } else {
            headerView!!.findViewById<View>(R.id.banner).visibility = View.VISIBLE
        }

        if (bannerMockList != null && !bannerMockList.isEmpty()) {
            val banner: BannerViewPager<BannerInfo> = headerView.findViewById(R.id.vp)
            banner.visibility = View.VISIBLE
            banner.setIndicatorStyle(4)
            banner.setIndicatorSliderColor(
                ResourcesCompat.getColor(resources, R.color.color_99FFFFFF, null),
                ResourcesCompat.getColor(resources, R.color.white, null)
            )
            val pageMargin: Int = DisplayUtil.dp2px(12F)
            banner.setRevealWidth(pageMargin, pageMargin)
            banner.setPageMargin(pageMargin)
            // Banner height is 3/8 of the screen width minus four margins; for example, a 1080px
            // screen with 36px margins gives (1080 - 144) * 3 / 8 = 351px.
            banner.layoutParams.height = (ScreenUtils.getAppScreenWidth() - 4 * pageMargin) * 3 / 8
            banner.setPageStyle(0)
            banner.adapter = BannerAdapter()
            banner.create()
            banner.refreshData(bannerMockList)
        }


        if (topicMockList != null && !topicMockList.isEmpty()) {
            (squareItemDecoration as? SquareItemDecoration)?.setHeadTop(0)
            val subPackageView: View = headerView.findViewById(R.id.ll_topic)
            val topicView = headerView.findViewById<XyViewPager>(R.id.topic_activity)
            subPackageView.visibility = View.VISIBLE
            // 每页两个话题
            val subList: MutableList<List<TalkInfo>> = mutableListOf()
            // Topics are split into pages of two, with a final page of one for an odd count, e.g.
            // 5 topics give [0,2), [2,4), [4,5). A single topic gives one page of one.
            var temp = minOf(2, topicMockList.size)
            var start = 0
            while (temp <= topicMockList.size) {
                subList.add(topicMockList.subList(start, temp))
                if (topicMockList.size - temp <= 0) {
                    break
                }
                start = temp
                temp = if (topicMockList.size - temp >= 2) temp + 2 else topicMockList.size
            }
            topicView.adapter = TopicActivityAdapter(requireActivity(), subList, 2)
        } else {
            // Without topics the banner gets a 12dp bottom margin. The cast requires vp's layout
            // params to be LinearLayout.LayoutParams.
            headerView.findViewById<View>(R.id.ll_topic).visibility = View.GONE
            val bannerView: BannerViewPager<BannerInfo> = headerView.findViewById(R.id.vp)
            (bannerView.layoutParams as LinearLayout.LayoutParams).bottomMargin = DensityUtil.dip2px(requireContext(), 12F)
        }


        (squareItemDecoration as? SquareItemDecoration)?.setHasHeader(true)
        // The header is added once at position 0, which is why click and delete handling offset
        // positions by one when hasHeadView() is true.
        if (!adapter.hasHeadView()) {
            adapter.addHeaderView(headerView, 0)
        }

        adapter.notifyDataSetChanged()

    }



}
