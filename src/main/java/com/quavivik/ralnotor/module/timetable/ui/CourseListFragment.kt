/*
 * Shows the user's courses as a vertical list with pull-to-refresh, load-more and a course
 * recommendation footer. Anonymous users see a login prompt in place of the calendar switch.
 * onCreateView builds the views, links a CourseListPresenter to a CourseListContractView through
 * initContract, then starts the first load. Every later load, whether from the retry button, the
 * refresh gestures, refreshData or account notifications, goes through the presenter's loadData
 * with the same TimetableApi and a RefreshStatus. The contract view then pushes the results into
 * the adapter, the refresh layout and the loading layout.
 */
package com.quavivik.ralnotor.module.timetable.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.account.notify.OnUserChangedListener
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.course.recommend.remote.CourseRecommendDataManager
import com.quavivik.ralnotor.course.recommend.ui.CourseRecommendView
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.module.timetable.adapter.CourseAdapter
import com.quavivik.ralnotor.module.timetable.contract.CourseListContract
import com.quavivik.ralnotor.module.timetable.contract.presenter.CourseListPresenter
import com.quavivik.ralnotor.module.timetable.contract.view.CourseListContractView
import com.quavivik.ralnotor.module.timetable.listener.OnTimeTableListener
import com.quavivik.ralnotor.module.timetable.view.TimeTableLinearLayoutManager
import com.quavivik.ralnotor.module.timetable.view.TimeTableRefreshHeader
import com.quavivik.ralnotor.module.timetable.vo.CourseInfoVO
import com.quavivik.ralnotor.remote.TimetableApi
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.ralnotor.widget.LoadingStatusLayout

class CourseListFragment : AbstractFragment() {

    /**
     * Taken from the host activity in onAttach, so the host must implement OnTimeTableListener.
     */
    private lateinit var mListener: OnTimeTableListener
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var refreshLayout: PullRefreshLayout
    /**
     * Toolbar height in dp, used only when the status bar cannot be adjusted.
     */
    private val TOOL_BAR_HEIGHT = 40f

    private lateinit var mLoadingLayout: LoadingStatusLayout

    private lateinit var toolbar: Toolbar

    private lateinit var mAdapter: CourseAdapter

    private lateinit var mAnonymousView: View

    private lateinit var mAnonymousTitleView: TextView

    private lateinit var mTvLogin: TextView

    private lateinit var mIvSwitchToCalendar: View

    private lateinit var mTimeTableApi: TimetableApi

