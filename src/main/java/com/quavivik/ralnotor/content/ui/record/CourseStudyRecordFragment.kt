/*
 * Shows the user's course browse history as a paged list grouped under time headers, with loading,
 * empty and error states. onViewCreated computes the day boundaries, builds the views, loads data
 * and registers as an observer. initData reads from the server for registered users and from
 * locally stored records for everyone else. Both paths pass records through wrapStudyRecordList,
 * which turns them into header rows and record rows in mStudyRecordWrapperVos. Server pages are
 * tracked by mStart, and per-category flags keep a header from repeating across pages until a
 * fresh load resets them.
 */
package com.quavivik.ralnotor.content.ui.record

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.record.adapter.CourseStudyRecordAdapter
import com.quavivik.ralnotor.content.ui.record.data.RecordSpHelper
import com.quavivik.ralnotor.content.ui.record.remote.RecordApi
import com.quavivik.ralnotor.content.ui.record.remote.vo.CourseBrowseRecordVo
import com.quavivik.ralnotor.content.ui.record.remote.vo.CourseRecordWrapperVo
import com.quavivik.ralnotor.core.widget.CustomTipView
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.model.record.CourseBrowseVo
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.RecyclerItemClickListener
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView
import com.quavivik.common.util.ArrayUtils

import io.reactivex.Observable

import java.math.BigDecimal
import java.util.Calendar
import java.util.LinkedList
import java.util.Observer

class CourseStudyRecordFragment : AbstractFragment(), Observer {

    /**
     * CourseStudyRecordFragment
     * 页面加载状态
     */
    enum class PageState {
        /**
         * Each state makes exactly one view visible: the loading animation, the empty tip, the
         * network error tip or the list.
         */
        LOADING, SUCCESS, EMPTY, ERROR
    }

    // Vos
    val mStudyRecordWrapperVos = arrayListOf<CourseRecordWrapperVo>()
    private lateinit var mLoadView: ImageView
    private val mRecordApi: RecordApi = CCRetrofit.createServiceWithTokenInterceptor(RecordApi::class.java)
    private lateinit var mLoadingDrawable: AnimationDrawable
    // 网络错误状态布局
    private lateinit var mNetworkFailTipView: CustomTipView
    // 页面为空状态布局
    private lateinit var mEmptyTipView: CustomTipView
    // RV
    private lateinit var mStudyRecordRecyclerView: LoadMoreRecyclerView
    //标记第一次进入
    private var mFirstComeIn = true

    private lateinit var mAdapter: CourseStudyRecordAdapter

    /**
     * Offset of the next server page, advanced by the number of items received. When it is 0, the
     * next request is treated as the first page.
     */
    private var mStart = 0

    /**
     * Page size sent with every server request.
     */
    private val LIMIT = 30

    /**
     * Start of today, based on the server-adjusted current time. Records at or after this line
     * fall into the today group.
     */
    private var mTodayTimeLine: Long = 0

    private var mThreeDayTimeLine: Long = 0

    private var mWeekTimeLine: Long = 0

    /**
     * Set when a group's header has been emitted into the current list. The flags last across
     * pages, so a second page that continues the same group adds no second header. They are
     * cleared whenever the list is rebuilt from scratch.
     */
    private var isTodayCateAdded = false

    private var isThreeDayCateAdded = false

    private var isWeekCateAdded = false

    private var isLongAgoCateAdded = false

    private lateinit var mLoadMoreFooterView: LoadMoreFooterView

