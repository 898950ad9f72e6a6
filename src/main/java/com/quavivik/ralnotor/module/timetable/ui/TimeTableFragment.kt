/*
 * Shows a calendar header above a list of courses for the chosen day, and switches between this
 * course view and a login prompt depending on whether the account is a registered user.
 * onCreateView builds or reuses the root view, binds the widgets, sizes the cover image and wires
 * three presenters: course list, calendar and month chooser, where the last two hold references to
 * each other. Picking a day in the month-chooser header updates the date labels with a rolling
 * animation and asks the course list presenter to load that day. Pull-refresh, load-more, retry,
 * reconnect and user changes all lead to the same loadData call with different RefreshStatus
 * values. Account and foreground listeners are registered at view creation and removed in
 * onDestroy.
 */
package com.quavivik.ralnotor.module.timetable.ui

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.Calendar
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.account.notify.OnUserChangedListener
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.common.tablet.WindowSizeVo
import com.quavivik.ralnotor.common.utils.Foreground
import com.quavivik.ralnotor.course.recommend.remote.CourseRecommendDataManager
import com.quavivik.ralnotor.course.recommend.ui.CourseRecommendView
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.module.timetable.adapter.CourseAdapter
import com.quavivik.ralnotor.module.timetable.calendar.CCalendarChooseMonthView
import com.quavivik.ralnotor.module.timetable.calendar.CCalendarView
import com.quavivik.ralnotor.module.timetable.calendar.TimeQuantum
import com.quavivik.ralnotor.module.timetable.contract.CalendarChooseMonthContract
import com.quavivik.ralnotor.module.timetable.contract.CalendarContract
import com.quavivik.ralnotor.module.timetable.contract.CourseListContract
import com.quavivik.ralnotor.module.timetable.contract.presenter.CalendarPresenter
import com.quavivik.ralnotor.module.timetable.contract.presenter.ChooseMonthPresenter
import com.quavivik.ralnotor.module.timetable.contract.presenter.CourseListPresenter
import com.quavivik.ralnotor.module.timetable.contract.view.CourseListContractView
import com.quavivik.ralnotor.module.timetable.listener.OnCourseListListener
import com.quavivik.ralnotor.module.timetable.listener.OnTimeTableListener
import com.quavivik.ralnotor.module.timetable.util.CalendarUtil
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

/**
 * Handles clicks for the back-to-today and anonymous-login buttons. The hosting activity must
 * implement OnTimeTableListener, because onAttach casts it to that type.
 */
class TimeTableFragment : AbstractFragment(), View.OnClickListener {
  private lateinit var recyclerView: RecyclerView
  private lateinit var mTvLogin: TextView
  private lateinit var mTopView: RelativeLayout
  private lateinit var refreshLayout: PullRefreshLayout
  /**
   * Kept across onCreateView calls, so the inflated layout and its state survive view recreation.
   */
  private var rootView: View? = null
  /**
   * Day most recently picked in the month chooser. It is null until the first selection, and every
   * course list load reads it.
   */
  private var mSelectDay: Calendar? = null
  private lateinit var mTvSelectDay: TextView
  /**
   * Holds the previous day number while the old digit animates out. dropAnimation shows this label
   * while that animation runs and hides it at the end.
   */
  private lateinit var mTvSelectFakeDay: TextView
  private lateinit var mTvSelectWeek: TextView
  private lateinit var mTvSelectMonth: TextView
  private lateinit var mTvBackCurrentDay: TextView
  private lateinit var mIvCoverBackground: ImageView
  private lateinit var mIvSwitchCourseList: View
  private lateinit var mAnonymousView: View
  private lateinit var mAnonymousTitle: View
  private lateinit var mExpandContentView: View
  private lateinit var mLoadingLayout: LoadingStatusLayout
  private lateinit var mCCalendarContractView: CCalendarView
  private lateinit var mCalendarChooseMonthContractView: CCalendarChooseMonthView

  private lateinit var courseListContractView: CourseListContract.View
  private lateinit var courseListPresenter: CourseListContract.Presenter
  private lateinit var mCalendarPresenter: CalendarContract.Presenter
  private lateinit var mChooseMonthPresenter: CalendarChooseMonthContract.Presenter
  private lateinit var mListener: OnTimeTableListener
  /**
   * The recommendation footer currently attached to the adapter. Each path in loadRecommendData
   * removes the old one before adding or clearing, so at most one is attached.
   */
  private var mRecommendView: CourseRecommendView? = null

