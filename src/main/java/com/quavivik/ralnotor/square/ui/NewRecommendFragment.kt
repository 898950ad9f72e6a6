package com.quavivik.ralnotor.square.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.playerkit.utils.L
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.PraiseNewEvent
import com.quavivik.ralnotor.square.ui.adapter.NewRecommendAdapter
import com.quavivik.ralnotor.square.ui.view.SquarePullToRefreshHeader
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.ralnotor.square.ui.web.viewmodel.NewRecommendViewModel
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.widget.LoadingStatusLayout

import kotlin.jvm.JvmStatic

/**
 * Recommend Fragment
 * Purpose: Display recommendation list
 */
class NewRecommendFragment : Fragment() {

    private val TAG = "NewRecommendFragment"

    private lateinit var viewModel: NewRecommendViewModel
    private lateinit var adapter: NewRecommendAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: LoadingStatusLayout
    private lateinit var pullRefreshLayout: PullRefreshLayout
    private var isInitialLoading = true

    // Track Fragment visibility state
    private var isVisibleToUser = false
    private lateinit var dynamicDetailVM: DynamicDetailViewModel

    private var isLastPage = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        )[NewRecommendViewModel::class.java]
        dynamicDetailVM = ViewModelProvider(this)[DynamicDetailViewModel::class.java]

        initRecyclerView()

        dynamicDetailVM.praiseLiveData.observe(viewLifecycleOwner) { bean ->
            bean?.let {
                adapter.updateLikeStatus(bean.dynamicId, bean.isPraise)
            }
        }
        ClassXDataBus.with<PraiseNewEvent>("event_dynamic_new_praise_update").observe(
            viewLifecycleOwner,
        ) {
            adapter.updateLikeStatus(it.itemBean.id, it.itemBean.isPraise)
        }
        ClassXDataBus.with<String>("event_comment_add").observe(
            viewLifecycleOwner,
        ) {
            adapter.updateCommentCount(it)
        }
        ClassXDataBus.with<String>("event_comment_delete").observe(
            viewLifecycleOwner,
        ) {
            adapter.updateCommentCount(it, false)
        }


        viewModel.recommendBannerData.observe(viewLifecycleOwner) { list ->
            if (!list.isNullOrEmpty()) {
                adapter.updateBannerInfo(list)
            } else {
                Log.e(TAG, "recommendBannerData is empty")
            }
        }

        // Observe data flow results
        viewModel.recommendData.observe(viewLifecycleOwner) { list ->
            if (isInitialLoading) {
                // Initial loading
                if (list.isNotEmpty()) {
                    adapter.setData(list)
                    statusLayout.showContent()
                    isLastPage = list.size < 18
                    // Delay video check to ensure UI is stable
                    recyclerView.postDelayed({
                        checkVisibleLargeCardViewHolder()
                    }, 100)
                } else {
                    statusLayout.showEmpty()
                    isLastPage = true
                }
                isInitialLoading = false
            } else {
                // Pull-to-refresh or load-more
                when {
                    pullRefreshLayout.isRefreshing -> {
                        // Pull-to-refresh
                        adapter.setData(list)
                        pullRefreshLayout.refreshComplete(true)
                        isLastPage = list.size < 18

                        // Ensure all videos are paused after data update
                        // And re-check visible video after Adapter state update is complete
                        recyclerView.postDelayed({
                            adapter.pauseAllVideos()
                            // Re-check visible video and start playing
                            recyclerView.postDelayed({
                                checkVisibleLargeCardViewHolder()
                            }, 100)
                        }, 250)

                    }

                    else -> {
                        // Load more
                        if (list.isNotEmpty()) {
                            adapter.addData(list)
                            pullRefreshLayout.loadMoreComplete(true)
                            isLastPage = list.size < 18
                        } else {
                            pullRefreshLayout.loadMoreComplete(true)
                            isLastPage = true
                        }
                    }
                }
            }
        }

        // Listen for Fragment visibility changes
        setupVisibilityListeners(view)

        // Initialize data loading
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_new_recommend, container, false)
        recyclerView = view.findViewById(R.id.rv_recommend)
        statusLayout = view.findViewById(R.id.loading_status_layout)
        pullRefreshLayout = view.findViewById(R.id.pull_refresh_layout)
        return view
    }

    private fun initRecyclerView() {
        // Initialize adapter
        adapter = NewRecommendAdapter(
            viewLifecycleOwner.lifecycle,
            { item ->
                openDetailActivity(item)
            },
            { dynamic, isLiked ->
                if (isLiked) {
                    dynamicDetailVM.praiseSubmit(
                        1,
                        dynamic.id,
                        dynamic.id
                    )
                } else {
                    dynamicDetailVM.praiseCancel(
                        1,
                        dynamic.id,
                        dynamic.id
                    )
                }
            },
        )

        // Use GridLayoutManager to support large card spanning full width
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter.getItem(position) ?: return 2
                // Items with videoType 1 span the full width
                return when {
                    item.videoType != 1 -> 1
                    else -> 2
                }
            }
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Configure pull-to-load components
        pullRefreshLayout.setHeaderView(SquarePullToRefreshHeader(requireContext()))
        pullRefreshLayout.setFooterView(LoadMoreFooter(requireContext()))

        // Enable pull-to-refresh and load-more
        pullRefreshLayout.setRefreshEnable(true)
        pullRefreshLayout.setLoadMoreEnable(true)

        // Set header/footer display position
        pullRefreshLayout.setHeaderShowGravity(6)
        pullRefreshLayout.setFooterShowGravity(6)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshData()
            }

            override fun onLoading() {
                loadMoreData()
            }
        })

        // Monitor scroll, check visible video card when scroll state is SCROLL_STATE_IDLE (scrolling stops)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkVisibleLargeCardViewHolder()
                }
            }
        })
    }


    /**
     * Check visible video card ViewHolder
     * Logic:
     * 1. Get first visible position: findFirstVisibleItemPosition
     * 2. Get last visible position: findLastVisibleItemPosition
     * 3. Traverse each position, collect large card items
     * 4. If none is visible, pause all videos; otherwise play the topmost visible large card
     */
    private fun checkVisibleLargeCardViewHolder() {
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return

        // 1. Get visible range
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()

        // 2. Traverse and find visible large card positions
        val visibleLargeCardList = mutableListOf<Int>()
        for (pos in firstVisiblePos..lastVisiblePos) {
            if (adapter.isLargeCardType(pos)) {
                visibleLargeCardList.add(pos)
            }
        }

        // 3. Logic for deciding whether to play or pause video
        if (visibleLargeCardList.isEmpty()) {
            //When there are no large cards visible, pause all videos
            adapter.pauseAllVideos()
            return
        } else {
            //The minimum value in the list is the position of the topmost large card
            val firstVisibleVideoPositionInList =
                visibleLargeCardList.minOrNull() ?: -1

            // If no minimum value was found, pause all videos
            if (firstVisibleVideoPositionInList == -1) {
                adapter.pauseAllVideos()
                return
            }
            adapter.playVideoAtPosition(firstVisibleVideoPositionInList)
        }
    }


    /**
     * Open image-text or video details
     */
    private fun openDetailActivity(item: DynamicCommonItem) {
        val hasVideo = item.type == 2 && !item.videoRspList?.firstOrNull()?.videoUrl.isNullOrEmpty()
        if (item.type == 2 && hasVideo) {
            when (item.videoType) {
                1 -> {
                    // Open full screen video details
                    startActivity(Intent(context, VideoDetailActivity::class.java).apply {
                        putExtra("POST_TYPE", "VIDEO")
                        putExtra("dynamicId", item.id)
                    })
                }

                2 -> {
                    // Open vertical video details
                    startActivity(Intent(context, VerticalVideoDetailActivity::class.java).apply {
                        putExtra("dynamicId", item.id)
                    })
                }

                else -> {
                    startActivity(Intent(context, GraphicDetailActivity::class.java).apply {
                        putExtra("POST_TYPE", "VIDEO")
                        putExtra("dynamicId", item.id)
                    })
                }
            }
        } else {
            // Open non-video details page
            startActivity(Intent(context, GraphicDetailActivity::class.java).apply {
                putExtra("POST_TYPE", when (item.type) {
                    1 -> "IMAGE"
                    2 -> "VIDEO"
                    else -> "OTHER"
                })
                putExtra("dynamicId", item.id)
            })
        }
    }


    /**
     * Initialize data loading
     */
    private fun initData() {
        statusLayout.showLoading()
        isInitialLoading = true
        adapter.updateBannerInfo(null)
        viewModel.loadRecommendData()
        viewModel.loadNewRecommendBannerList()
    }


    /**
     * Refresh data
     */
    private fun refreshData() {
        isLastPage = false
        pullRefreshLayout.setLoadMoreEnable(true)
        isInitialLoading = false
        adapter.updateBannerInfo(null)
        viewModel.loadRecommendData()
        viewModel.loadNewRecommendBannerList()
    }

    /**
     * Load more data
     */
    private fun loadMoreData() {
        if (isLastPage) {
            //No more pages to load
            pullRefreshLayout.setLoadMoreEnable(false)
            pullRefreshLayout.loadMoreComplete(true)
        } else {
            isInitialLoading = false
            viewModel.loadMoreData()
        }
    }

    /**
     * Setup Fragment visibility listeners
     */
    private fun setupVisibilityListeners(view: View) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                L.d(TAG, "View attached to window")
                handleVisibilityChange(true)
            }

            override fun onViewDetachedFromWindow(v: View) {
                L.d(TAG, "View detached from window")
                handleVisibilityChange(false)
            }
        })
    }

    /**
     * Handle visibility changes
     */
    private fun handleVisibilityChange(isVisible: Boolean) {
        // Visible only when the fragment is marked visible, resumed and its view is shown
        // isVisible: only logged, the decision relies on the fragment's own state
        // isVisibleToUser: Fragment visibility set by ViewPager (setUserVisibleHint/onHiddenChanged)
        // isResumed: Fragment lifecycle state
        val finalVisible = isVisibleToUser && isResumed && view?.isShown == true

        L.d(TAG, "handleVisibilityChange: isVisible=$isVisible, isVisibleToUser=$isVisibleToUser, isResumed=$isResumed, view=$view, view.isShown=${view?.isShown}, final=$finalVisible")

        // Check if adapter is initialized
        if (!::adapter.isInitialized) {
            L.d(TAG, "adapter not initialized yet, skipping visibility change handling")
            return
        }

        if (finalVisible) {
            L.d(TAG, "Fragment is visible, resuming video")
            // Resume current video when fragment becomes visible
            adapter.resumeCurrentVideo()
        } else {
            L.d(TAG, "Fragment is NOT visible, pausing video")
            // Pause all videos when fragment is not visible
            adapter.pauseAllVideos()
        }
    }

    /**
     * Detect Fragment visibility changes (Fragment replace methods)
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isVisibleToUser = !hidden
        L.d(TAG, "onHiddenChanged: hidden=$hidden, isVisibleToUser=$isVisibleToUser")
        // Directly use the current hidden status to determine visibility
        handleVisibilityChange(!hidden)
    }

    /**
     * Detect ViewPager Fragment visibility changes
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        L.d(TAG, "setUserVisibleHint: isVisibleToUser=$isVisibleToUser")
        handleVisibilityChange(isVisibleToUser)
    }

    /**
     * Detect Activity lifecycle changes
     */
    override fun onResume() {
        super.onResume()
        L.d(TAG, "onResume")
        // Set to visible when resume, and trigger visibility change handling
        isVisibleToUser = true
        handleVisibilityChange(true)
    }

    override fun onPause() {
        super.onPause()
        L.d(TAG, "onPause")
        // Set to invisible when pause, and trigger visibility change handling
        isVisibleToUser = false
        handleVisibilityChange(false)
    }

    override fun onStart() {
        super.onStart()
        L.d(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        L.d(TAG, "onStop")
        // When Fragment is stopped, ensure all videos are paused
        handleVisibilityChange(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.pauseAllVideos()
        // Release all resources when view is destroyed
        adapter.releaseResources()
    }

    companion object {

        @JvmStatic
        fun newInstance(): NewRecommendFragment {
            return NewRecommendFragment()
        }
    }
}