    /**
     * Receives true or false whenever a load or reset decides whether any records are shown.
     */
    var haveDataCallback: ((have: Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.cc_content_fragment_course_study_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any data is wrapped, because wrapStudyRecordList sorts records into
        // groups using these lines.
        initTimeLines()
        initView(view)
        initData()
        registerListener()
    }

    private fun initTimeLines() {
        // Uses the time adjusted by the stored remote offset rather than the raw device clock, so
        // the group boundaries follow server time.
        val currentTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTime
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        mTodayTimeLine = calendar.timeInMillis
        // Example: now is the 10th at 14:00. The today line is the 10th at 00:00, the three-day
        // line is the 8th at 00:00, and the week line is the 4th at 00:00.
        calendar.add(Calendar.DATE, -2)
        mThreeDayTimeLine = calendar.timeInMillis
        calendar.add(Calendar.DATE, -4)
        mWeekTimeLine = calendar.timeInMillis
    }

    private fun initView(view: View) {
        mLoadView = view.findViewById(R.id.loading_view)
        mLoadingDrawable = mLoadView.drawable as AnimationDrawable
        mNetworkFailTipView = view.findViewById(R.id.network_fail_tip)
        mEmptyTipView = view.findViewById(R.id.empty_tip)

        // Retries the current page. If the first page failed, mStart is still 0, so the retry
        // loads the first page again.
        mNetworkFailTipView.setOnActionListener {
            initData()
        }

        mEmptyTipView.setOnActionListener {
            val ralnoTorRouter = BridgeServiceManager.getInstance().getService(RalnoTorRouter::class.java)
            ralnoTorRouter?.gotoBackHome(activity, 1, true)
        }

        mStudyRecordRecyclerView = view.findViewById(R.id.study_record_list)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mStudyRecordRecyclerView.setLayoutManager(linearLayoutManager)
        // The adapter gets the same list that the load, reset and update methods fill.
        mAdapter = CourseStudyRecordAdapter(mStudyRecordWrapperVos)
        mLoadMoreFooterView = LoadMoreFooterView(activity!!)
        mLoadMoreFooterView.layoutParams = params
        mAdapter.setFooterView(mLoadMoreFooterView)
        mStudyRecordRecyclerView.adapter = mAdapter
        // Loading more reuses initData. Because mStart is no longer 0, the request is handled as a
        // later page and keeps the existing rows.
        mStudyRecordRecyclerView.setOnLoadMoreListener {
            mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.LOADING)
            initData()
        }
        mLoadMoreFooterView.setOnRetryListener {
            mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.LOADING)
            initData()
        }

