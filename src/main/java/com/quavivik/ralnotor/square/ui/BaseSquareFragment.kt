/*
 * Shows one of four square feeds in a pull-to-refresh RecyclerView, chosen by the integer type
 * stored in the fragment arguments, and auto-plays one video row that overlaps a band around the
 * window's vertical centre. Requests flow from loadData to DynamicViewModel, whose uiState is
 * collected while resumed. DynamicDetailViewModel LiveData and ClassXDataBus events either reload
 * the first page or patch praise, collect and comment counts in place. Playback is tracked by
 * currentPlayingPosition, an adapter position that counts the header, plus a weak reference to the
 * active player. stopCurrentVideo must run before that position is cleared, because it returns at
 * once when the position is -1.
 */
package com.quavivik.ralnotor.square.ui

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnUserChangedListener
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.core.uitls.ScrollEnableLinearLayoutManager
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.local.CollectNewEvent
import com.quavivik.ralnotor.square.local.EventPublish
import com.quavivik.ralnotor.square.remote.DynamicReponsitory
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.FollowUpdate
import com.quavivik.ralnotor.square.remote.model.PraiseNewEvent
import com.quavivik.ralnotor.square.remote.model.TYPE_DYNAMIC_VIDEO
import com.quavivik.ralnotor.square.router.CCSquareRouterImpl
import com.quavivik.ralnotor.square.ui.adapter.FollowAdapter
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.ui.adapter.OnItemChildClickListener
import com.quavivik.ralnotor.square.ui.adapter.OnItemClickListener
import com.quavivik.ralnotor.square.ui.adapter.delegate.DynamicFollowHolder
import com.quavivik.ralnotor.square.ui.adapter.delegate.OnFollowClickListener
import com.quavivik.ralnotor.square.ui.adapter.delegate.OnVideoPauseListener
import com.quavivik.ralnotor.square.ui.adapter.delegate.TabsRecyclerViewAdapter
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder
import com.quavivik.ralnotor.square.ui.view.SimpleVideoPlayerView
import com.quavivik.ralnotor.square.ui.view.SquarePullToRefreshHeader
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicViewModel
import com.quavivik.ralnotor.square.ui.web.viewmodel.UIState
import com.quavivik.ralnotor.square.utils.CountParseUtil
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.MainHandler
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import kotlinx.coroutines.flow.FlowCollector
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic
import kotlin.math.abs

/**
 * @describe 广场动态列表（圈子动态、我的圈子、我的关注、更多推荐）
 */
open class BaseSquareFragment : BaseFragment() {

    /**
     * Feed type read from the TYPE argument in onCreateView, expected to be one of the companion
     * constants 1 to 4; it stays 0 when there are no arguments, and then loadData matches no
     * branch and requests nothing.
     */
    var mType = 0

    /**
     * Null until onViewCreated looks it up, so every method that touches the list re-checks it and
     * returns quietly when it is missing.
     */
    private var rv_square: RecyclerView? = null
    /**
     * Container for the standalone recommend page, shown instead of the refresh layout for
     * MORE_RECOMMEND when the user is not registered, and hidden again by showFollowListPage.
     */
    private var recommendFollowContainer: ViewGroup? = null



    /**
     * Assigned near the end of initRecyclerView. Every data lookup indexes its getMData list, and
     * a data index is one less than the adapter position whenever hasHeadView is true.
     */
    var adapter: FollowAdapter? = null

    /**
     * Pull layout wrapping rv_square; initRefreshLoadMore gives it header and footer views and
     * routes its refresh and load-more callbacks to loadData.
     */
    var refresh: PullRefreshLayout? = null
    var TAG: String = "BaseSquareFragment"
    /**
     * Inflated in initHeaderView and inserted at adapter position 0; that insertion is why the
     * code converts between adapter positions and data indices with a plus or minus one.
     */
    var headerView: View?=null

    //是否第一次被使用时见底
    var hasShownTheEndToast = false

    // 页面首次被选中或被销毁重建
    private var isFirstCreated = false

    // 当前正在播放视频的位置
    private var currentPlayingPosition: Int = -1

    // 当前正在播放的视频播放器的弱引用，用于在ViewHolder不可见时也能暂停视频
    private var currentVideoPlayerRef: WeakReference<SimpleVideoPlayerView>? = null

    /**
     * Main-thread handler for the delayed auto-play checks. Each scheduling site first removes all
     * of its pending callbacks, so only the most recently scheduled check runs.
     */
    private val videoAutoPlayHandler = Handler(Looper.getMainLooper())

    /**
     * Holds only the 2-second timeout posted by resumeVideoAtPosition; cleared when the scroll
     * listener finds the holder and again in onDestroyView.
     */
    private val resumeScrollTimeoutHandler = Handler(Looper.getMainLooper())

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access; the
     * four request methods call it, and initFlow collects its uiState.
     */
    val dynamicVM: DynamicViewModel by lazy {
        ViewModelProvider(this).get(DynamicViewModel::class.java)
    }

    // 动态详情VM，用于关注、点赞、收藏、删除等状态
    val dynamicDetalVM: DynamicDetailViewModel by lazy {
        // Same fragment scope as dynamicVM. initFlow observes its follow, cancel-follow, delete,
        // praise and collect LiveData, and the follow buttons call its follow method.
        ViewModelProvider(this)[DynamicDetailViewModel::class.java]
    }

    val repository = DynamicReponsitory()

    //加载更多时候lastDynamicId为最新的本地数据的ID
    protected var lastDynamicId: String = ""

    val ccSquareRouterImpl: CCSquareRouterImpl by lazy {
        CCSquareRouterImpl()
    }

