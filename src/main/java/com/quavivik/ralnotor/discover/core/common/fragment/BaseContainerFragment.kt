/*
 * Hosts a Tangram-rendered, pull-to-refresh feed and leaves the actual data loading to subclasses.
 * onCreateView wires the layout, refresh callbacks, engine and account listener. A delayed
 * visibility check then calls loadDataAfterViewCreate while mLoadStatus is still INIT. Subclasses
 * push results back through setContent, appendContent, showLoadError and the finish helpers. A
 * running scroll distance, built from scroll callbacks, decides how scrollToTop returns to the
 * first item, and onDestroyView releases what onCreateView registered.
 */
package com.quavivik.ralnotor.discover.core.common.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.LoadStatus
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverBusinessService
import com.quavivik.ralnotor.discover.core.trend.service.PerformanceMonitorSupport
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.imageloader.CCImageLoader
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.TangramEngine
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.support.BannerSupport
import com.tmall.wireless.tangram.support.SimpleClickSupport

import org.json.JSONArray

/**
 * Subclasses supply the card and cell registrations and the click handler, and fill the empty
 * loadData and loadDataAfterViewCreate hooks.
 */
abstract class BaseContainerFragment : BaseFragment() {

    lateinit var mPullRefreshLayout: PullRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var loadingStatusLayout: LoadingStatusLayout
    lateinit var engine: TangramEngine
    /**
     * Login state seen at view creation, compared in onAccountChanged so that a reload only
     * happens when it really flips.
     */
    var lastLogin: Boolean = false

    /**
     * Carries the delayed first-load checks; onDestroyView clears it so none run against a
     * destroyed view.
     */
    private val mHandler = Handler()

    internal var pastVisiblesItems: Int = 0
    internal var visibleItemCount: Int = 0
    internal var totalItemCount: Int = 0

    /**
     * Set by the refresh listener; appendContent reads it to tell a load-more page from a first
     * page.
     */
    var mRefreshStatus: RefreshStatus = RefreshStatus.INIT
    /**
     * The delayed triggers load only while this is INIT, and this class only ever writes INIT. A
     * subclass must move it off INIT once loading starts, or both the visibility path and the
     * view-created path may each load.
     */
    var mLoadStatus: LoadStatus = LoadStatus.INIT
    var rootView: View? = null
    private var mIsDirectToTop: Boolean = false