        mStudyRecordRecyclerView.addOnItemTouchListener(object : RecyclerItemClickListener(activity) {
            override fun onItemClick(view: View, position: Int) {
                // Positions outside the row list, such as the footer, are ignored. Header rows are
                // ignored too, because they have no mStudyRecordVo.
                if (position >= 0 && position < mStudyRecordWrapperVos.size) {
                    val wrapperVo = mStudyRecordWrapperVos[position]
                    val vo = wrapperVo.mStudyRecordVo
                    if (vo != null) {
                        val ccGroupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
                        ccGroupRouter?.gotoGroupMaterialWebActivity(getActivity(), vo.groupId)
                    }
                }
            }
        })
    }

    private fun initData() {
        // Registered users read their history from the server with paging. Other users read the
        // full local record set in one pass.
        if (CCAccountSDK.getInstance().isRegisterUser) {
            getStudyRecordFromWeb()
        } else {
            getStudyRecordFromLocal()
        }
    }

    private fun getStudyRecordFromWeb() {
        // Captured before the request so that the response and error handlers know which page they
        // are handling, even after mStart has changed.
        val isFirstPage = mStart == 0

        if (isFirstPage) {
            updatePageState(PageState.LOADING)
        }
        val disposable = mRecordApi.browseRecordList(CCAccountSDK.getInstance().userId, mStart, LIMIT)
            .compose(RxJavaHelper.HJ_MAIN())
            .subscribe({
                if (mFirstComeIn) {
                    mFirstComeIn = false
                    ProxyFactory.getInstance().getUINotifyProxy().notifyCourseCutPriceChange(0)
                }
                if (isFirstPage) {
                    // An empty first page shows the empty state and returns before the paging
                    // fields and footer are updated.
                    if (ArrayUtils.isEmpty(it.data.items)) {
                        updatePageState(PageState.EMPTY)
                        haveDataCallback?.invoke(false)
                        return@subscribe
                    } else {
                        // A non-empty first page replaces the old rows and header flags only now,
                        // after the response arrives. Until then the loading state hides the list.
                        mStart = 0
                        mStudyRecordWrapperVos.clear()
                        resetTimeLines()
                        haveDataCallback?.invoke(true)
                        updatePageState(PageState.SUCCESS)
                        mStudyRecordRecyclerView.scrollToPosition(0)
                    }
                }
                val list = it.data.items
                mStudyRecordWrapperVos.addAll(wrapStudyRecordList(list))
                // Advances the offset by the actual item count rather than LIMIT. For example,
                // pages of 30 and then 12 items leave mStart at 42.
                mStart += it.data.items.size
                mStudyRecordRecyclerView.setLoading(false)
                // The server's nextPage flag stops further load-more calls and switches the footer
                // to its no-more state.
                mStudyRecordRecyclerView.setHasMore(it.data.nextPage)
                mLoadMoreFooterView.setFooterStatus(
                    if (it.data.nextPage) {
                        LoadMoreFooterView.LoadStatus.LOADING
                    } else {
                        LoadMoreFooterView.LoadStatus.NO_MORE
                    }
                )
                mAdapter.notifyDataSetChanged()
            }, {
                // A failure on the first page switches the whole page to the error view. A failure
                // on a later page keeps the loaded rows and offers a retry in the footer.
                if (isFirstPage) {
                    haveDataCallback?.invoke(false)
                    updatePageState(PageState.ERROR)

                } else {
                    mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.RETRY)
                }
                LogUtils.e("getStudyRecordFromWeb", "error : " + it.message)
            })

        disposable.bind(activity)
    }

    private fun getStudyRecordFromLocal() {
        updatePageState(PageState.LOADING)
        val disposable =
            Observable.create<LinkedList<CourseBrowseVo>> {
                // A missing store is treated as an empty list, so the stream always emits one
                // list.
                val list = RecordSpHelper.getAllCourseBrowseRecord(activity)
                it.onNext(if (list == null) LinkedList() else list)
            }.flatMap { list ->
                val resultList = arrayListOf<CourseBrowseRecordVo>()
                if (!list.isEmpty()) {
                    // Local records are keyed by groupId, so a later duplicate replaces an earlier
                    // one. Its price and browse time are then used when the server result is
                    // merged in.
                    val localDataHashMap = hashMapOf<Long, CourseBrowseVo>()
                    val groupIdList = arrayListOf<Long>()
                    for (item in list) {
                        groupIdList.add(item.groupId)
                        localDataHashMap[item.groupId] = item
                    }
                    val params = hashMapOf<String, Any>()
                    params["groupIds"] = groupIdList.toList()
                    // Sends every locally stored group id in one request. The result lists only
                    // groups the server returns, in the server's order, so local records it leaves
                    // out are dropped.
                    mRecordApi.batchGroupList(params)
                        .flatMap {
                            for (vo in it.data.items) {
                                val finalVo = CourseBrowseRecordVo()
                                finalVo.setBannerImage(vo.bannerImage)
                                finalVo.setLive(vo.isLive)
                                finalVo.setCharge(vo.isCharge)
                                finalVo.setGroupName(vo.groupName)
                                finalVo.groupId = vo.groupId
                                // The price seen at browse time comes from the local record. It
                                // falls back to 0 when the server returns a group that has no
                                // local entry.
                                finalVo.setBrowsePrice(localDataHashMap[vo.groupId]?.price ?: 0f)
                                finalVo.setCreatedTime(localDataHashMap[vo.groupId]?.browseTime ?: DateTimeUtils.formatTimeWithTimeZone(DateTimeUtils.getCurrentTimeStamp()))
                                // The effective current price is currentPrice when it is positive,
                                // otherwise the list price. For example, a browse price of 99.9
                                // and a current price of 79.9 give a cut of 20.0.
                                finalVo.setCutPrice(calPrice(finalVo.browsePrice, if (vo.currentPrice > 0f) vo.currentPrice else vo.price))
                                finalVo.setCurrentPrice(if (vo.currentPrice > 0f) {
                                    vo.currentPrice
                                } else {
                                    vo.price
                                })
                                resultList.add(finalVo)
                            }
                            Observable.just(resultList)
                        }
                } else {
                    // With no local records, an empty list is emitted, and the subscriber then
                    // shows the empty state.
                    Observable.just(resultList)
                }
            }.compose(RxJavaHelper.HJ_MAIN())
                .subscribe({
                    if (ArrayUtils.isEmpty(it)) {
                        updatePageState(PageState.EMPTY)
                        haveDataCallback?.invoke(false)
                    } else {
                        updatePageState(PageState.SUCCESS)
                        // Rows are appended without clearing first. The caller is expected to
                        // empty the list beforehand, as onReloadAction and update do through
                        // resetView.
                        mStudyRecordWrapperVos.addAll(wrapStudyRecordList(it))
                        mAdapter.notifyDataSetChanged()
                        haveDataCallback?.invoke(true)
                    }
                }, {
                    haveDataCallback?.invoke(false)
                    updatePageState(PageState.ERROR)
                    LogUtils.e("getStudyRecordFromLocal", "error : " + it.message)
                })
        disposable.bind(activity)
    }

    /**
     * Returns browsePrice minus currentPrice. Both floats are turned into decimal strings before
     * subtracting, which avoids binary float error in the result.
     */
    private fun calPrice(browsePrice: Float, currentPrice: Float): Float {
        return try {
            val d1 = BigDecimal(browsePrice.toString())
            val d2 = BigDecimal(currentPrice.toString())
            d1.subtract(d2).toFloat()
        } catch (e: Throwable) {
            0f
        }
    }

    private fun registerListener() {
        // java.util.Observable ignores a second addObserver call for the same observer.
        // Registration here is paired with removal in onDestroyView.
        ProxyFactory.getInstance().getUINotifyProxy().courseBrowseRecordChangeObservable.addObserver(this)
    }

    private fun unregisterListener() {
        ProxyFactory.getInstance().getUINotifyProxy().courseBrowseRecordChangeObservable.deleteObserver(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterListener()
    }

    override fun getPath(): String {
        return "https://www.courses.example/fake_url/jump_from_app?source=2.11.2"
    }

    /**
     * True when any row exists. Header rows are only added together with records, so this means at
     * least one record is shown.
     */
    fun haveData(): Boolean {
        return mStudyRecordWrapperVos.size > 0
    }

    fun onReloadAction() {
        resetView()
        initData()
    }

    /**
     * Empties the list, rewinds paging to the first page and clears the header flags, so the next
     * load starts from a blank state.
     */
    private fun resetView() {
        mStudyRecordWrapperVos.clear()
        mAdapter.notifyDataSetChanged()
        mStart = 0
        haveDataCallback?.invoke(false)
        resetTimeLines()
    }

    private fun resetTimeLines() {
        isTodayCateAdded = false
        isThreeDayCateAdded = false
        isWeekCateAdded = false
        isLongAgoCateAdded = false
    }

    override fun update(o: java.util.Observable?, arg: Any?) {
        // Acts only on notifications from a CommonChangeObservable with type 22 and a
        // CourseBrowseVo argument. Anything else is ignored.
        if (o is CommonChangeObservable && o.type == 22 && arg != null) {
            val vo = arg as? CourseBrowseVo
            if (vo != null) {
                if (mStudyRecordWrapperVos.isNotEmpty()) {
                    val list = LinkedList<CourseBrowseRecordVo>()
                    // Collects the record rows and leaves out headers, so the list can be
                    // regrouped from the records alone.
                    for (i in 0 until mStudyRecordWrapperVos.size) {
                        val item = mStudyRecordWrapperVos[i]
                        val targetVo = item.mStudyRecordVo
                        if (targetVo != null) {
                            list.add(targetVo)
                        }
                    }
                    var targetRecordVo: CourseBrowseRecordVo? = null
                    // No break, so if several rows share the groupId, the last match is the one
                    // moved.
                    for (item in list) {
                        if (vo.groupId == item.groupId) {
                            targetRecordVo = item
                        }
                    }
                    if (targetRecordVo != null) {
                        list.remove(targetRecordVo)
                        // The browsed record takes the new browse time and price, its cut price
                        // becomes 0, and it moves to the front. All rows are then regrouped with
                        // fresh headers.
                        targetRecordVo.setCreatedTime(vo.browseTime)
                        targetRecordVo.setBrowsePrice(vo.price)
                        targetRecordVo.setCurrentPrice(vo.price)
                        targetRecordVo.setCutPrice(0f)
                        list.addFirst(targetRecordVo)
                        resetTimeLines()
                        mStudyRecordWrapperVos.clear()
                        mStudyRecordWrapperVos.addAll(wrapStudyRecordList(list))
                        mAdapter.notifyDataSetChanged()
                    } else {
                        // A record not yet in the list, or an empty list, triggers a full reload
                        // from the first page.
                        resetView()
                        initData()
                    }
                } else {
                    resetView()
                    initData()
                }
            }
        }
    }

    private fun wrapStudyRecordList(studyRecordVos: List<CourseBrowseRecordVo>): List<CourseRecordWrapperVo> {

        val todayList = arrayListOf<CourseRecordWrapperVo>()
        val threeDayList = arrayListOf<CourseRecordWrapperVo>()
        val weekList = arrayListOf<CourseRecordWrapperVo>()
        val longAgoList = arrayListOf<CourseRecordWrapperVo>()

        // Groups by browse time converted from the server time zone. Using the example lines
        // above, a record from the 9th at 20:00 goes to the three-day group, one from the 5th goes
        // to the week group and one from the 3rd goes to the long-ago group.
        for (studyRecordVo in studyRecordVos) {
            val createdTime = studyRecordVo.createdTime
            val browseTime = DateTimeUtils.convertServerTimeZoneToOtherLongTime(createdTime)
            val item = CourseRecordWrapperVo()
            if (browseTime < mWeekTimeLine) {
                item.mStudyRecordVo = studyRecordVo
                longAgoList.add(item)
            } else if (browseTime < mThreeDayTimeLine) {
                item.mStudyRecordVo = studyRecordVo
                weekList.add(item)
            } else if (browseTime < mTodayTimeLine) {
                item.mStudyRecordVo = studyRecordVo
                threeDayList.add(item)
            } else {
                item.mStudyRecordVo = studyRecordVo
                todayList.add(item)
            }
        }
        // Groups are emitted from newest to oldest, each preceded by its header unless that header
        // was already emitted. Within a group, records keep their input order.
        val resultList = arrayListOf<CourseRecordWrapperVo>()
        if (todayList.size > 0) {
            if (!isTodayCateAdded) {
                val item = CourseRecordWrapperVo()
                item.mTimeLine = applicationContext.resources.getString(R.string.cc_content_study_record_today)
                resultList.add(item)
                isTodayCateAdded = true
            }
            resultList.addAll(todayList)
        }
        if (threeDayList.size > 0) {
            if (!isThreeDayCateAdded) {
                val item = CourseRecordWrapperVo()
                item.mTimeLine = applicationContext.resources.getString(R.string.cc_content_study_record_3_days)
                resultList.add(item)
                isThreeDayCateAdded = true
            }
            resultList.addAll(threeDayList)
        }
        if (weekList.size > 0) {
            if (!isWeekCateAdded) {
                val item = CourseRecordWrapperVo()
                item.mTimeLine = applicationContext.resources.getString(R.string.cc_content_study_record_week)
                resultList.add(item)
                isWeekCateAdded = true
            }
            resultList.addAll(weekList)
        }
        if (longAgoList.size > 0) {
            if (!isLongAgoCateAdded) {
                val item = CourseRecordWrapperVo()
                item.mTimeLine = applicationContext.resources.getString(R.string.cc_content_study_record_long_ago)
                resultList.add(item)
                isLongAgoCateAdded = true
            }
            resultList.addAll(longAgoList)
        }
        return resultList
    }

    private fun updatePageState(state: PageState) {
        when (state) {
            PageState.LOADING -> {
                mEmptyTipView.visibility = View.GONE
                mNetworkFailTipView.visibility = View.GONE
                mStudyRecordRecyclerView.visibility = View.GONE
                mLoadView.visibility = View.VISIBLE
            }
            PageState.EMPTY -> {
                mEmptyTipView.visibility = View.VISIBLE
                mNetworkFailTipView.visibility = View.GONE
                mStudyRecordRecyclerView.visibility = View.GONE
                mLoadView.visibility = View.GONE
            }
            PageState.ERROR -> {
                mEmptyTipView.visibility = View.GONE
                mNetworkFailTipView.visibility = View.VISIBLE
                mStudyRecordRecyclerView.visibility = View.GONE
                mLoadView.visibility = View.GONE
            }
            else -> {
                mEmptyTipView.visibility = View.GONE
                mNetworkFailTipView.visibility = View.GONE
                mStudyRecordRecyclerView.visibility = View.VISIBLE
                mLoadView.visibility = View.GONE
            }
        }
    }

    fun onClearAction() {
        if (CCAccountSDK.getInstance().isRegisterUser) {
            // Registered users clear their history on the server with an empty parameter map.
            // Guests clear the local store instead.
            mRecordApi.deleteBrowseRecord(HashMap())
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe({
                    // Skips all UI work once the host activity is finishing, because the views may
                    // no longer be valid.
                    if (isActivityFinished()) {
                        return@subscribe
                    }
                    // The list is emptied only when the server reports success. Otherwise the
                    // current rows stay and a failure toast is shown.
                    if (it.isSuccess) {
                        resetView()
                        updatePageState(PageState.EMPTY)
                    } else {
                        ToastUtils.showShortToast(activity, getString(R.string.cc_content_study_record_delete_fail))
                    }
                }, {
                    if (isActivityFinished()) {
                        return@subscribe
                    }
                    LogUtils.e("onClearAction", "error : " + it.message)
                    ToastUtils.showShortToast(activity, getString(R.string.cc_content_study_record_delete_fail))
                })
        } else {
            Observable.create<Boolean> {
                // Runs on the stream's subscribe thread and then emits once. Any exception it
                // throws goes to the error handler, which shows the failure toast.
                RecordSpHelper.clearAllCourseBrowseRecord(activity)
                it.onNext(true)
                it.onComplete()
            }.compose(RxJavaHelper.HJ_MAIN())
                .subscribe({
                    if (isActivityFinished()) {
                        return@subscribe
                    }
                    resetView()
                    updatePageState(PageState.EMPTY)
                }, {
                    if (isActivityFinished()) {
                        return@subscribe
                    }
                    LogUtils.e("onClearAction", "error : " + it.message)
                    ToastUtils.showShortToast(activity, getString(R.string.cc_content_study_record_delete_fail))
                })
        }
    }

}