    /**
     * The four type constants select a branch in loadData, the scroll lock in initRecyclerView,
     * the unregistered-user page in onViewCreated, and the auto-play gating, which treats
     * MY_FOLLOW differently.
     */
    companion object {
        //圈子动态
        const val GROUP_DYNAMIC: Int = 1

        //我的圈子
        const val MY_GROUP: Int = 2

        //我的关注
        const val MY_FOLLOW: Int = 3

        //更多推荐
        const val MORE_RECOMMEND: Int = 4

        /**
         * Bundle key written by newInstance and read back in onCreateView.
         */
        const val TYPE: String = "type"

        /**
         * Page size passed to the three paged requests; the recommend request takes none.
         */
        private const val PAGE_SIZE: Int = 20

        /**
         * Puts the type into the arguments Bundle rather than a field, because Android keeps
         * arguments when it recreates the fragment; onCreateView reads the value back into mType.
         */
        @JvmStatic
        fun newInstance(type: Int): BaseSquareFragment {
            val fragment = BaseSquareFragment()
            val args = Bundle()
            args.putInt(TYPE, type)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Layout resource that must contain the list, the pull layout, the loading status layout and
     * the recommend container that onViewCreated looks up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_square_base
    }

    init {
        Log.d(TAG, "FollowFragment 初始化 - 这是首页关注Tab使用的Fragment")
    }

    /**
     * 账户切换监听器
     */
    private val mAccountChangedListener = object : OnUserChangedListener(ListenerPriority.LOWEST) {
        // Resets list state for the new account: pauses the player, empties the backing list and
        // clears the paging cursor, the play position and the end-toast flag. Nothing is requested
        // here, so the list stays empty until a refresh, a retry or one of the observed events
        // calls loadData.
        override fun onUserChanged() {
            super.onUserChanged()
            Log.d(TAG, "账户变更，清空列表并刷新")
            // 停止视频播放（需在重置播放位置和清空列表之前）
            stopCurrentVideo()
            // 清空数据列表
            adapter?.getMData()?.clear()
            // Full rebind, because the whole backing list was cleared at once and no per-item
            // notification would describe that change.
            adapter?.notifyDataSetChanged()
            // 重置相关变量
            lastDynamicId = ""
            // Cleared only after stopCurrentVideo, which relies on the old position to find the
            // player.
            currentPlayingPosition = -1
            hasShownTheEndToast = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // getInt returns 0 when the key is absent, so a null Bundle and a Bundle without TYPE both
        // end up with type 0.
        mType = arguments?.getInt(TYPE) ?: 0
        // 注册账户切换监听
        CCAccountNotifyManager.getInstance().registerUserChangedListener(mAccountChangedListener)
        // The account listener registered just above is removed in onDestroyView, so each view
        // creation pairs with exactly one removal.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Pauses but leaves currentPlayingPosition as it is, so the next onResume takes the
     * resumeVideoAtPosition path for the same row instead of scanning for a new one.
     */
    override fun onPause() {
        super.onPause()
        // Fragment不可见时，停止视频播放
        if (currentPlayingPosition != -1) {
            // The position check matters because stopCurrentVideo does nothing without a recorded
            // position anyway.
            stopCurrentVideo()
        }
    }

    /**
     * Legacy visibility callback used by pagers that still call it. Like onPause it keeps the
     * recorded position, which is why the log line after the stop can still print it.
     */
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Fragment不可见时，停止视频播放
        if (!isVisibleToUser && currentPlayingPosition != -1) {
            stopCurrentVideo()
            Log.d(TAG, "setUserVisibleHint(false)，暂停视频: position=$currentPlayingPosition")
        }
    }

    /**
     * 切换页面时调用，暂停视频播放
     */
    fun pauseVideoWhenSwitchPage() {
        // 页面切换，暂停视频播放
        if (currentPlayingPosition != -1) {
            // Same behaviour as onPause, for a host that switches pages without pausing the
            // fragment: the row is paused and its position is kept for a later resume.
            stopCurrentVideo()
            Log.d(TAG, "页面切换，暂停视频播放: position=$currentPlayingPosition")
        }
    }

    /**
     * The check below consumes isFirstCreated on the first resume after onViewCreated. For any
     * type other than MY_FOLLOW that first resume returns without playing. Later resumes wait 500
     * ms to resume the remembered row, or 300 ms to scan for a centred video. Each delayed task
     * re-checks visibility because the fragment may pause during the delay. Example: for type
     * MY_GROUP, the first onResume plays nothing and the second schedules checkAndPlayVideo.
     */
    override fun onResume() {
        super.onResume()
        // Fragment恢复可见时，检查并播放视频
        // 确保Fragment处于RESUMED状态
        if (isVisible() && isResumed()) {
            // 首次创建时（isFirstCreated = true），只有我的关注（type=3）允许播放
            // 非我的关注的Fragment首次onResume时不允许播放
            if (isFirstCreated && mType != MY_FOLLOW) {
                Log.d(TAG, "Fragment 首次 onResume，非我的关注不允许播放")
                // Cleared before returning so that the next onResume of this view plays normally.
                isFirstCreated = false
                return
            }

            // 后续 onResume 允许播放
            isFirstCreated = false

            // 先取消之前的延迟任务，避免重复播放
            videoAutoPlayHandler.removeCallbacksAndMessages(null)

            // 延迟检查播放：
            // - 如果有记录的播放位置，恢复该位置的视频播放
            // - 否则检查中心区域的视频进行播放
            if (currentPlayingPosition != -1) {
                // 有记录的播放位置，恢复该位置的视频播放
                videoAutoPlayHandler.postDelayed({
                    // 再次检查Fragment是否仍然可见，防止延迟期间Fragment状态变化
                    if (isVisible() && isResumed()) {
                        resumeVideoAtPosition(currentPlayingPosition)
                    }
                }, 500) // 延迟500ms
            } else {
                // 没有记录的播放位置，检查中心区域的视频进行播放
                videoAutoPlayHandler.postDelayed({
                    // 再次检查Fragment是否仍然可见，防止延迟期间Fragment状态变化
                    if (isVisible() && isResumed()) {
                        checkAndPlayVideo()
                    }
                }, 300) // 延迟300ms
            }
        } else {
            // isVisible is false while the fragment is hidden or not attached, so nothing is
            // scheduled in that state.
            Log.d(TAG, "onResume: Fragment不可见，不播放视频, isVisible=${isVisible()}, isResumed=${isResumed()}")
        }
    }

    /**
     * Order matters here. Pending callbacks are removed first, so no delayed check or scroll
     * timeout runs against the destroyed view. The video is then paused while
     * currentPlayingPosition is still set, because stopCurrentVideo needs that position, and only
     * afterwards is the position cleared.
     */
    override fun onDestroyView() {
        // 注销账户切换监听
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mAccountChangedListener)
        // 清理 Handler 回调
        videoAutoPlayHandler.removeCallbacksAndMessages(null)
        resumeScrollTimeoutHandler.removeCallbacksAndMessages(null)
        // 停止当前正在播放的视频，避免页面销毁后仍在播放
        stopCurrentVideo()
        // 重置播放位置，确保下次重新创建时不会误判为已播放
        currentPlayingPosition = -1
        // The base class is called last, after the cleanup that still uses the views and the list.
        super.onDestroyView()
    }

    /**
     * Finds the views and wires the list, the pull layout, the bus events and the view-model
     * observers. It then branches: an unregistered user on MORE_RECOMMEND gets only the standalone
     * tabs page and no feed request, and every other case shows the list with the full-page
     * loading state and requests the first page.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 标记为首次创建
        isFirstCreated = true
        Log.d(TAG, "onViewCreated - 开始初始化")
        // 初始化视图
        rv_square = view.findViewById(R.id.square_interest_rl)
        refresh = view.findViewById(R.id.pull_to_refresh_layout)
        statusLayout = view.findViewById(R.id.square_loading_status_layout)
        recommendFollowContainer = view.findViewById(R.id.recommend_follow_container)

        // Only the top padding is replaced, with a value computed from 0 dp; the left, right and
        // bottom paddings are copied from the current values, or 0 when the list is missing.
        val headerViewHeight: Int = DisplayUtil.dp2px(0f, requireContext().resources)
        // paddingTop
        rv_square?.setPadding(rv_square?.paddingLeft ?: 0,
            headerViewHeight,
            rv_square?.paddingRight ?: 0,
            rv_square?.paddingBottom ?: 0)

        rv_square?.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        Log.d(TAG, "视图初始化完成: rv_square=${rv_square != null}, refresh=${refresh != null}, statusLayout=${statusLayout != null}")

        // Each of these init methods returns early when the views it needs are null, so they must
        // run after the findViewById calls above.
        initRecyclerView()
        initRefreshLoadMore()
        initEvent()
        initFlow()

        // 推荐关注类型且未登录时，只展示独立推荐关注页，不展示关注动态
        if (mType == MORE_RECOMMEND && !CCAccountSDK.getInstance().isRegisterUser) {
            // Returning here skips showFollowListPage, the loading state and loadData, so no feed
            // request is made for a logged-out recommend page.
            Log.d(TAG, "onViewCreated - 未登录，展示独立推荐关注页")
            showUnLoginRecommendFollowPage()
            return
        }

        Log.d(TAG, "onViewCreated - 已登录，展示关注流列表")
        // 已登录，展示关注流列表
        showFollowListPage()
        // Both flags false means an initial load: the full-page loading state is shown and the
        // empty cursor asks for the first page.
        preRequestFollowDynamic(false, false)
        loadData(false, false)
    }

    /**
     * Dispatches on mType to exactly one view-model request. isRefresh is passed straight through,
     * and loadMore only decides whether lastDynamicId or an empty string is sent as the cursor.
     * The MORE_RECOMMEND request takes no cursor, so a load-more on that type re-requests the same
     * recommendations.
     */
    fun loadData(isRefresh: Boolean, loadMore: Boolean) {
        when (mType) {
            GROUP_DYNAMIC -> {
                //请求圈子动态
                requestGroupDynamic(isRefresh, loadMore)
            }
            MY_GROUP -> {
                //请求我的圈子
                requestMyGroup(isRefresh, loadMore)
            }
            MY_FOLLOW -> {
                //请求我的关注
                requestFollowDynamic(isRefresh, loadMore)
            }
            MORE_RECOMMEND -> {
                //请求推荐关注
                requestRecommandFollowers(isRefresh)
            }
        }
    }


    /**
     * Builds the layout manager, the adapter with its follow, user and video-pause callbacks, and
     * then the scroll-driven auto-play and the header. The adapter field is assigned before
     * initHeaderView runs, because that method adds the header through it.
     */
    private fun initRecyclerView() {
        val rvSquare = rv_square ?: return
        // Without an item animator, the notifyItemChanged calls made by the count updates rebind
        // rows in place instead of cross-fading them.
        rvSquare.itemAnimator = null
        //初始化recycleview
        val mlayoutManager = ScrollEnableLinearLayoutManager(requireActivity())
        // 推荐关注页面禁止滚动
        if (mType == MORE_RECOMMEND) {
            mlayoutManager.setCanScrollVertical(false)
        } else {
            mlayoutManager.setCanScrollVertical(true)
        }
        rvSquare.layoutManager = mlayoutManager
        // 启用嵌套滑动
        rvSquare.isNestedScrollingEnabled = true
        // 禁用过度滑动效果
        rvSquare.overScrollMode = View.OVER_SCROLL_NEVER
        // 设置adapter
        val followAdapter = FollowAdapter(requireActivity(), mutableListOf(), mType, object : OnFollowClickListener {
            // Follow requests go through the detail view model; the followLiveData observer in
            // initFlow then reloads the first page of the list.
            override fun onFollowClick(userId: String) {
                dynamicDetalVM.follow(userId)
                BIReportHammer.create().buildEvent(
                    context,
                    "moments_follow_recommend_click"
                ).commit()
            }

            // The id must be numeric, because toLong throws NumberFormatException otherwise. When
            // the personal router service is not registered, run is skipped and the tap does
            // nothing.
            override fun onUserClick(userId: String) {
                val userInfo: CCPersonalRouter? = BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
                userInfo?.run {
                    gotoHomepage(this@BaseSquareFragment.activity, userId.toLong(), 13)
                }
            }

        })
        rvSquare.adapter = followAdapter

        // 设置视频暂停监听器：只有点击的不是正在播放的视频时才暂停当前播放的视频
        followAdapter.dynamicFollowDelegate.onVideoPauseListener = object : OnVideoPauseListener {
            // Called with the tapped item. It returns true only when that item is the one
            // currently playing, which leaves the player running. Every other path pauses the
            // current player and returns false. Example: with a header present,
            // currentPlayingPosition 3 maps to data index 2; if that item's id equals the tapped
            // item's id the result is true.
            override fun onPauseVideo(item: DynamicCommonItem?): Boolean {
                if (item == null || currentPlayingPosition == -1) {
                    // 没有视频在播放，直接暂停（如果有）
                    stopCurrentVideo()
                    return false
                }

                // 检查RecyclerView和Adapter是否有效
                rv_square ?: return false
                // Local copy of the field, so the checks below cannot be undone by a concurrent
                // reassignment between them.
                val adapter = adapter ?: return false

                // 计算实际数组位置（考虑HeaderView）
                val actualPosition = if (adapter.hasHeadView()) {
                    currentPlayingPosition - 1
                } else {
                    currentPlayingPosition
                }

                // 检查实际位置是否有效
                if (actualPosition < 0 || actualPosition >= adapter.getMData().size) {
                    stopCurrentVideo()
                    return false
                }

                // A non-DynamicCommonItem at that index yields null and is treated as a different
                // video.
                val currentPlayingItem = adapter.getMData()[actualPosition] as? DynamicCommonItem
                if (currentPlayingItem != null && currentPlayingItem.id == item.id) {
                    // 点击的是正在播放的视频，不暂停，让详情页继续播放
                    Log.d(TAG, "点击的是正在播放的视频，不暂停，让详情页继续播放: dynamicId=${item.id}")
                    return true
                } else {
                    // 点击的是其他视频，暂停当前播放的视频
                    stopCurrentVideo()
                    return false
                }
            }
        }

        // 原始视频尺寸获取后刷新列表
        val dynamicFollowDelegate = followAdapter.dynamicFollowDelegate
        // Any report of fetched original dimensions triggers a full rebind of every row.
        dynamicFollowDelegate.onOriginalVideoDimensionsFetched = {
            followAdapter.notifyDataSetChanged()
        }

        followAdapter.setMOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: RecyclerView.Adapter<BaseViewHolder>, view: View, position: Int) {
            }
        })
        followAdapter.setMOnItemChildClickListener(object :OnItemChildClickListener{
            override fun onItemChildClick(adapter: RecyclerView.Adapter<BaseViewHolder>, view: View, position: Int) {
            }

        })
        // Assigned only after all of its listeners are set, so the observers in initFlow never see
        // an adapter that is only partly wired.
        this.adapter = followAdapter

        // 设置视频自动播放：监听滚动事件
        setupVideoAutoPlay()
        initHeaderView()
    }

    /**
     * Reverse of the logged-out page: hides the recommend container and re-enables both the
     * refresh and the load-more gestures.
     */
    private fun showFollowListPage() {
        recommendFollowContainer?.visibility = View.GONE
        refresh?.visibility = View.VISIBLE
        refresh?.isRefreshEnable = true
        refresh?.isLoadMoreEnable = true
    }

    /**
     * Inflates the tabs view only when the content container has no children, so repeated calls
     * reuse the existing tabs instead of stacking a second copy. A missing container or content
     * view ends the method after the pull layout is hidden.
     */
    private fun showUnLoginRecommendFollowPage() {
        refresh?.visibility = View.GONE
        val container = recommendFollowContainer ?: return
        container.visibility = View.VISIBLE

        val contentContainer = container.findViewById<ViewGroup>(R.id.recommend_follow_content_container) ?: return
        if (contentContainer.childCount == 0) {
            val recommendTabsView = LayoutInflater.from(requireContext())
                .inflate(R.layout.ralnotor_item_recommend_tabs, contentContainer, false)
            contentContainer.addView(recommendTabsView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            setupStandaloneRecommendTabs(recommendTabsView)
        }
    }

    /**
     * The tabs adapter starts with two empty lists that are owned by the adapter.
     * TabLayoutMediator labels position 0 with the _group string and every other position with the
     * _user string.
     */
    private fun setupStandaloneRecommendTabs(root: View) {
        val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
        val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)

        val tabDataList = mutableListOf<MutiTypeItem>()
        val fragmentList = mutableListOf<MutiTypeItem>()
        val tabsAdapter = TabsRecyclerViewAdapter(requireContext(), viewLifecycleOwner, tabDataList, fragmentList)
        viewPager.adapter = tabsAdapter
        // ViewPager2 keeps up to two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2

        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = if (position == 0) {
                getString(R.string.ralnotor_app_recommend_tabs_group)
            } else {
                getString(R.string.ralnotor_app_recommend_tabs_user)
            }
        }.attach()

        /**
         * 推荐 Tab 的选中/未选中样式
         */
        fun applyTabStyles() {
            // Restyles every tab on each callback rather than only the changed one, so the
            // selected and unselected looks stay consistent whichever callback fires.
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i) ?: continue
                val tabView = tab.view ?: continue
                // Takes the first TextView in the tab view, searched depth-first; when there is
                // none, only the background changes.
                val textView = findTextViewInView(tabView)
                if (tab.isSelected) {
                    tabView.setBackgroundResource(R.drawable.cc_square_recommend_tab_select_bg)
                    textView?.paint?.isFakeBoldText = true
                    textView?.setTextColor(Color.parseColor("#2F3742"))
                } else {
                    tabView.setBackgroundColor(Color.TRANSPARENT)
                    textView?.paint?.isFakeBoldText = false
                    textView?.setTextColor(Color.parseColor("#687583"))
                }
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                applyTabStyles()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                applyTabStyles()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                applyTabStyles()
            }
        })
        // Called after the listener is registered. If tab 0 is already selected, TabLayout reports
        // a reselect instead of a select, and both paths apply the initial styles.
        tabLayout.getTabAt(0)?.select()
    }


    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * TextView found, or null when the subtree has none.
     */
    private fun findTextViewInView(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                findTextViewInView(child)?.let { return it }
            }
        }
        return null
    }

    /**
     * 设置视频自动播放
     * 监听RecyclerView滚动事件，自动播放进入中心区域的视频
     */
    private fun setupVideoAutoPlay() {
        rv_square?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // RecyclerView reports onScrolled with 0 and 0 after a layout pass that did not
            // scroll. That case is ignored for every type except MY_FOLLOW, so a layout alone
            // starts playback only on the follow feed. Real scrolls are debounced: each call
            // cancels the pending check and schedules a new one 100 ms later, so during a fling
            // only the last check runs.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 首次onScrolled调用时（滚动距离为0，dx=0 && dy=0），检查非我的关注
                // 如果是非我的关注，不播放视频；如果是我的关注，允许播放
                if (dx == 0 && dy == 0) {
                    if (mType != MY_FOLLOW) {
                        Log.d(TAG, "Fragment 刚初始化完成，非我的关注不允许播放")
                        return
                    }
                }

                // 滚动时延迟检查，避免滚动过程中频繁切换
                videoAutoPlayHandler.removeCallbacksAndMessages(null)
                videoAutoPlayHandler.postDelayed({
                    checkAndPlayVideo()
                }, 100) // 延迟100ms
            }

            // Any state change cancels the debounced check. On IDLE the check is posted to the
            // list's message queue, so it runs after the current scroll callback has returned.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 滚动停止时，检查并播放视频
                videoAutoPlayHandler.removeCallbacksAndMessages(null)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 使用post在RecyclerView完全停止滚动后再检查
                    recyclerView.post {
                        checkAndPlayVideo()
                    }
                }
            }
        })
    }

    /**
     * 检查并播放中心区域的视频
     * 计算所有视频的中心点，找到离屏幕中心偏离最小的视频项，确保只有一个视频被选中
     */
    private fun checkAndPlayVideo() {
        // 确保Fragment处于RESUMED状态
        if (!isVisible() || !isResumed()) {
            Log.d(TAG, "checkAndPlayVideo: Fragment不可见，不播放视频, isVisible=${isVisible()}, isResumed=${isResumed()}")
            return
        }

        val rv = rv_square ?: return
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
        val adapter = adapter ?: return

        // 检查RecyclerView是否已经计算过布局
        if (rv.height <= 0) {
            // A height of 0 means layout has not run yet, so the item positions measured below
            // would be meaningless.
            return
        }

        // 计算屏幕中心区域（屏幕高度的中间位置，考虑一定的容差范围）
        // 使用Fragment的Activity获取屏幕信息，而不是使用rv.top
        val activity = activity ?: return
        val activityWindow = activity.window ?: return
        // The decor view's height is used, so the band is centred on the window and not on the
        // list; item tops from getLocationOnScreen are measured in the same screen coordinates.
        val screenHeight = activityWindow.decorView.height
        val screenCenter = screenHeight / 2

        // 中心区域上下容差100dp
        val tolerance = DisplayUtil.dp2px(100f, requireContext().resources)
        // Example: with a decor height of 2000 px and a tolerance of 300 px, the centre is 1000
        // and the band spans 700 to 1300.
        val centerAreaTop = screenCenter - tolerance
        val centerAreaBottom = screenCenter + tolerance

        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        // NO_POSITION means no row is laid out, so any recorded video is stopped and forgotten.
        if (firstVisiblePosition == RecyclerView.NO_POSITION || lastVisiblePosition == RecyclerView.NO_POSITION) {
            if (currentPlayingPosition != -1) {
                stopCurrentVideo()
                currentPlayingPosition = -1
            }
            return
        }

        // 检查列表是否为空
        if (adapter.getMData().isEmpty()) {
            // An empty backing list is treated the same way even when a header row is visible.
            if (currentPlayingPosition != -1) {
                stopCurrentVideo()
                currentPlayingPosition = -1
            }
            return
        }

        // 首先检查当前正在播放的视频是否仍在中心区域内
        if (currentPlayingPosition != -1) {
            // A playing row is kept while any part of it overlaps the band, even if another video
            // now sits closer to the centre, which avoids switching between two rows that are both
            // partly in the band. Example: with a band of 700 to 1300, a row at 1200 to 1800
            // overlaps, because 1200 ≤ 1300 and 1800 ≥ 700, so it keeps playing.
            val currentView = layoutManager.findViewByPosition(currentPlayingPosition)
            if (currentView != null) {
                val location = IntArray(2)
                currentView.getLocationOnScreen(location)
                val itemTop = location[1]
                val itemBottom = itemTop + currentView.height
                // 如果当前视频仍在中心区域内，保持播放，不需要重新检查
                if (itemTop <= centerAreaBottom && itemBottom >= centerAreaTop) {
                    Log.d(TAG, "当前播放的视频仍在中心区域: position=$currentPlayingPosition, itemTop=$itemTop, itemBottom=$itemBottom, centerAreaTop=$centerAreaTop, centerAreaBottom=$centerAreaBottom")
                    return
                } else {
                    Log.d(TAG, "当前播放的视频已离开中心区域: position=$currentPlayingPosition, itemTop=$itemTop, itemBottom=$itemBottom, centerAreaTop=$centerAreaTop, centerAreaBottom=$centerAreaBottom")
                    // 当前视频已离开中心区域，停止播放
                    stopCurrentVideo()
                    currentPlayingPosition = -1
                }
            } else {
                // 当前播放的视频View不可见（可能已滚出屏幕），停止播放
                Log.d(TAG, "当前播放的视频View不可见: position=$currentPlayingPosition")
                // A null view means the recorded row is no longer laid out, so its player is
                // paused through the weak reference or, failing that, through the holder.
                stopCurrentVideo()
                currentPlayingPosition = -1
            }
        }

        // 找到与中心区域有交集、且中心点离屏幕中心最近的视频项
        var targetPosition = -1
        // Start at the largest Int so that the first overlapping video always becomes the
        // candidate.
        var minDistanceToCenter = Int.MAX_VALUE

        // Iterates over adapter positions, header included; each position is converted to a data
        // index before the item is read.
        for (position in firstVisiblePosition..lastVisiblePosition) {
            val itemView = layoutManager.findViewByPosition(position) ?: continue

            // 直接从adapter的mData获取数据并判断位置，不依赖ViewHolder
            val actualPosition = if (adapter.hasHeadView()) {
                position - 1 // 减去HeaderView占用的位置
            } else {
                position
            }

            // This skips the header, whose data index is -1, and any row beyond the backing list.
            if (actualPosition < 0 || actualPosition >= adapter.getMData().size) {
                continue
            }

            // 直接从adapter的mData获取item
            val dataItem = adapter.getMData()[actualPosition] as MutiTypeItem

            // 只处理视频类型的数据项
            if (dataItem.getItemType() != TYPE_DYNAMIC_VIDEO) {
                continue
            }

            val location = IntArray(2)
            itemView.getLocationOnScreen(location)
            val itemTop = location[1]
            val itemBottom = itemTop + itemView.height
            // Example: a row at 900 to 1500 has its centre at 1200, which is 200 px from a screen
            // centre of 1000.
            val itemCenter = (itemTop + itemBottom) / 2

            // 检查视频项是否与中心区域有交集
            if (itemTop <= centerAreaBottom && itemBottom >= centerAreaTop) {
                // 计算视频项中心点与屏幕中心的距离
                val distanceToScreenCenter = abs(itemCenter - screenCenter)
                // 选择距离屏幕中心最近的视频项
                if (distanceToScreenCenter < minDistanceToCenter) {
                    // The comparison is strictly less-than, so on a tie the earlier, upper
                    // position keeps the target.
                    minDistanceToCenter = distanceToScreenCenter
                    targetPosition = position
                    Log.d(TAG, "找到中心区域的视频项: position=$position, distance=$distanceToScreenCenter, itemTop=$itemTop, itemBottom=$itemBottom, centerAreaTop=$centerAreaTop, centerAreaBottom=$centerAreaBottom, dynamicId=${(dataItem as? DynamicCommonItem)?.id}")
                }
            }
        }

        // 如果找到了目标位置，且与当前播放位置不同，则切换播放
        Log.d(TAG, "checkAndPlayVideo: targetPosition=$targetPosition, currentPlayingPosition=$currentPlayingPosition, firstVisible=$firstVisiblePosition, lastVisible=$lastVisiblePosition")
        // When a target differs from the recorded position, the old player is paused before the
        // new one starts. currentPlayingPosition is set to the target even if playVideoAtPosition
        // returns early without playing.
        if (targetPosition != -1 && targetPosition != currentPlayingPosition) {
            // 先停止当前视频（如果正在播放）
            if (currentPlayingPosition != -1) {
                stopCurrentVideo()
            }
            // 播放新的视频
            playVideoAtPosition(targetPosition)
            currentPlayingPosition = targetPosition
        } else if (targetPosition != -1) {
            // 视频滑回中心区域，确保当前视频正在播放
            Log.d(TAG, "视频滑回中心区域，重新播放: position=$targetPosition, currentPlayingPosition=$currentPlayingPosition")
            playVideoAtPosition(targetPosition)
        } else if (targetPosition == -1 && currentPlayingPosition != -1) {
            // 没有找到中心区域的视频项，但之前有播放记录，说明视频已经滑出中心区域，应该停止播放
            stopCurrentVideo()
            currentPlayingPosition = -1
        }
    }

    /**
     * 播放指定位置的视频
     * 整个过程放在try-catch中，防止View被销毁导致的崩溃
     */
    internal fun playVideoAtPosition(position: Int) {
        // position is an adapter position that counts the header. Every early return leaves
        // currentPlayingPosition untouched; checkAndPlayVideo sets that field itself after this
        // call.
        try {
            val rv = rv_square ?: return
            val adapter = adapter ?: return

            Log.d(TAG, "playVideoAtPosition: position=$position")

            // 计算实际数组位置（考虑HeaderView）
            val actualPosition = if (adapter.hasHeadView()) {
                position - 1 // 减去HeaderView占用的位置
            } else {
                position
            }

            // 检查实际位置是否有效
            if (actualPosition < 0 || actualPosition >= adapter.getMData().size) {
                Log.w(TAG, "playVideoAtPosition: 无效的actualPosition=$actualPosition, dataSize=${adapter.getMData().size}")
                return
            }

            // 直接从adapter的mData获取item
            val dataItem = adapter.getMData()[actualPosition] as MutiTypeItem

            // 只处理视频类型的数据项
            if (dataItem.getItemType() != TYPE_DYNAMIC_VIDEO) {
                Log.w(TAG, "playVideoAtPosition: 不是视频类型, itemType=${dataItem.getItemType()}")
                return
            }

            // 获取DynamicCommonItem用于后续操作
            val item = dataItem as? DynamicCommonItem
            Log.d(TAG, "playVideoAtPosition: 找到视频项, dynamicId=${item?.id}, videoUrl=${item?.videoRspList?.firstOrNull()?.videoUrl}")

            // 通过RecyclerView的ViewHolder获取视频播放器，避免View复用问题
            val viewHolder = rv.findViewHolderForAdapterPosition(position)
            // A null holder means the row is not laid out at this moment; nothing plays and no
            // retry is scheduled from here.
            if (viewHolder == null) {
                Log.w(TAG, "playVideoAtPosition: ViewHolder为null, position=$position")
                return
            }

            // 验证ViewHolder类型，必须是DynamicFollowHolder
            if (viewHolder !is DynamicFollowHolder) {
                Log.w(TAG, "playVideoAtPosition: ViewHolder不是DynamicFollowHolder类型, ${viewHolder.javaClass.simpleName}")
                return
            }

            // 如果视频播放器未初始化，先初始化
            if (!viewHolder.isVideoInitialized && item != null) {
                Log.w(TAG, "playVideoAtPosition: 视频播放器未初始化，尝试初始化")
                val videoPlayer = viewHolder.videoPlayer
                    ?: run {
                        Log.w(TAG, "playVideoAtPosition: videoPlayer为null")
                        return
                    }

                // 获取视频URL并初始化
                val videoUrl = item.videoRspList?.firstOrNull()?.videoUrl?.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?:
                                item.originalVideo?.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?: ""
                val videoId = item.videoInfo?.videoId ?: item.id
                if (videoUrl.isNotEmpty()) {
                    videoPlayer.setVideoSource(videoId, videoUrl)
                    // These holder fields are what stopCurrentVideo's fallback and
                    // handleResumeVideo read later.
                    viewHolder.isVideoInitialized = true
                    viewHolder.currentVideoItem = item
                    videoPlayer.visibility = View.VISIBLE
                    Log.d(TAG, "playVideoAtPosition: 初始化成功, dynamicId=${item.id}")
                } else {
                    Log.w(TAG, "playVideoAtPosition: videoUrl为空，无法初始化")
                    return
                }
            }

            val videoPlayer = viewHolder.videoPlayer ?: run {
                Log.w(TAG, "playVideoAtPosition: videoPlayer为null")
                return
            }

            try {
                // 确保视频播放器可见
                videoPlayer.visibility = View.VISIBLE

                // 设置播放状态回调
                videoPlayer.onSurfaceReadyForPlayListener = setOnSurfaceReadyForPlayListener@{
                    // 在回调中再次检查RecyclerView状态，防止异步操作时View已被销毁
                    val rvInCallback = rv_square ?: return@setOnSurfaceReadyForPlayListener
                    // The surface callback can fire after the list or the holder has changed. It
                    // plays only if the list and the player are still attached and the very same
                    // holder instance still sits at this adapter position.
                    if (!rvInCallback.isAttachedToWindow) {
                        Log.w(TAG, "SurfaceReady回调: RecyclerView已分离，取消播放")
                        return@setOnSurfaceReadyForPlayListener
                    }

                    // 再次验证ViewHolder是否仍然有效
                    val currentViewHolder = rvInCallback.findViewHolderForAdapterPosition(position)
                    if (currentViewHolder !== viewHolder) {
                        Log.w(TAG, "SurfaceReady回调: ViewHolder已变化，取消播放")
                        return@setOnSurfaceReadyForPlayListener
                    }

                    // 再次验证videoPlayer是否仍然有效
                    if (!videoPlayer.isAttachedToWindow) {
                        Log.w(TAG, "SurfaceReady回调: VideoPlayer已分离，取消播放")
                        return@setOnSurfaceReadyForPlayListener
                    }

                    // Plays only when the player reports a play that is still pending, so a play()
                    // that already took effect from the direct call below is not issued twice.
                    if (item != null && videoPlayer.hasPendingPlay()) {
                        videoPlayer.play()
                        Log.d(TAG, "SurfaceReady: 视频开始播放, position=$position, dynamicId=${item.id}")
                    }
                }

                // The cover and play icon are hidden only once playback has actually started, not
                // when play() is called.
                videoPlayer.onVideoPlayingListener = {
                    Log.d(TAG, "视频开始播放: position=$position, dynamicId=${item?.id}")
                    // 隐藏封面和播放按钮
                    viewHolder.itemView.findViewById<ImageView>(R.id.iv_video_cover)?.visibility = View.GONE
                    viewHolder.itemView.findViewById<ImageView>(R.id.iv_play_icon)?.visibility = View.GONE
                }

                // Stopping shows only the play icon; the cover stays hidden over the paused frame.
                videoPlayer.onVideoStoppedListener = {
                    Log.d(TAG, "视频停止播放: position=$position, dynamicId=${item?.id}")
                    // 显示播放按钮
                    viewHolder.itemView.findViewById<ImageView>(R.id.iv_play_icon)?.visibility = View.VISIBLE
                    Log.d(TAG, "显示播放按钮: position=$position")
                }

                // play() is called right away, and again from the surface callback if it is still
                // pending then. The weak reference is recorded afterwards so that stopCurrentVideo
                // pauses this player first.
                videoPlayer.play()
                currentVideoPlayerRef = WeakReference(videoPlayer)
                Log.d(TAG, "调用播放: position=$position, dynamicId=${item?.id}, hasPendingPlay=${videoPlayer.hasPendingPlay()}")
            } catch (e: Exception) {
                // 捕获所有异常，防止View被销毁导致的崩溃
                Log.e(TAG, "播放视频失败", e)
            }
        } catch (e: Exception) {
            // 捕获整个方法的所有异常，防止View被销毁导致的崩溃
            Log.e(TAG, "playVideoAtPosition exception, position=$position", e)
        }
    }

    /**
     * 停止当前正在播放的视频
     * 优先通过弱引用停止，即使ViewHolder已经不可见也能正常暂停
     */
    private fun stopCurrentVideo() {
        // Returns at once when no position is recorded. Callers must therefore stop before
        // clearing currentPlayingPosition; otherwise the player keeps running.
        if (currentPlayingPosition == -1) return

        // 优先通过弱引用停止视频，即使ViewHolder不可见也能正常暂停
        // 使用局部变量保存引用，避免在判断和使用之间被置为null
        val videoPlayer = currentVideoPlayerRef?.get()
        if (videoPlayer != null) {
            // 所有View操作都放在try-catch中，防止View被销毁导致的崩溃
            try {
                videoPlayer.pause()
                Log.d(TAG, "通过弱引用暂停播放视频: position=$currentPlayingPosition")
                // A successful pause through the reference clears it and skips the holder
                // fallback.
                currentVideoPlayerRef = null
                return
            } catch (e: Exception) {
                Log.e(TAG, "通过弱引用停止视频失败", e)
                currentVideoPlayerRef = null
            }
        }
        // Reached when there was no reference, the player had been collected, or the pause threw;
        // the reference is cleared in every case before the fallback runs.
        currentVideoPlayerRef = null

        // 如果弱引用无效，回退到通过RecyclerView获取
        val rv = rv_square ?: return

        // 通过RecyclerView的ViewHolder暂停播放，而不是直接通过View
        val viewHolder = rv.findViewHolderForAdapterPosition(currentPlayingPosition)
        // Fallback through the holder at the recorded position. Only a DynamicFollowHolder whose
        // current item is a video is paused.
        if (viewHolder != null) {
            // 所有View操作都放在try-catch中，防止View被销毁导致的崩溃
            try {
                // 暂停视频类型条目的播放器
                if (viewHolder is DynamicFollowHolder) {
                    val videoPlayer = viewHolder.videoPlayer
                    val item = viewHolder.currentVideoItem
                    if (videoPlayer != null && item != null && item.type == TYPE_DYNAMIC_VIDEO) {
                        videoPlayer.pause()
                        Log.d(TAG, "暂停播放视频: position=$currentPlayingPosition, dynamicId=${item.id}")
                    }
                }

                // 暂停播放，但保留视频URL，方便再次播放
                val videoPlayer = (if (viewHolder is DynamicFollowHolder) {
                    viewHolder.videoPlayer
                } else {
                    null
                }) ?: return

                // The cast cannot fail: the expression above has already returned for any other
                // holder type.
                val item = (viewHolder as DynamicFollowHolder).currentVideoItem ?: return
                if (item.type != TYPE_DYNAMIC_VIDEO) return

                videoPlayer.pause()
                Log.d(TAG, "暂停播放视频: position=$currentPlayingPosition, dynamicId=${item.id}")
            } catch (e: Exception) {
                Log.e(TAG, "停止视频失败", e)
            }
        }
    }

    /**
     * 在指定位置恢复视频播放
     * @param position 要恢复播放的视频位置
     */
    private fun resumeVideoAtPosition(position: Int) {
        // 确保Fragment处于RESUMED状态
        if (!isVisible() || !isResumed()) {
            Log.d(TAG, "resumeVideoAtPosition: Fragment不可见，不恢复播放, isVisible=${isVisible()}, isResumed=${isResumed()}")
            return
        }

        // position is the remembered adapter position; it is validated against the current data,
        // because the list may have been reloaded since the pause.
        val rv = rv_square ?: return
        val adapter = adapter ?: return

        Log.d(TAG, "resumeVideoAtPosition: position=$position")

        // 计算实际数组位置（考虑HeaderView）
        val actualPosition = if (adapter.hasHeadView()) {
            position - 1 // 减去HeaderView占用的位置
        } else {
            position
        }

        // 检查实际位置是否有效
        if (actualPosition < 0 || actualPosition >= adapter.getMData().size) {
            Log.w(TAG, "resumeVideoAtPosition: 无效的actualPosition=$actualPosition, dataSize=${adapter.getMData().size}")
            // A recorded position that no longer fits the list is dropped, so the next onResume
            // scans for a centred video instead.
            currentPlayingPosition = -1
            return
        }

        // 直接从adapter的mData获取item
        val dataItem = adapter.getMData()[actualPosition] as MutiTypeItem

        // 判断是否是视频类型
        if (dataItem.getItemType() != TYPE_DYNAMIC_VIDEO) {
            Log.w(TAG, "resumeVideoAtPosition: 不是视频类型, itemType=${dataItem.getItemType()}")
            // The row at the old position now holds something other than a video, so the recorded
            // position is forgotten.
            currentPlayingPosition = -1
            return
        }

        // 通过RecyclerView的ViewHolder获取视频播放器
        val viewHolder = rv.findViewHolderForAdapterPosition(position)
        // A null holder means the row is off screen, so the list scrolls back to it before
        // resuming.
        if (viewHolder == null) {
            Log.w(TAG, "resumeVideoAtPosition: ViewHolder为null, position=$position，尝试滚动到该位置并等待滚动完成")
            // 尝试滚动到目标位置
            try {
                // The holder is off screen, so the list scrolls to it. The one-off listener below
                // resumes once scrolling settles and the holder exists. It removes itself, and
                // cancels the timeout below, only after finding the holder.
                rv.smoothScrollToPosition(position)
                // 创建一个临时的滚动监听器，等待滚动完成后重新尝试查找ViewHolder
                val scrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // 滚动已停止，重新尝试查找ViewHolder
                            val newViewHolder = recyclerView.findViewHolderForAdapterPosition(position)
                            if (newViewHolder != null) {
                                Log.d(TAG, "resumeVideoAtPosition: 滚动后找到ViewHolder, position=$position")
                                handleResumeVideo(newViewHolder, position)
                                // 移除监听器
                                recyclerView.removeOnScrollListener(this)
                                resumeScrollTimeoutHandler.removeCallbacksAndMessages(null)
                            }
                        }
                    }
                }
                // The one-off listener and the timeout below share the same position value.
                // Whichever of them finds the holder first resumes playback, and the listener also
                // cancels the timeout.
                rv.addOnScrollListener(scrollListener)
                // 设置超时，2秒后移除监听器，未找到ViewHolder时使用正常播放逻辑
                resumeScrollTimeoutHandler.postDelayed({
                    // After 2000 ms the listener is removed whatever happened. If the holder
                    // exists by then, playback resumes through handleResumeVideo; otherwise
                    // playVideoAtPosition runs, and it returns without playing when there is still
                    // no holder.
                    rv.removeOnScrollListener(scrollListener)
                    // 如果滚动超时仍未找到ViewHolder，使用正常播放逻辑
                    val finalViewHolder = rv.findViewHolderForAdapterPosition(position)
                    if (finalViewHolder == null) {
                        Log.w(TAG, "resumeVideoAtPosition: 滚动超时，ViewHolder仍为null, position=$position，使用正常播放逻辑")
                        playVideoAtPosition(position)
                    } else {
                        Log.d(TAG, "resumeVideoAtPosition: 滚动超时但找到ViewHolder, position=$position")
                        handleResumeVideo(finalViewHolder, position)
                    }
                }, 2000) // 2秒超时
            } catch (e: Exception) {
                // A failed scroll falls back to a normal play attempt, which needs the holder to
                // exist.
                Log.e(TAG, "resumeVideoAtPosition: 滚动到位置失败", e)
                // 滚动失败，使用正常播放逻辑
                playVideoAtPosition(position)
            }
            return
        }

        // 处理视频播放恢复
        handleResumeVideo(viewHolder, position)
    }

    /**
     * 处理视频播放恢复的逻辑
     */
    internal fun handleResumeVideo(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // An initialized player is resumed in place, with the cover and play icon hidden directly
        // and without the surface and state callbacks that playVideoAtPosition installs. Any other
        // holder falls back to playVideoAtPosition. currentPlayingPosition is not changed here; it
        // already holds this position.
        if (viewHolder is DynamicFollowHolder) {
            val videoPlayer = viewHolder.videoPlayer
            if (videoPlayer != null && viewHolder.isVideoInitialized) {
                // 播放器已初始化，直接恢复播放
                videoPlayer.visibility = View.VISIBLE
                // 隐藏封面和播放按钮
                viewHolder.itemView.findViewById<ImageView>(R.id.iv_video_cover)?.visibility = View.GONE
                viewHolder.itemView.findViewById<ImageView>(R.id.iv_play_icon)?.visibility = View.GONE
                // 恢复播放
                videoPlayer.play()
                // The reference is refreshed so that a later stopCurrentVideo reaches this player
                // even after its row is recycled.
                currentVideoPlayerRef = WeakReference(videoPlayer)
                Log.d(TAG, "恢复播放视频: position=$position, dynamicId=${viewHolder.currentVideoItem?.id}")
            } else {
                // 播放器未初始化，使用正常播放逻辑
                Log.w(TAG, "resumeVideoAtPosition: 播放器未初始化，使用正常播放逻辑")
                playVideoAtPosition(position)
            }
        } else {
            // ViewHolder类型不正确，使用正常播放逻辑
            Log.w(TAG, "resumeVideoAtPosition: ViewHolder类型不正确，使用正常播放逻辑")
            playVideoAtPosition(position)
        }
    }

    private fun initHeaderView() {
        val rv = rv_square ?: return
        // Inflated with the list as the parent, so the layout params match it, but not attached;
        // the adapter attaches it below.
        headerView = LayoutInflater.from(requireContext()).inflate(R.layout.ralnotor_item_follow_header, rv, false)
        headerView?.run {
            val spacerTop: View? = findViewById(R.id.spacer_header_top)
            // Sets the top spacer to 24 dp and leaves its width as declared in the layout.
            spacerTop?.layoutParams?.height = DisplayUtil.dp2px(24f, requireContext().resources)
        }
        headerView?.run {
            val btnIcon: ImageButton? = findViewById(R.id.btn_icon)
            btnIcon?.setOnClickListener {
                // The header's icon button opens RecommendFollowActivity.
                RecommendFollowActivity.start(requireContext())
            }
        }
        // The header is added at index 0 only when the adapter has none, so a repeated call does
        // not stack a second header.
        adapter?.run {
            if (!hasHeadView()) {
                this@BaseSquareFragment.headerView?.let { addHeaderView(it, 0) }
            }
        }
    }

    /**
     * Found in onViewCreated; it shows the full-page loading state, and its retry listener is set
     * in initRefreshLoadMore.
     */
    var statusLayout: LoadingStatusLayout? = null


    /**
     * Shows the full-page loading state only when both flags are false, that is for the initial
     * load and for a retry. A refresh or a load-more leaves the current content on screen.
     */
    fun preRequestFollowDynamic(refresh: Boolean, loadMore: Boolean) {
        if (!refresh && !loadMore) {
            statusLayout?.showLoading()
        }
    }

    fun requestGroupDynamic(isRefresh: Boolean, loadMore: Boolean) {
        // An empty cursor asks for the first page. A load-more sends the id of the last item that
        // successRequestFollowDynamic recorded.
        dynamicVM.getGroupDynamicData(isRefresh, PAGE_SIZE, if (loadMore) lastDynamicId else "")
    }

    fun requestMyGroup(isRefresh: Boolean, loadMore: Boolean) {
        dynamicVM.getMyGroupDynamicData(isRefresh, PAGE_SIZE, if (loadMore) lastDynamicId else "")
    }


    fun requestFollowDynamic(isRefresh: Boolean, loadMore: Boolean) {
        dynamicVM.getFollowDynanmicData(isRefresh, PAGE_SIZE, if (loadMore) lastDynamicId else "")
    }

    fun requestRecommandFollowers(isRefresh: Boolean) {
        dynamicVM.getRecommandFollowerData(isRefresh)
    }

    /**
     * Moves the paging cursor forward only when the page is non-empty and its last entry is a
     * DynamicCommonItem; an empty page leaves the cursor where it was. The refresh and loadMore
     * flags are not read.
     */
    fun successRequestFollowDynamic(data: List<MutiTypeItem>?, refresh: Boolean, loadMore: Boolean) {
        // 记录最后一条动态的ID，用于加载更多
        if (!data.isNullOrEmpty() && data.last() is DynamicCommonItem) {
            lastDynamicId = (data.last() as DynamicCommonItem).id
        }
    }

    /**
     * 初始化下拉刷新与加载更多
     */
    private fun initRefreshLoadMore() {
        // Needs the pull layout, the status layout and the list; if any of them is missing, all
        // setup is skipped, the retry listener included.
        refresh?:return
        statusLayout?:return
        val rv = rv_square ?: return
        val refreshLayout = requireNotNull(refresh)
        val loadingStatusLayout = requireNotNull(statusLayout)
        refreshLayout.targetView = rv

        val headerView = SquarePullToRefreshHeader(requireContext())
        refreshLayout.headerView = headerView
        //启用下拉刷新
        refreshLayout.isRefreshEnable = true

        //刷新UI显示样式
        refreshLayout.headerShowGravity = 6

        //加载更多UI
        val loadMoreFooterView = LoadMoreFooter(requireContext())
        refreshLayout.footerView = loadMoreFooterView
        //启用加载更多
        refreshLayout.isLoadMoreEnable = true
        //自动加载更多，列表最后滚动到底部即开始加载更多
        refreshLayout.isAutoLoadingEnable = true
        //加载更多UI显示样式
        refreshLayout.footerShowGravity = 6

        // A retry repeats the initial load: the full-page loading state first, then the first
        // page.
        loadingStatusLayout.setOnRetryListener {
            preRequestFollowDynamic(false, false)
            loadData(false, false)
        }

        //刷新和加载更多回调
        refreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener{
            // Load-more path: no full-page loading state, and the cursor comes from lastDynamicId.
            override fun onLoading() {
                preRequestFollowDynamic(false, true)
                loadData(false, true)
                BIReportHammer.create().buildEvent(context,
                    "moments_follow_momenttype_loadnextpage"
                ).commit()
            }
            // Refresh path: isRefresh is true and the cursor is empty, so the first page is
            // requested again.
            override fun onRefresh() {
                preRequestFollowDynamic(true, false)
                loadData(true, false)
                BIReportHammer.create().buildEvent(
                    context,
                    "moments_follow_refresh"
                ).commit()
            }

        })
    }

    private fun failRequestFollowDynamic() {
    }

    private fun initEvent() {
        //发布-发布结果
        ClassXDataBus.with<EventPublish>("event_publish_result").observerSticky(viewLifecycleOwner, true, Observer {
            if (it.status == 0) {
                // On status 0, the pull layout is asked to refresh after one second; any other
                // status is ignored.
                MainHandler.postDelay(1000) {
                    refresh?.autoRefresh()
                }
            }
        })
        //动态 - 动态删除
        ClassXDataBus.with<String>("event_dynamic_del").observerSticky(viewLifecycleOwner, true, Observer {
            Log.d(TAG, "收到动态删除事件: $it，准备刷新关注列表")
            // Any delete event reloads the first page as a refresh; the deleted id is only logged.
            preRequestFollowDynamic(true, false)
            loadData(true, false)
        })
        // 动态 - 关注作者操作，通知关注Fragment刷新列表
        ClassXDataBus.with<FollowUpdate>("event_follow_update").observe(viewLifecycleOwner, Observer {
            // A follow update reloads the first page regardless of its contents.
            preRequestFollowDynamic(true, false)
            loadData(true, false)
        })
    }

    private fun initFlow() {
        //监听关注状态变化LiveData
        dynamicDetalVM.followLiveData.observe(viewLifecycleOwner) {
            // Any follow result reloads the first page, whatever value it carries.
            Log.d(TAG, "收到关注状态变化，刷新关注列表")
            // 刷新关注列表
            preRequestFollowDynamic(true, false)
            loadData(true, false)
        }

        //监听取消关注状态变化LiveData
        dynamicDetalVM.cancelFollowLiveData.observe(viewLifecycleOwner) {
            // Null values are ignored; any other cancel-follow value reloads the first page.
            if (it == null) {
                return@observe
            }
            Log.d(TAG, "收到取消关注状态变化，刷新关注列表: followStatus=$it")
            // 刷新关注列表（已取消关注，需要从关注列表中删除该用户的内容）
            preRequestFollowDynamic(true, false)
            loadData(true, false)
        }

        //监听动态删除LiveData
        dynamicDetalVM.dynamicDeleteLiveData.observe(viewLifecycleOwner) {
            // Only true triggers a reload; false and null are ignored.
            if (it == true) {
                Log.d(TAG, "收到动态删除LiveData事件，准备刷新关注列表")
                preRequestFollowDynamic(true, false)
                loadData(true, false)
            }
        }
        // 新版点赞状态同步
        dynamicDetalVM.praiseLiveData.observe(viewLifecycleOwner) {
            // Applies the new praise flag to the first item with that id and adjusts its count
            // locally by one, clamped at zero when unpraising. It then posts the item as a sticky
            // praise-update event, and the praise-update observer further down writes it into the
            // visible row. Example: count 5 and praised gives 6; count 0 and unpraised stays 0.
            val data = adapter?:return@observe
            if (it != null) {
                data.getMData()?.forEach { item ->
                    val itemBean = item as DynamicCommonItem
                    if (it.dynamicId == itemBean.id) {
                        itemBean.isPraise = it.isPraise
                        if (itemBean.isPraise) {
                            itemBean.praiseCount = itemBean.praiseCount + 1
                        } else {
                            //如果大于0，立即-1，否则置0
                            if (itemBean.praiseCount > 0) {
                                itemBean.praiseCount = itemBean.praiseCount - 1
                            } else {
                                itemBean.praiseCount = 0
                            }
                        }
                        // 发送事件更新 UI，使用独立的事件避免触发详情接口
                        ClassXDataBus.with<PraiseNewEvent>("event_dynamic_new_praise_update")
                            .postStickyData(PraiseNewEvent(itemBean))
                        return@observe
                    }
                }
            }
        }

        // 新版收藏状态同步
        dynamicDetalVM.collectLiveData.observe(viewLifecycleOwner) {
            // Same flow as praise, applied to the collect flag and count. Example: count 3 and
            // collected gives 4; count 0 and uncollected is left at 0 by the positive-count check.
            val data = adapter?:return@observe
            // 新版：从collectLiveData获取状态
            if (it != null) {
                data.getMData()?.forEach { item ->
                    val itemBean = item as DynamicCommonItem
                    if (it.dynamicId == itemBean.id) {
                       itemBean.isCollect = it.isCollect
                        if(itemBean.isCollect){
                            itemBean.collectCount += 1
                        }else{
                            if(itemBean.collectCount>0){
                                itemBean.collectCount -= 1
                            }
                        }
                        // 发送事件更新 UI，使用独立的事件避免触发详情接口
                        ClassXDataBus.with<CollectNewEvent>("event_dynamic_new_collect_update")
                            .postStickyData(CollectNewEvent(itemBean))
                        return@observe
                    }
                }
            }
        }

    // 评论添加事件
        ClassXDataBus.with<String>("event_comment_add").observe(viewLifecycleOwner, Observer { dynamicId ->
            val data = adapter?:return@Observer
            // Increments the comment count of the first item with that id and rebinds its row. The
            // +1 turns the data index into an adapter position when a header is present. Example:
            // with a header, the item at index 4 gives notifyItemChanged(5).
            data.getMData()?.run {
                forEachIndexed { index, item ->
                    if (item is DynamicCommonItem && item.id == dynamicId) {
                        item.commentCount += 1
                        if(data.hasHeadView()){
                            data?.notifyItemChanged(index+1)
                        }else{
                            data?.notifyItemChanged(index)
                        }
                       return@Observer
                    }
                }
            }
        })
        // 删除评论事件
        ClassXDataBus.with<String>("event_comment_delete").observe(viewLifecycleOwner, Observer {
            val data = adapter?:return@Observer
            // Decrements the count of the first matching item without going below zero, then
            // rebinds the row using the same header offset as the add handler.
            data.getMData()?.run {
                forEachIndexed { index, item ->
                    if (item is DynamicCommonItem && item.id == it) {
                        if (item.commentCount > 0) {
                            item.commentCount -= 1
                        }
                        if(data.hasHeadView()){
                            data?.notifyItemChanged(index+1)
                        }else{
                            data?.notifyItemChanged(index)
                        }
                        return@Observer
                    }
                }
            }
        })
    // 新版点赞更新事件
        ClassXDataBus.with<PraiseNewEvent>("event_dynamic_new_praise_update")
            .observe(viewLifecycleOwner, Observer { event ->
                val data = adapter?:return@Observer
                // Copies the flag and the count onto the matching item, then writes directly into
                // the bound row's views instead of notifying the adapter. When the row is not laid
                // out, no holder is found and only the data changes.
                data.getMData()?.run {
                    forEachIndexed { index, item ->
                        if ((item is DynamicCommonItem) && item.id == event.itemBean.id) {
                            item.isPraise = event.itemBean.isPraise
                            item.praiseCount = event.itemBean.praiseCount
                            // 刷新View
                            val tvLike = getViewByPosition(index + if (data.hasHeadView()) 1 else 0, R.id.tv_like) as TextView?
                            val ivLike = getViewByPosition(index + if (data.hasHeadView()) 1 else 0, R.id.iv_like_icon) as ImageView?
                            tvLike?.run {
                                CountParseUtil.setCount(this,item.praiseCount,context.getString(com.quavivik.ralnotor.square.R.string.cc_square_dianzan))
                            }
                            // A missing icon view ends the handler after the count text has been
                            // updated.
                            if (ivLike == null) return@Observer
                            if (item.isPraise) {
                                ivLike.setImageResource(R.drawable.icon_like_icon_collect_pressed)
                            } else {
                                ivLike.setImageResource(R.drawable.dianzan)
                            }
                            return@Observer
                        }
                    }
                }

            })
    // 新版收藏更新事件
        ClassXDataBus.with<CollectNewEvent>("event_dynamic_new_collect_update")
            .observe(viewLifecycleOwner, Observer { event ->
                val data = adapter?:return@Observer
                // Same pattern as the praise update, applied to the collect flag, count, text and
                // icon.
                data.getMData()?.run {
                    forEachIndexed { index, item ->
                        if ((item is DynamicCommonItem) && item.id == event.itemBean.id) {
                            item.isCollect = event.itemBean.isCollect
                            item.collectCount = event.itemBean.collectCount
                            // 刷新View
                            val tvCollect = getViewByPosition(index + if (data.hasHeadView()) 1 else 0, R.id.tv_collect) as TextView?
                            val ivCollect = getViewByPosition(index + if (data.hasHeadView()) 1 else 0, R.id.iv_collect_icon) as ImageView?
                            tvCollect?.run {
                                CountParseUtil.setCount(this, item.collectCount, context.getString(com.quavivik.ralnotor.square.R.string.cc_square_shoucang))
                            }
                            if (ivCollect == null) return@Observer
                            if (item.isCollect) {
                                ivCollect.setImageResource(R.drawable.icon_collect_pressed)
                            } else {
                                ivCollect.setImageResource(R.drawable.shoucang)
                            }
                            return@Observer
                        }
                    }
                }
            })

        // 监听 DynamicViewModel 的 uiState
        repeatOnResume {
            // StateCollector applies each state the view model emits to this page.
            dynamicVM.uiState.collect(StateCollector(this@BaseSquareFragment))
        }

        // 监听内部推荐关注串联事件
        ClassXDataBus.with<String>("EVENT_INNER_RECOMMEND_FOLLOW_CLICK").observe(viewLifecycleOwner, Observer {
            // Null or empty ids are ignored; any other id is followed through the same view-model
            // call and report event that the recommend follow button uses.
            if (it.isNullOrEmpty()) {
                return@Observer
            }
            // 执行关注操作
            dynamicDetalVM.follow(it)
            BIReportHammer.create().buildEvent(
                context,
                "moments_follow_recommend_click"
            ).commit()
        })
    }

    /**
     * Looks the holder up by layout position, so callers pass the data index plus the header
     * offset. Returns null when no holder is laid out there; otherwise the result comes from the
     * holder's getViewOrNull.
     */
    private fun getViewByPosition(position: Int, viewId: Int): View? {
        val rv = rv_square ?: return null
        val holder = rv.findViewHolderForLayoutPosition(position) as BaseViewHolder? ?: return null
        return holder.getViewOrNull(viewId)
    }
}