    /**
     * Holds the recommendation footer currently in the adapter, or null when there is none, so it
     * can be removed before it is replaced.
     */
    private var mRecommendView: CourseRecommendView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the activity does not implement
        // OnTimeTableListener.
        mListener = activity as OnTimeTableListener
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // One service instance is created for each view creation and passed to every presenter
        // call below.
        mTimeTableApi = CCRetrofit.createServiceWithTokenInterceptor(TimetableApi::class.java)
        val view: View = inflater.inflate(R.layout.fragment_course_list, container, false)
        mRecyclerView = view.findViewById(R.id.recyclerview)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        // A 300dp-high wrapper around the loading status layout. It becomes the adapter's header,
        // so loading and retry states show inside the list area.
        val linearLayout = LinearLayout(requireContext())
        // Inflated with no parent, which is why InflateParams is suppressed. Its layout params are
        // therefore set by hand two lines below.
        mLoadingLayout = inflater.inflate(R.layout.course_loading_status_layout, null) as LoadingStatusLayout
        val linearLayoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(requireContext(), 300f))
        val linearLayoutParams1 =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        linearLayout.layoutParams = linearLayoutParams
        mLoadingLayout.layoutParams = linearLayoutParams1
        linearLayout.addView(mLoadingLayout)
        toolbar = view.findViewById(R.id.toolbar)
        // When the status bar height is available, it is added to both the toolbar height and its
        // top padding. For example, a 72px status bar turns a 120px toolbar into 192px and pushes
        // its content down 72px.
        if (StatusBarUtils.isSupportSetiing()) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
            val layoutParams = toolbar.layoutParams
            layoutParams.height += statusBarHeight
            toolbar.setPadding(
                toolbar.paddingLeft, toolbar.paddingTop + statusBarHeight,
                toolbar.paddingRight,
                toolbar.paddingBottom
            )
        } else {
            val layoutParams = toolbar.layoutParams
            layoutParams.height = DensityUtil.dip2px(context, TOOL_BAR_HEIGHT)
        }

        val layoutManager = TimeTableLinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = layoutManager
        // The adapter starts empty and is filled through the contract view.
        mAdapter = CourseAdapter(ArrayList(), 1)
        mAdapter.setOnRecyclerClickListener(object : CourseAdapter.OnRecyclerClickListener {
            override fun onItemClick(info: CourseInfoVO.CourseItem, mode: Int) {
                val ccContentRouter: CCContentRouter? = BridgeServiceManager.getInstance()
                    .getService(
                        CCContentRouter::class.java
                    )
                if (ccContentRouter != null) {
                    // Only open the content when both its id and video status are known
                    val contentId = info.contentId
                    val videoStatus = info.videoInfo?.videoStatus
                    if (contentId != null && videoStatus != null) {
                        ccContentRouter.gotoContentActivity(
                            context,
                            contentId.toString(),
                            videoStatus.toInt()
                        )
                    }
                }
                // The enter_course event is reported on every click, even when no router exists or
                // the content could not be opened.
                biForCurriculumEnterCourse(mode)
            }
        })
        mRecyclerView.adapter = mAdapter
        // Retry repeats the initial load. It is only invoked later, after initContract has
        // assigned the presenter.
        mLoadingLayout.setOnRetryListener {
            courseListPresenter.loadData(activity, null, RefreshStatus.INIT, mTimeTableApi)
        }
        // Shows the spinner before the first request so the header is never blank while waiting.
        mLoadingLayout.showLoading()
        mAdapter.addHeaderView(linearLayout)
        setupRefreshLayout()
        // Must come before the loadData call on the next line, because courseListPresenter is
        // lateinit and is assigned only here.
        initContract()
        courseListPresenter.loadData(activity, null, RefreshStatus.INIT, mTimeTableApi)
        mIvSwitchToCalendar = view.findViewById(R.id.iv_switch_to_calendar)
        mIvSwitchToCalendar.setOnClickListener { mListener.switchMode(1) }
        mAnonymousView = view.findViewById(R.id.ll_anonymity_container)
        mAnonymousTitleView = view.findViewById(R.id.text_anonymity_content)
        mAnonymousTitleView.text = resources.getString(R.string.tab_timetable_name)
        mTvLogin = view.findViewById(R.id.btn_anonymity_login)
        mTvLogin.setOnClickListener { CCAccountSDK.getInstance().foregroundLogin(activity, false, null) }
        // Runs after all anonymous-mode views are bound, since refreshUI touches them.
        refreshUI()
        registerListener()
        loadRecommendData()
        return view
    }

    /**
     * Shows either the anonymous login prompt or the calendar switch, never both, based on whether
     * the account is a registered user.
     */
    private fun refreshUI() {
        val isRegisterUser = CCAccountSDK.getInstance().isRegisterUser()
        if (isRegisterUser) {
            mAnonymousView.visibility = View.GONE
            mIvSwitchToCalendar.visibility = View.VISIBLE
        } else {
            mAnonymousView.visibility = View.VISIBLE
            mIvSwitchToCalendar.visibility = View.GONE
        }
    }

    /**
     * Listeners are removed in onDestroy, so they stay registered while only the view is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterListener()
    }

    /**
     * Called from outside the fragment. It does nothing unless the fragment is resumed and its
     * activity is alive. Only registered users reload the list and mark the schedule red dot as
     * read.
     */
    fun refreshData() {
        if (isResumed && !isActivityFinished()) {
            refreshUI()
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                courseListPresenter.loadData(activity, null, RefreshStatus.INIT, mTimeTableApi)
                setScheduleRedDot()
            }
        }
    }

    /**
     * Lowest priority, so other listeners run first. Only a completed connection triggers a UI
     * update and reload; connecting and broken states are ignored.
     */
    private val connectChangedListener = object : OnConnectChangedListener(ListenerPriority.LOWEST) {
        override fun connected() {
            refreshUI()
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                courseListPresenter.loadData(activity, null, RefreshStatus.INIT, mTimeTableApi)
            }
        }

        override fun connectIng() {

        }

        override fun connectBroken() {

        }
    }

    /**
     * On a user change the recommendations are also reloaded. For a non-registered user, that
     * removes the footer.
     */
    private val mOnUserChangedListener = object : OnUserChangedListener(ListenerPriority.LOWEST) {
        override fun onUserChanged() {
            refreshUI()
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                courseListPresenter.loadData(activity, null, RefreshStatus.INIT, mTimeTableApi)
            }
            loadRecommendData()
        }
    }

    private fun registerListener() {
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener)
        CCAccountNotifyManager.getInstance().registerUserChangedListener(mOnUserChangedListener)
    }


    private fun unRegisterListener() {
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener)
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mOnUserChangedListener)
    }

    /**
     * Marks the red dot as read once the activity exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setScheduleRedDot()
    }

    /**
     * The presenter call is skipped when the activity is finishing.
     */
    private fun setScheduleRedDot() {
        if (!isActivityFinished()) {
            courseListPresenter.setRedDotRead(activity, mTimeTableApi)
        }
    }

    override fun getPath(): String = "https://www.app.example/fake_url/jump_from_app?source=3.1.2"

    /**
     * Pull-down calls onRefresh, which reloads with PULL_REFRESH. The load-more footer calls
     * onLoading with LOAD_MORE. Both go through the same presenter.
     */
    private fun setupRefreshLayout() {
        refreshLayout.setTargetView(mRecyclerView)
        refreshLayout.setHeaderView(
            TimeTableRefreshHeader(requireContext())
        )
        refreshLayout.setRefreshEnable(true)
        refreshLayout.setHeaderShowGravity(6)
        refreshLayout.setFooterView(LoadMoreFooter(requireContext()))
        refreshLayout.setLoadMoreEnable(true)
        refreshLayout.setAutoLoadingEnable(true)
        refreshLayout.setFooterShowGravity(6)
        refreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {

            override fun onLoading() {
                courseListPresenter.loadData(activity, null, RefreshStatus.LOAD_MORE, mTimeTableApi)
            }

            override fun onRefresh() {
                courseListPresenter.loadData(activity, null, RefreshStatus.PULL_REFRESH, mTimeTableApi)
            }
        })
    }

    /**
     * The contract view receives the adapter, refresh layout and loading layout so that presenter
     * results reach them. setPresenter completes the two-way link between view and presenter.
     */
    private fun initContract() {
        courseListContractView = CourseListContractView(
            requireActivity(),
            mAdapter,
            refreshLayout,
            mLoadingLayout,
            null
        )
        courseListPresenter = CourseListPresenter(courseListContractView)
        courseListContractView.setPresenter(courseListPresenter)
    }

    /**
     * Mode 2 is reported as "calender" and any other value as "list". For example, a click with
     * mode 1 sends display_type "list".
     */
    private fun biForCurriculumEnterCourse(mode: Int) {
        val displayType = if (mode == 2) {
            "calender"
        } else {
            "list"
        }
        BIReportHammer.create()
            .buildEvent(activity, "enter_course")
            .addExtData("display_type", displayType)
            .commit()
    }

    /**
     * Assigned only in initContract. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var courseListPresenter: CourseListContract.Presenter

    private lateinit var courseListContractView: CourseListContract.View

    /**
     * Keeps at most one recommendation footer in the adapter. A registered user requests a fresh
     * view; on error, or for any non-registered user, the existing footer is removed.
     */
    private fun loadRecommendData() {
        if (isActivityFinished()) {
            return
        }
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            CourseRecommendDataManager().requestRecommendView(
                requireActivity(),
                3,
                object : CourseRecommendDataManager.OnCourseRecommendDataListener {
                    override fun onView(view: CourseRecommendView) {
                        // The old footer is removed first so that repeated callbacks do not stack
                        // several footers.
                        if (mRecommendView != null) {
                            mAdapter.removedFooter(mRecommendView!!)
                            mRecommendView = null
                        }
                        mRecommendView = view
                        mAdapter.addFootView(mRecommendView!!)
                    }

                    override fun onError() {
                        if (mRecommendView != null) {
                            mAdapter.removedFooter(mRecommendView!!)
                            mRecommendView = null
                        }

                    }
                })
        } else {
            if (mRecommendView != null) {
                mAdapter.removedFooter(mRecommendView!!)
                mRecommendView = null
            }
        }

    }

}