  private lateinit var mAdapter: CourseAdapter
  private lateinit var mTimeTableApi: TimetableApi

  /**
   * Loaded once in initView and shared. setSelectDate starts one incoming and one outgoing
   * animation per date change.
   */
  private lateinit var mRaiseFromBottomAnimation: Animation
  private lateinit var mRaiseToTopAnimation: Animation
  private lateinit var mDropDownFromTopAnimation: Animation
  private lateinit var mDropDownToBottomAnimation: Animation

  /**
   * When the app returns to the foreground, the login-dependent visibility is refreshed and the
   * calendar checks whether the date changed while the app was away.
   */
  private val foregroundListener: Foreground.Listener = object : Foreground.Listener {
    override fun onBecameForeground() {
      refreshUI()
      checkCurrentDayUpdate()
    }

    override fun onBecameBackground() {

    }

  }

  /**
   * Compares the device date with the calendar's stored current day. java.util.Calendar.MONTH is
   * zero-based, so March reads as 2 and becomes 3 to match the calendar's month field.
   */
  private fun checkCurrentDayUpdate() {
    val instance = java.util.Calendar.getInstance()
    val year = instance.get(java.util.Calendar.YEAR)
    val month = instance.get(java.util.Calendar.MONTH) + 1
    val day = instance.get(java.util.Calendar.DAY_OF_MONTH)

    val currentDay = mCCalendarContractView.currentDay

    if (year != currentDay.year
        || month != currentDay.month
        || day != currentDay.day) {
      mCCalendarContractView.updateCurrentDay()
      // Scrolls to the new date only when the selected day was flagged as the current day.
      // Otherwise the user's chosen day is left in place.
      if (mSelectDay?.isCurrentDay == true) {
        mCCalendarContractView.scrollToCurrentDate()
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The root view is kept across view recreations. On reuse, it leaves its old parent so the
    // same view can be returned and attached again without already having a parent.
    val isNewRoot = rootView == null
    if (isNewRoot) {
      rootView = inflater.inflate(R.layout.frag_timetable, container, false)
    } else {
      val targetView: ViewGroup? = rootView?.parent as ViewGroup?
      targetView?.removeView(rootView)
    }
    // A new API service with the token interceptor is created on every view creation, and every
    // loadData call in this fragment receives it.
    mTimeTableApi = CCRetrofit.createServiceWithTokenInterceptor(TimetableApi::class.java)
    // Must run before adjustTimeQuantumHeight, refreshUI and initContract, because they read the
    // lateinit views and adapter that initView assigns.
    initView(rootView!!, inflater)
    adjustTimeQuantumHeight()
    refreshUI()
    if (isNewRoot) {
      // Runs only for a freshly inflated root. adjustViewMargin adds the status bar height to the
      // current top margin, so running it again on a reused root would add it twice.
      adjustViewMargin()
    }
    // Needs mAdapter, refreshLayout and mLoadingLayout, which initView creates, and must precede
    // any loadData call.
    initContract()
    registerListener()
    loadRecommendData()
    return rootView
  }

  private fun initView(view: View, inflater: LayoutInflater) {

    mCCalendarContractView = view.findViewById(R.id.cc_calendar_view)
    mTvSelectDay = view.findViewById(R.id.tv_day)
    mTvSelectFakeDay = view.findViewById(R.id.tv_day_fake)
    mTvSelectWeek = view.findViewById(R.id.tv_week)
    mTvSelectMonth = view.findViewById(R.id.tv_year_month)
    mTvBackCurrentDay = view.findViewById(R.id.tv_back_to_current_day)
    mTvBackCurrentDay.setOnClickListener(this)
    mIvSwitchCourseList = view.findViewById(R.id.iv_switch_to_courselist)
    mExpandContentView = view.findViewById(R.id.fr_expand_content)
    mIvCoverBackground = view.findViewById(R.id.img_cover)
    mTopView = view.findViewById(R.id.top_view)

    //添加特殊的头部
    mCalendarChooseMonthContractView = CCalendarChooseMonthView(requireContext())
    // Every selection stores the day, updates the labels and reloads the list with INIT. Only a
    // real click also collapses the calendar and reports a switch_day event against today.
    mCalendarChooseMonthContractView.setOnDataSelectListener(object : CCalendarChooseMonthView.OnDataSelectListener {
      override fun dataSelect(calendar: Calendar?, isClick: Boolean) {
        mSelectDay = calendar
        setSelectDate(calendar)
        if (isClick) {
          mCCalendarContractView.calendarExpandOrShrink(false)
          biForSelectDay(mCCalendarContractView.currentDay, calendar)
        }
        courseListPresenter.loadData(activity as Activity, mSelectDay, RefreshStatus.INIT, mTimeTableApi)
      }

    })
    mCCalendarContractView.injectCalendarHeaderView(mCalendarChooseMonthContractView)

    //课表列表
    val calendarContent = mCCalendarContractView.getContentView()
    // On a reused root the calendar content already contains the pull-to-refresh list, so it is
    // not inflated a second time. When inflated with attachToRoot true into a non-null parent, the
    // parent is returned, so the lookups below search the whole content view.
    val contentView = calendarContent?.takeIf { it.findViewById<View>(R.id.pull_to_refresh_layout) != null }
        ?: inflater.inflate(R.layout.activity_timetable_courselist, calendarContent, true)
    // Inflated without a parent and handed to CourseListContractView in initContract.
    mLoadingLayout = inflater.inflate(R.layout.course_loading_status_layout, null) as LoadingStatusLayout

    val height: Int = DensityUtil.dip2px(requireContext(), 300f)
    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
    val parent = LinearLayout(requireContext())
    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    parent.layoutParams = layoutParams
    mLoadingLayout.layoutParams = lp
    parent.addView(mLoadingLayout)

    recyclerView = contentView.findViewById(R.id.recyclerview)
    refreshLayout = contentView.findViewById(R.id.pull_to_refresh_layout)
    val layoutManager = TimeTableLinearLayoutManager(activity as Context, RecyclerView.VERTICAL, false)
    val courseInfoList = ArrayList<CourseInfoVO.CourseItem>()
    // The list starts empty. The adapter is passed to CourseListContractView in initContract.
    mAdapter = CourseAdapter(courseInfoList, 2)
    mAdapter.setOnRecyclerClickListener(object : CourseAdapter.OnRecyclerClickListener {
      // Each link in the chain is null-checked: router, content id, video info and status. If any
      // is missing, no screen opens, but the enter_course event is still reported with the display
      // mode.
      override fun onItemClick(info: CourseInfoVO.CourseItem, displayMode: Int) {
        //课程直播内容统一入口
        BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)?.let { router ->
          info.contentId?.toLong()?.let { contentId ->
            info.videoInfo?.videoStatus?.toInt()?.let { videoStatus ->
              router.gotoContentActivity(context, contentId.toString(), videoStatus)
            }
          }
        }
        biForCurriculumEnterCourse(displayMode)
      }
    })
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = mAdapter
    // A retry always reloads the selected day from scratch with INIT, not as a refresh or a
    // load-more.
    mLoadingLayout.setOnRetryListener { courseListPresenter.loadData(activity as Activity, mSelectDay, RefreshStatus.INIT, mTimeTableApi) }
    setupRefreshLayout()

    //课表列表<->课程列表一起切换模式
    mIvSwitchCourseList.setOnClickListener {
      mListener.switchMode(2)
    }

    mAnonymousView = view.findViewById(R.id.ll_anonymity_container)
    mTvLogin = view.findViewById(R.id.btn_anonymity_login)
    mTvLogin.setOnClickListener(this)

    //日历滚动的动画
    mDropDownFromTopAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_drop_down_from_top)
    mDropDownToBottomAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_drop_down_to_bottom)
    // Only the two outgoing animations carry dropAnimation, so the fake label is visible exactly
    // while the old day number moves away. The incoming animations have no listener.
    mDropDownToBottomAnimation.setAnimationListener(dropAnimation)

    mRaiseToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_raise_up_to_top)
    mRaiseToTopAnimation.setAnimationListener(dropAnimation)
    mRaiseFromBottomAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_raise_up_from_bottom)
    mAnonymousTitle = view.findViewById(R.id.title)
  }

  /**
   * Ignored unless the fragment is resumed and its activity is still running. Anonymous users get
   * only the visibility update, with no course list, content marks or red dot request.
   */
  fun refreshData() {
    if (!isResumed || isActivityFinished) {
      return
    }
    refreshUI()
    if (CCAccountSDK.getInstance().isRegisterUser) {
      courseListPresenter.loadData(activity as Activity, mSelectDay, RefreshStatus.INIT, mTimeTableApi)
      if (mSelectDay != null) {
        // Requests content marks for the whole month of the selected day. Nothing is requested
        // before any day has been picked.
        mCalendarPresenter.getContentMark(mSelectDay!!.year, mSelectDay!!.month)
      }
      setScheduleRedDot()
    }
  }

  /**
   * Registered users see the switch button and the cover image, whose picture depends on the time
   * of day. Anonymous users see the login container and title instead.
   */
  private fun refreshUI() {
    if (CCAccountSDK.getInstance().isRegisterUser) {
      mAnonymousView.visibility = View.GONE
      mAnonymousTitle.visibility = View.GONE
      mIvSwitchCourseList.visibility = View.VISIBLE
      mIvCoverBackground.visibility = View.VISIBLE
      setTimeQuantumBackground()
    } else {
      mAnonymousView.visibility = View.VISIBLE
      mAnonymousTitle.visibility = View.VISIBLE
      mIvSwitchCourseList.visibility = View.GONE
      mIvCoverBackground.visibility = View.GONE
    }
  }

  /**
   * 监听Connect改变
   */
  private val connectChangedListener = object : OnConnectChangedListener(ListenerPriority.LOWEST) {
    // On reconnect, does the same as refreshData except the red dot request, and with no resume
    // check.
    override fun connected() {
      refreshUI()
      if (CCAccountSDK.getInstance().isRegisterUser) {
        courseListPresenter.loadData(activity as Activity, mSelectDay, RefreshStatus.INIT, mTimeTableApi)
        mSelectDay?.let {
          mCalendarPresenter.getContentMark(it.year, it.month)
        }
      }
    }

    override fun connectIng() {
    }

    override fun connectBroken() {
    }

  }

  /**
   * 注册用户改变
   */
  private val mOnUserChangedListener: OnUserChangedListener = object : OnUserChangedListener(ListenerPriority.LOWEST) {
    // Like connected, but also reloads the recommendation footer, which removes it when the new
    // user is anonymous.
    override fun onUserChanged() {
      super.onUserChanged()
      refreshUI()
      if (CCAccountSDK.getInstance().isRegisterUser) {
        courseListPresenter.loadData(activity as Activity, mSelectDay, RefreshStatus.INIT, mTimeTableApi)
        mSelectDay?.let {
          mCalendarPresenter.getContentMark(it.year, it.month)
        }
      }
      loadRecommendData()
    }
  }

  /**
   * Called from onCreateView. The same three listener objects are removed in unRegisterListener
   * from onDestroy.
   */
  private fun registerListener() {
    CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener)
    CCAccountNotifyManager.getInstance().registerUserChangedListener(mOnUserChangedListener)
    Foreground.get(getApplicationContext()).addListener(foregroundListener)
  }

  private fun unRegisterListener() {
    CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener)
    CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mOnUserChangedListener)
    Foreground.get(getApplicationContext()).removeListener(foregroundListener)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Throws ClassCastException if the host activity does not implement OnTimeTableListener.
    mListener = activity as OnTimeTableListener
  }

  override fun getPath(): String {
    return "https://www.courses.example/fake_url/jump_from_app?source=3.1.2"
  }

  /**
   * Releases the calendar presenter, account and foreground listeners, the shared animations and
   * the month-chooser view. It assumes onCreateView ran, since these lateinit fields are set
   * there.
   */
  override fun onDestroy() {
    super.onDestroy()
    (mCalendarPresenter as CalendarPresenter).onDestroy()
    unRegisterListener()
    cancelAnimation()
    mCalendarChooseMonthContractView.onDestroy()
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.tv_back_to_current_day -> {
        //回到本日
        mCCalendarContractView.scrollToCurrentDate()
        mTvBackCurrentDay.visibility = View.GONE
        // Loads the calendar's current day directly instead of mSelectDay, and collapses the
        // calendar as a header click does.
        courseListPresenter.loadData(activity as Activity, mCCalendarContractView.currentDay, RefreshStatus.INIT, mTimeTableApi)
        mCCalendarContractView.calendarExpandOrShrink(false)
        biForCurriculumBackToday()
      }
      R.id.btn_anonymity_login -> {
        //匿名弹登录框
        foregroundLogin()
      }
    }
  }

  /**
   * 动画开始时显示、结束时隐藏假的日期数字
   */
  private val dropAnimation = object : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
      mTvSelectFakeDay.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation) {
      mTvSelectFakeDay.visibility = View.VISIBLE
    }

  }

  /**
   * The day number shown before the change is read first and copied to the fake label, then
   * compared with the new day to pick a direction. Going from 15 to 3 gives 15 > 3, so both labels
   * rise. Going from 3 to 15, or to the same day, both labels drop. On the first call the label is
   * empty, so strDay stays 0 and the drop animations run.
   */
  private fun setSelectDate(calendar: Calendar?) {
    if (isActivityFinished) {
      return
    }

    var strDay = 0
    if (mTvSelectDay.getText().toString().isNotEmpty()) {
      strDay = mTvSelectDay.getText().toString().toInt()
      mTvSelectFakeDay.setText(mTvSelectDay.getText().toString())
    }

    // Pads single digits, so day 5 shows as 05. The fake label receives this padded text and toInt
    // parses it back.
    mTvSelectDay.setText(String.format("%02d", calendar?.day))
    mTvSelectWeek.setText(CalendarUtil.convertToWeek(calendar?.week as Int, activity as Context))
    val numMonth: String = String.format("%02d", calendar.month)
    mTvSelectMonth.setText(getString(R.string.timetable_month_year, numMonth, calendar.year.toString()))

    // The back-to-today button shows only while a day other than today is selected.
    mTvBackCurrentDay.visibility = if (calendar.isCurrentDay) View.GONE else View.VISIBLE

    if (strDay > calendar.day) {
      raiseUpFromBottomAnimation(mTvSelectDay)
      raiseUpToTopAnimation(mTvSelectFakeDay)
    } else {
      dropDownFromTopAnimation(mTvSelectDay)
      dropDownToBottomAnimation(mTvSelectFakeDay)
    }
  }

  /**
   * A pull-down reloads the selected day with PULL_REFRESH. A pull-up or auto-loading at the end
   * requests the next page with LOAD_MORE.
   */
  private fun setupRefreshLayout() {
    refreshLayout.setTargetView(recyclerView)

    refreshLayout.setHeaderView(TimeTableRefreshHeader(requireContext()))
    refreshLayout.setRefreshEnable(true)
    refreshLayout.setHeaderShowGravity(6)

    refreshLayout.setFooterView(LoadMoreFooter(requireContext()))
    refreshLayout.setLoadMoreEnable(true)
    refreshLayout.setAutoLoadingEnable(true)
    refreshLayout.setFooterShowGravity(6)

    refreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
      override fun onRefresh() {
        //下拉刷新
        courseListPresenter.loadData(activity as Activity, mSelectDay, RefreshStatus.PULL_REFRESH, mTimeTableApi)
      }

      override fun onLoading() {
        //上拉加载
        courseListPresenter.loadData(activity as Activity, mSelectDay, RefreshStatus.LOAD_MORE, mTimeTableApi)
      }
    })
  }

  /**
   * Runs after onCreateView, so courseListPresenter already exists when the red dot request is
   * sent.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    setScheduleRedDot()
    mCCalendarContractView.lockWeekMode(false)
  }

  /**
   * Skipped once the activity is finishing. The presenter's result comes back through
   * setRedDotRead of the listener built in initContract.
   */
  private fun setScheduleRedDot() {
    if (isActivityFinished) {
      return
    }

    courseListPresenter.setRedDotRead(activity as Activity, mTimeTableApi)
  }

  /**
   * The same drawable is given as the image, placeholder and error image. Any time quantum other
   * than the first three, including evening, falls to the evening picture.
   */
  private fun setTimeQuantumBackground() {
    when (CalendarUtil.getTimeQuantum()) {
      TimeQuantum.MORNING -> mIvCoverBackground.displayImage(R.drawable.icon_morning, R.drawable.icon_morning, R.drawable.icon_morning)
      TimeQuantum.NOON -> mIvCoverBackground.displayImage(R.drawable.icon_noon, R.drawable.icon_noon, R.drawable.icon_noon)
      TimeQuantum.AFTERNOON -> mIvCoverBackground.displayImage(R.drawable.icon_afternoon, R.drawable.icon_afternoon, R.drawable.icon_afternoon)
      else -> mIvCoverBackground.displayImage(R.drawable.icon_evening, R.drawable.icon_evening, R.drawable.icon_evening)
    }
  }

  /**
   * API 17 及以上取屏幕真实宽度，否则取 Display 报告的宽度
   */
  private fun getScreenWidth(): Int {
    // If the activity is gone, the metrics are never filled and widthPixels stays 0, so the
    // heights computed from it are 0.
    val metrics = DisplayMetrics()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      activity?.windowManager?.defaultDisplay?.getRealMetrics(metrics)
    } else {
      activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
    }
    return metrics.widthPixels
  }

  /**
   * Both heights come from the screen width. For a width of 1080, heightNotch is 1080 / 2.56 = 421
   * and heightNormal is 1080 / 2.813187 = 383. The image is always 421 high, with a top margin of
   * 0 on a notched screen and 383 - 421 = -38 otherwise.
   */
  private fun adjustTimeQuantumHeight() {
    if (isActivityFinished) {
      return
    }
    val screenWidth: Float = getScreenWidth().toFloat()
    val heightNotch: Int = (screenWidth / RATIO_W_H_NOTCH).toInt()
    val heightNormal: Int = (screenWidth / RATIO_W_H_NORMAL).toInt()
    if (mIvCoverBackground.getLayoutParams() is ViewGroup.MarginLayoutParams) {
      val layoutParams = mIvCoverBackground.layoutParams as ViewGroup.MarginLayoutParams
      layoutParams.height = heightNotch
      layoutParams.topMargin = if (isNotch()) 0 else heightNormal - heightNotch
    }
  }

  /**
   * Recomputes the cover size after a window size change. It returns early when no size
   * information is given.
   */
  override fun onWindowSizeChanged(windowBreakPointType: WindowBreakPointType, isInMagicWindow: Boolean, windowSizeVo: WindowSizeVo?) {
    super.onWindowSizeChanged(windowBreakPointType, isInMagicWindow, windowSizeVo)

    if (windowSizeVo == null) {
      return
    }

    adjustTimeQuantumHeight()
  }

  /**
   * Returns false once the activity is finishing, so adjustTimeQuantumHeight then uses the
   * non-notch margin.
   */
  private fun isNotch(): Boolean {
    return if (!isActivityFinished) {
      StatusBarUtils.hasNotch(activity as Context)
    } else {
      false
    }

  }

  /**
   * The course list view gets the adapter, refresh layout, loading layout and a listener. That
   * listener forwards red dot state to the host activity and locks the calendar gesture while
   * earlier data exists.
   */
  private fun initContract() {
    val listener = object : OnCourseListListener {
      override fun setRedDotRead(isHide: Boolean) {
        mListener.setRedDotRead(isHide)
      }

      override fun setHasPrevData(hasPevData: Boolean) {
        mCCalendarContractView.lockGestureInContentView(hasPevData)
      }

    }
    courseListContractView = CourseListContractView(requireActivity(), mAdapter, refreshLayout, mLoadingLayout, listener)
    courseListPresenter = CourseListPresenter(courseListContractView)
    courseListContractView.setPresenter(courseListPresenter)
    mCalendarPresenter = CalendarPresenter(mCCalendarContractView)
    mCCalendarContractView.setPresenter(mCalendarPresenter)
    mChooseMonthPresenter = ChooseMonthPresenter(mCalendarChooseMonthContractView)
    mCalendarChooseMonthContractView.setPresenter(mChooseMonthPresenter)
    //双向注入
    (mCalendarPresenter as CalendarPresenter).setChooseMonthPresenter(mChooseMonthPresenter)
    (mChooseMonthPresenter as ChooseMonthPresenter).setCalendarPresenter(mCalendarPresenter)
  }

  private fun foregroundLogin() {
    CCAccountSDK.getInstance().foregroundLogin(activity as Context, false, null)
  }
  /**
   * 调整顶部栏与匿名标题的高度和Margin
   */
  private fun adjustViewMargin() {
    // Without support, the top bar gets a fixed height of 40 dp and the anonymous title loses its
    // top margin. With support, the status bar height is added to the bar's existing top margin,
    // which is why onCreateView calls this once per root.
    val isSupport: Boolean = StatusBarUtils.isSupportSetiing()
    if (!isSupport) {
      if (mTopView.layoutParams is ViewGroup.MarginLayoutParams) {
        val layoutParams: ViewGroup.MarginLayoutParams = mTopView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height = DensityUtil.dip2px(getContext(), TOOL_BAR_HEIGHT)
        mTopView.layoutParams = layoutParams
      }

      if (mAnonymousTitle.getLayoutParams() is ViewGroup.MarginLayoutParams) {
        val layoutParams: ViewGroup.MarginLayoutParams = mAnonymousTitle.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = 0
        mAnonymousTitle.layoutParams = layoutParams
      }
    } else {
      val statusHeight: Int = StatusBarUtils.getStatusBarHeight(activity as Activity)
      if (mTopView.layoutParams is ViewGroup.MarginLayoutParams) {
        val layoutParams: ViewGroup.MarginLayoutParams = mTopView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin += statusHeight
        mTopView.layoutParams = layoutParams
      }
    }
  }

  private fun dropDownFromTopAnimation(view: View) {
    view.startAnimation(mDropDownFromTopAnimation)
  }

  private fun dropDownToBottomAnimation(view: View) {
    view.startAnimation(mDropDownToBottomAnimation)
  }

  private fun raiseUpFromBottomAnimation(view: View) {
    view.startAnimation(mRaiseFromBottomAnimation)
  }

  private fun raiseUpToTopAnimation(view: View) {
    view.startAnimation(mRaiseToTopAnimation)
  }

  /**
   * Called from onDestroy so none of the shared animations keeps running on detached views.
   */
  private fun cancelAnimation() {
    mDropDownFromTopAnimation.cancel()
    mDropDownToBottomAnimation.cancel()
    mRaiseToTopAnimation.cancel()
    mRaiseFromBottomAnimation.cancel()
  }

  private fun biForCurriculumBackToday() {
    BIReportHammer
        .create()
        .buildEvent(activity as Context, "back_today")
        .commit()
  }

  /**
   * Mode 2, which the adapter is built with, reports calender. Any other mode reports list.
   */
  private fun biForCurriculumEnterCourse(mode: Int) {
    var displayType = "list"
    if (mode == 2) {
      displayType = "calender"
    }
    BIReportHammer
        .create()
        .buildEvent(activity as Context, "enter_course")
        .addExtData("display_type", displayType)
        .commit()
  }

  /**
   * Equal days report today. A current day that compares lower than the selected day means the
   * selection lies ahead, so it reports future, and anything else reports past.
   */
  private fun biForSelectDay(currentDay: Calendar, selectDay: Calendar?) {
    val tense = when {
      currentDay == selectDay -> "today"
      currentDay.compareTo(selectDay) < 0 -> "future"
      else -> "past"
    }

    BIReportHammer
        .create()
        .buildEvent(activity as Context, "switch_day")
        .addExtData("tense", tense)
        .commit()
  }

  /**
   * Only registered users request a recommendation view. A new view replaces the old footer and an
   * error just removes it. For anonymous users any existing footer is removed.
   */
  private fun loadRecommendData() {
    if (isActivityFinished) {
      return
    }

    if (CCAccountSDK.getInstance().isRegisterUser) {
      CourseRecommendDataManager().requestRecommendView(requireActivity(), 3,
          object : CourseRecommendDataManager.OnCourseRecommendDataListener {
            override fun onView(view: CourseRecommendView) {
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

  /**
   * The two ratios divide the screen width in adjustTimeQuantumHeight. TOOL_BAR_HEIGHT is in dp
   * and converted to pixels in adjustViewMargin.
   */
  companion object {
    private const val RATIO_W_H_NOTCH: Float = 2.56f
    private const val RATIO_W_H_NORMAL: Float = 2.813187f
    private const val TOOL_BAR_HEIGHT: Float = 40f
  }

}