    companion object {
        /**
         * Compared against the summed vertical scroll in pixels.
         */
        private const val DIRECT_TO_TOP_DISTANCE = 10000
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val service: IDiscoverBusinessService? =
            ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
        // A missing service counts as logged out.
        lastLogin = service?.isLoginIn() ?: false
        rootView = inflater.inflate(getRootViewLayoutResId(), container, false)
        // The !! calls throw unless the layout from getRootViewLayoutResId contains all three ids,
        // so an override must keep them.
        mPullRefreshLayout = rootView?.findViewById(R.id.pull_to_refresh_layout)!!
        recyclerView = rootView?.findViewById(R.id.recyclerview)!!
        loadingStatusLayout = rootView?.findViewById(R.id.loading_status_layout)!!
        loadingStatusLayout.showLoading()
        // Retry clears the status first so the reload is treated as a fresh first load.
        loadingStatusLayout.setOnRetryListener {
            mLoadStatus = LoadStatus.INIT
            loadDataAfterViewCreate()
        }
        mLoadStatus = LoadStatus.INIT
        setupRefreshLayout()
        setupTangramEngine()
        // Registered once per view; onDestroyView unregisters the same listener object.
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangeListener)
        // The fragment instance can outlive its view, so the offset restarts with each new view.
        distance = 0
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Downward scrolls add and upward scrolls subtract. For example, 300 down then
                    // 100 up leaves 200, roughly the offset from the top.
                    distance += dy
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    //滚动时暂停加载图片，停止时恢复加载
                    try {
                        // Image requests pause while the list is dragged or flinging and resume
                        // once it is idle. Each call is guarded by the paused state, so repeated
                        // state changes don't pause or resume twice.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            if (CCImageLoader.mIImageRequestManager?.getRequestManager(activity)?.isPaused == false) {
                                CCImageLoader.mIImageRequestManager?.getRequestManager(activity)?.pauseRequests()
                            }
                        } else {
                            if (CCImageLoader.mIImageRequestManager?.getRequestManager(activity)?.isPaused == true) {
                                CCImageLoader.mIImageRequestManager?.getRequestManager(activity)?.resumeRequests()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
        return rootView
    }

    private var distance: Int = 0

    open fun getRootViewLayoutResId(): Int {
        return R.layout.discover_fragment_ancient_base_container
    }

    open fun setupRefreshLayout() {
        // context!! needs the fragment to be attached, which holds during onCreateView.
        mPullRefreshLayout.setHeaderView(PullToRefreshHeader(context!!))
        mPullRefreshLayout.setRefreshEnable(true)
        mPullRefreshLayout.setHeaderShowGravity(6)
        mPullRefreshLayout.setFooterView(LoadMoreFooter(context!!))
        mPullRefreshLayout.setLoadMoreEnable(true)
        mPullRefreshLayout.setAutoLoadingEnable(true)
        mPullRefreshLayout.setFooterShowGravity(6)
        mPullRefreshLayout.setOnRefreshListener(
            object : PullRefreshLayout.OnRefreshListener {
                override fun onLoading() {
                    // Fired by the footer's auto-loading when the list reaches the end.
                    mRefreshStatus = RefreshStatus.LOAD_MORE
                    loadData(mRefreshStatus)
                }

                override fun onRefresh() {
                    // A pull refresh reloads from the top, so the tracked offset restarts at zero.
                    distance = 0
                    mRefreshStatus = RefreshStatus.PULL_REFRESH
                    loadData(mRefreshStatus)
                }
            }
        )
    }

    open fun loadData(refreshStatus: RefreshStatus) {
    }

    open fun setupTangramEngine() {
        val builder = TangramBuilder.newInnerBuilder(context!!)
        registerSupportCardAndCell(builder)
        engine = builder.build()
        engine.setPerformanceMonitor(PerformanceMonitorSupport())
        engine.addSimpleClickSupport(getTangramClickSupport())
        // Paging is driven by the pull layout's onLoading callback rather than by the engine
        // itself.
        engine.enableAutoLoadMore(false)
        engine.register(BannerSupport::class.java, BannerSupport())

        engine.bindView(recyclerView)
        engine.layoutManager.setFixOffset(0, 40, 0, 0)
    }

    /**
     * A first page (no groups yet and not LOAD_MORE) replaces the data and picks the empty or
     * content view. Later pages either parse the items into cells on the last card (needParser) or
     * append them as new cards. If LOAD_MORE arrives with no groups, the needParser branch is
     * skipped and appendData is used.
     */
    fun appendContent(jsonArray: JSONArray, needParser: Boolean) {
        if (engine.groupBasicAdapter.groups.size <= 0 && mRefreshStatus != RefreshStatus.LOAD_MORE) {
            engine.setData(jsonArray)
            if (jsonArray.length() == 0) {
                loadingStatusLayout.showEmpty()
            } else {
                loadingStatusLayout.showContent()
            }
        } else {
            if (needParser && engine.groupBasicAdapter.groups.isNotEmpty()) {
                val groupAdapter = engine.groupBasicAdapter
                // The last group must be a Card, or this cast throws.
                val card = groupAdapter.groups[groupAdapter.groups.size - 1] as Card
                card.addCells(engine.parseComponent(jsonArray))
                card.notifyDataChange()
            } else {
                engine.appendData(jsonArray)
            }
        }
    }

    /**
     * Null or empty input only shows the empty view. Otherwise the no-more-data flag is reset so
     * the footer can page again, then every card is replaced.
     */
    open fun setContent(jsonArray: JSONArray?) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            loadingStatusLayout.showEmpty()
        } else {
            resetNoMoreData()
            engine.setData(jsonArray)
            loadingStatusLayout.showContent()
        }
    }

    /**
     * The error page appears only when nothing is on screen; when content is shown, a failed load
     * leaves the layout as it is.
     */
    fun showLoadError() {
        if (engine.groupBasicAdapter.groups.isEmpty()) {
            loadingStatusLayout.showError()
        }
    }

    abstract fun registerSupportCardAndCell(builder: TangramBuilder.InnerBuilder)

    abstract fun getTangramClickSupport(): SimpleClickSupport

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Handles a pager making an already-resumed fragment visible; the 100 ms delay posts
        // through mHandler so onDestroyView can cancel it.
        if (isVisibleToUser && isResumed) {
            mHandler.postDelayed(
                {
                    if (mLoadStatus == LoadStatus.INIT) {
                        loadDataAfterViewCreate()
                    }
                },
                100
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHandler.postDelayed(
            {
                // Covers the case where the fragment is already visible when its view is created,
                // so no later visibility callback arrives.
                if (userVisibleHint) {
                    if (mLoadStatus == LoadStatus.INIT) {
                        loadDataAfterViewCreate()
                    }
                }
            },
            100
        )
    }

    open fun loadDataAfterViewCreate() {
    }

    /**
     * Registered at the lowest priority; it forwards to the open method so subclasses can override
     * the reaction.
     */
    var accountChangeListener: OnAccountChangedListener = object : OnAccountChangedListener(
        ListenerPriority.LOWEST
    ) {
        override fun onAccountChanged() {
            super.onAccountChanged()
            this@BaseContainerFragment.onAccountChanged()
        }
    }

    open fun onAccountChanged() {
        //登入登出已经改变
        if (lastLogin != (ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)?.isLoginIn()
                ?: false)) {
            //更新最后的登入登出状态
            lastLogin =
                ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)?.isLoginIn()
                    ?: false
            //刷新页面
            loadingStatusLayout.showLoading()
            mLoadStatus = LoadStatus.INIT
            // Resetting to INIT makes the reload run as a fresh first load, with the loading view
            // shown.
            loadDataAfterViewCreate()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending delayed loads are dropped before the engine is unbound and destroyed, so none
        // can call into it afterwards.
        mHandler.removeCallbacksAndMessages(null)
        recyclerView.clearOnScrollListeners()
        engine.unbindView()
        engine.destroy()
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangeListener)
    }

    fun resetNoMoreData() {
        mPullRefreshLayout.resetNoMoreData()
    }

    fun finishRefresh(success: Boolean = true) {
        mPullRefreshLayout.refreshComplete(success)
    }

    /**
     * Both finish helpers report success unless told otherwise.
     */
    fun finishLoadmore(success: Boolean = true) {
        mPullRefreshLayout.loadMoreComplete(success)
    }

    /**
     * Marks the end of paging, then moves the footer to its all-finished state and relayouts it so
     * the change shows at once.
     */
    fun finishLoadmoreWithNoMoreData() {
        mPullRefreshLayout.loadMoreCompleteByNoMoreData()
        (mPullRefreshLayout.footerView as? LoadMoreFooter)?.onPullFinish(
            mPullRefreshLayout,
            PullRefreshLayout.LoadActionResult.LOADMORE_ALL_FINISH
        )
        (mPullRefreshLayout.footerView as? LoadMoreFooter)?.requestLayout()
    }

    // 距离较近时平滑滚动到顶部，较远时直接跳到顶部
    fun scrollToTop() {
        // An offset of zero or less means the list is already at or above its start.
        if (distance <= 0) {
            return
        }
        // A 5000 px offset scrolls smoothly, and the offset then shrinks through onScrolled. A
        // 12000 px offset jumps straight to position 0, so the offset is zeroed here directly.
        if (distance < DIRECT_TO_TOP_DISTANCE) {
            mIsDirectToTop = false
            recyclerView.smoothScrollToPosition(0)
        } else {
            distance = 0
            mIsDirectToTop = true
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Reports whether the last scrollToTop jumped instead of animating.
     */
    fun isDirectToTop(): Boolean {
        return mIsDirectToTop
    }

    override fun getPath(): String {
        return "https://www.learning-app.example/fake_url/jump_from_app?source=1.3.2"
    }
}
