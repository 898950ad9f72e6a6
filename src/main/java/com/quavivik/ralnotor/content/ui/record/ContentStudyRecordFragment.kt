/*
 * Shows the user's study records as a list grouped under "today", "three days", "week" and "long
 * ago" headers, with paging and reload. Registered users get the list from the web in pages of
 * LIMIT; other users get it from the local database in one read. Each result goes through
 * wrapStudyRecordList, which sorts records into buckets using midnight boundaries set by
 * initTimeLines, so the boundaries must exist before the first load. The fragment, its adapter and
 * the callbacks all share mStudyRecordWrapperVos, mStart and the header flags, and resetView puts
 * all of them back to the start. Tapping a record sends a report event, then opens live, weike or
 * content pages through router services.
 */
package com.quavivik.ralnotor.content.ui.record

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter
import com.quavivik.ralnotor.bridge.router.CCWeikeRouter
import com.quavivik.ralnotor.bridge.service.content.CCContentService
import com.quavivik.ralnotor.bridge.service.content.listener.AddStudyRecordListener
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.`object`.StudyRecordWrapperVo
import com.quavivik.ralnotor.content.ui.record.adapter.ContentStudyRecordAdapter
import com.quavivik.ralnotor.core.widget.CustomTipView
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView
import com.quavivik.ralnotor.model.business.StudyRecordVo
import com.quavivik.ralnotor.model.business.UserStudyRecordListVo
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.widget.RecyclerItemClickListener
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Calendar

/**
 * Registered as an AddStudyRecordListener from onViewCreated until onDestroyView, so the list
 * reloads whenever the content service reports that a record was added.
 */
class ContentStudyRecordFragment : AbstractFragment(), AddStudyRecordListener {

    private lateinit var mNetworkFailTipView: CustomTipView
    private lateinit var mEmptyTipView: CustomTipView
    private lateinit var mStudyRecordRecyclerView: LoadMoreRecyclerView
    private lateinit var mLoadView: ImageView
    private lateinit var mLoadMoreFooterView: LoadMoreFooterView

    private lateinit var mAdapter: ContentStudyRecordAdapter
    /**
     * Flat row list handed to the adapter at construction: header rows carry only timeLine and
     * record rows carry studyRecordVo. It is only changed in place, with a notify call after each
     * change.
     */
    private val mStudyRecordWrapperVos = arrayListOf<StudyRecordWrapperVo>()

    private lateinit var mLoadingDrawable: AnimationDrawable

    /**
     * Start-of-day boundaries in milliseconds, set by initTimeLines, used by wrapStudyRecordList
     * to pick each record's bucket.
     */
    private var mTodayTimeLine: Long = 0
    private var mThreeDayTimeLine: Long = 0
    private var mWeekTimeLine: Long = 0


    /**
     * Set when a bucket's header row has been added, so later pages that add to the same bucket
     * add no second header. They are cleared by resetTimeLines.
     */
    private var isTodayCateAdded = false
    private var isThreeDayCateAdded = false
    private var isWeekCateAdded = false
    private var isLongAgoCateAdded = false

    /**
     * Offset sent with the next web page request. It goes up by LIMIT after each successful page,
     * whatever the page's real size, and goes back to 0 in resetView.
     */
    private var mStart = 0

    private val LIMIT = 30

    /**
     * Told false when the list is reset, empty or cleared, and true when the first web page has
     * records. The local load path never calls it.
     */
    var haveDataCallback: ((Boolean)->Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cc_content_fragment_content_study_record, container, false)
    }

    /**
     * Order matters: initView fills the lateinit views used by everything after it, and
     * initTimeLines must run before initStudyRecordList because wrapping reads the boundaries.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        registerListener()
        initTimeLines()
        initStudyRecordList()
    }

    override fun getPath(): String {
        return "https://www.learning.example/fake_url/jump_from_app?source=2.11.2"
    }

    /**
     * Finds the views, connects the adapter and footer, and sets up the retry, empty-state,
     * load-more and item-click handlers.
     */
    private fun initView(v: View) {
        mLoadView = v.findViewById(R.id.loading_view)
        // The loading image's drawable is cast to AnimationDrawable so it can be started and
        // stopped around each load. The cast throws if the layout gives it any other drawable.
        mLoadingDrawable = mLoadView.drawable as AnimationDrawable

        mNetworkFailTipView = v.findViewById(R.id.network_fail_tip)
        mEmptyTipView = v.findViewById(R.id.empty_tip)

        // Retry after a failed first load asks for the first page again at offset 0. It does not
        // reset the list or the header flags, but mFirstGetCallback clears both on success.
        mNetworkFailTipView.setOnActionListener { getStudyRecordListFromWebFirst() }
        mEmptyTipView.setOnActionListener {
            val router = BridgeServiceManager.getInstance().getService(RalnoTorRouter::class.java)
            router?.gotoBackHome(activity, 1, true)
        }

        mStudyRecordRecyclerView = v.findViewById(R.id.study_record_list)

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .WRAP_CONTENT)
        mStudyRecordRecyclerView.setLayoutManager(layoutManager)
        mAdapter = ContentStudyRecordAdapter(mStudyRecordWrapperVos)
        mLoadMoreFooterView = LoadMoreFooterView(activity!!)
        mLoadMoreFooterView.layoutParams = params
        // The footer shows the LOADING, NO_MORE or RETRY status of paging at the end of the list.
        mAdapter.setFooterView(mLoadMoreFooterView)
        mStudyRecordRecyclerView.setAdapter(mAdapter)

        // Scrolling to the end asks for the page at mStart. mNextGetCallback then turns off the
        // recycler's loading state and updates the footer.
        mStudyRecordRecyclerView.setOnLoadMoreListener {
            mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.LOADING)
            getStudyRecordListFromWebNext()
        }
        // A retry after a failed next page asks for the same offset again, because mStart only
        // goes up on success.
        mLoadMoreFooterView.setOnRetryListener {
            mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.LOADING)
            getStudyRecordListFromWebNext()
        }

        mStudyRecordRecyclerView.addOnItemTouchListener(object : RecyclerItemClickListener(activity) {

            override fun onItemClick(view: View, position: Int) {
                // Positions outside the data list, such as the footer row, are ignored. Header
                // rows have no studyRecordVo and return on the next line.
                if (position < 0 || position >= mStudyRecordWrapperVos.size) {
                    return
                }
                val studyRecordVo = mStudyRecordWrapperVos.get(position).studyRecordVo ?: return
                // The report event is sent before the deleted check, so a tap on a deleted record
                // is still reported. The status string comes from getContentStatus.
                BIReportHammer.create().buildEvent(activity, "LearningRecord_list")
                        .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                        .addExtData("menuid", studyRecordVo.contentId.toString())
                        .addExtData("type", if(studyRecordVo.contentType == 3) "weike" else "program")
                        .addExtData("status", getContentStatus(studyRecordVo)).commit()

                if (studyRecordVo.isDelete || studyRecordVo.contentStatus == 3) { //已删除
                    return
                }

                // Only registered users are sent to a live room when contentStatus is 0. Guests
                // always open the weike or content page, chosen by contentType 3.
                if (CCAccountSDK.getInstance().isRegisterUser) {
                    if (studyRecordVo.contentStatus == 0) { //直播中
                        openLive(studyRecordVo.groupId)
                    } else {
                        if(studyRecordVo.contentType == 3){
                            openWeike(studyRecordVo.contentId)
                        }else{
                            openContent(studyRecordVo.contentId.toString())
                        }
                    }
                } else {
                    if(studyRecordVo.contentType == 3){
                        openWeike(studyRecordVo.contentId)
                    }else{
                        openContent(studyRecordVo.contentId.toString())
                    }
                }

            }
        })

    }

    private fun registerListener() {
        val contentService = BridgeServiceManager.getInstance().getService(CCContentService::class.java)
        contentService?.registerAddStudyRecordListener(this)
    }

    private fun unregisterListener() {
        val contentService = BridgeServiceManager.getInstance().getService(CCContentService::class.java)
        contentService?.unregisterAddStudyRecordListener(this)
    }

    /**
     * Reloads from the start with the same path as onReloadAction. The time boundaries are not
     * recomputed, so they stay at the values from view creation.
     */
    override fun onAddStudyRecordFinished() {
        resetView()
        initStudyRecordList()
    }


    fun onReloadAction() {
        resetView()
        initStudyRecordList()
    }

    /**
     * Hides all result views, empties the shared list, goes back to offset 0, reports no data and
     * clears the header flags, so the next load builds the list from nothing.
     */
    private fun resetView() {
        mStudyRecordRecyclerView.visibility = View.GONE
        mEmptyTipView.visibility = View.GONE
        mNetworkFailTipView.visibility = View.GONE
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


    /**
     * Sets boundaries in the device calendar from the remote-offset clock. Example: at 15:00 on
     * day D, today is D 00:00, three-day is D-2 00:00 and week is D-6 00:00.
     */
    private fun initTimeLines() {
        val currentTimeMillis = SPDefaultContext.getInstance().currentTimeWithRemoteOffset
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimeMillis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        mTodayTimeLine = calendar.timeInMillis
        // Going back two days from today's midnight makes the three-day bucket cover D-2 and D-1.
        // Going back four more days makes the week bucket cover D-6 through D-3.
        calendar.add(Calendar.DAY_OF_MONTH, -2)
        mThreeDayTimeLine = calendar.timeInMillis
        calendar.add(Calendar.DAY_OF_MONTH, -4)
        mWeekTimeLine = calendar.timeInMillis
    }

    /**
     * Shows the loading animation, then picks the source by account type. Each path's callback
     * stops the animation and hides the loading view again.
     */
    private fun initStudyRecordList() {
        mLoadView.visibility = View.VISIBLE
        mLoadingDrawable.start()
        if (CCAccountSDK.getInstance().isRegisterUser) {
            getStudyRecordListFromWebFirst()
        } else {
            getStudyRecordListFromLocal()
        }
    }

    /**
     * Always asks for offset 0. The result goes to mFirstGetCallback after being wrapped by
     * ThreadTransformUtils.CurrentThread2MainThread.
     */
    private fun getStudyRecordListFromWebFirst() {
        val token = if (CCAccountSDK.getInstance().isRegisterUser) CCAccountDataManager.getInstance().accessToken else ""
        ProxyFactory.getInstance().contentProxy.getStudyRecordFromWeb(token, CCAccountSDK.getInstance().userId, 0, LIMIT, ThreadTransformUtils.CurrentThread2MainThread(mFirstGetCallback))
    }


    /**
     * Asks for the page that starts at mStart. The result goes to mNextGetCallback.
     */
    private fun getStudyRecordListFromWebNext() {
        val token = if (CCAccountSDK.getInstance().isRegisterUser) CCAccountDataManager.getInstance().accessToken else ""
        ProxyFactory.getInstance().contentProxy.getStudyRecordFromWeb(token, CCAccountSDK.getInstance().userId, mStart, LIMIT, ThreadTransformUtils.CurrentThread2MainThread(mNextGetCallback))
    }

    /**
     * Reads the whole local record list on the executor scheduler and handles it on the Android
     * main thread. Because everything comes at once, paging is turned off with setHasMore(false).
     */
    private fun getStudyRecordListFromLocal() {
        val disposable = Observable.create(ObservableOnSubscribe<List<StudyRecordVo>> { e ->
            e.onNext(ProxyFactory.getInstance().contentProxy.studyRecordListFromDB)
            e.onComplete()
        }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { studyRecordVos ->
                    mLoadView.visibility = View.GONE
                    mLoadingDrawable.stop()
                    // The list is cleared before the empty check, so an empty read leaves no old
                    // rows. The adapter is only notified in the non-empty branch.
                    mStudyRecordWrapperVos.clear()
                    if (studyRecordVos == null || studyRecordVos.isEmpty()) {
                        mEmptyTipView.visibility = View.VISIBLE
                    } else {
                        mEmptyTipView.visibility = View.GONE
                        mStudyRecordWrapperVos.addAll(wrapStudyRecordList(studyRecordVos))
                        mAdapter.notifyDataSetChanged()
                        mStudyRecordRecyclerView.setHasMore(false)
                        mStudyRecordRecyclerView.visibility = View.VISIBLE
                    }
                }
        // The subscription is tied to the host activity through the support bind helper, and the
        // activity cast throws if the fragment is detached.
        disposable.bind(activity as Activity)
    }

    /**
     * Splits one batch into four buckets by converted createdTime and returns them newest bucket
     * first. Input order is kept inside each bucket, and an empty bucket adds no rows.
     */
    private fun wrapStudyRecordList(studyRecordVos: List<StudyRecordVo>): List<StudyRecordWrapperVo> {
        val todayStudyRecordList = arrayListOf<StudyRecordWrapperVo>()
        val threeDayStudyRecordList = arrayListOf<StudyRecordWrapperVo>()
        val weekStudyRecordList = arrayListOf<StudyRecordWrapperVo>()
        val longAgoStudyRecordList = arrayListOf<StudyRecordWrapperVo>()

        for (it in studyRecordVos) {
            // The comparisons are strict, so a record exactly at a boundary goes into the newer
            // bucket. Example: a record at D-1 10:00 is below today but not below three-day, so it
            // goes into the three-day bucket.
            val createdTime = DateTimeUtils.convertServerTimeZoneToOtherLongTime(it.createdTime)
            val wrapperVo = StudyRecordWrapperVo()
            if (createdTime < mWeekTimeLine) {
                wrapperVo.studyRecordVo = it
                longAgoStudyRecordList.add(wrapperVo)
            } else if (createdTime < mThreeDayTimeLine) {
                wrapperVo.studyRecordVo = it
                weekStudyRecordList.add(wrapperVo)
            } else if (createdTime < mTodayTimeLine) {
                wrapperVo.studyRecordVo = it
                threeDayStudyRecordList.add(wrapperVo)
            } else {
                wrapperVo.studyRecordVo = it
                todayStudyRecordList.add(wrapperVo)
            }
        }

        val resultList = arrayListOf<StudyRecordWrapperVo>()

        // A header comes before a bucket's records only the first time that bucket has records
        // since the last reset. A later page in the same bucket appends its rows with no header.
        if (todayStudyRecordList.size > 0) {
            if (!isTodayCateAdded) {
                //添加分类标题
                val timeLineWrapperVo = StudyRecordWrapperVo()
                timeLineWrapperVo.timeLine = applicationContext.resources.getString(R.string
                        .cc_content_study_record_today)
                resultList.add(timeLineWrapperVo)
                isTodayCateAdded = true
            }
            resultList.addAll(todayStudyRecordList)
        }
        if (threeDayStudyRecordList.size > 0) {
            if (!isThreeDayCateAdded) {
                //添加分类标题
                val timeLineWrapperVo = StudyRecordWrapperVo()
                timeLineWrapperVo.timeLine = applicationContext.resources.getString(R.string
                        .cc_content_study_record_3_days)
                resultList.add(timeLineWrapperVo)
                isThreeDayCateAdded = true
            }
            resultList.addAll(threeDayStudyRecordList)
        }
        if (weekStudyRecordList.size > 0) {
            if (!isWeekCateAdded) {
                //添加分类标题
                val timeLineWrapperVo = StudyRecordWrapperVo()
                timeLineWrapperVo.timeLine = applicationContext.resources.getString(R.string
                        .cc_content_study_record_week)
                resultList.add(timeLineWrapperVo)
                isWeekCateAdded = true
            }
            resultList.addAll(weekStudyRecordList)
        }
        if (longAgoStudyRecordList.size > 0) {
            if (!isLongAgoCateAdded) {
                //添加分类标题
                val timeLineWrapperVo = StudyRecordWrapperVo()
                timeLineWrapperVo.timeLine = applicationContext.resources.getString(R.string
                        .cc_content_study_record_long_ago)
                resultList.add(timeLineWrapperVo)
                isLongAgoCateAdded = true
            }
            resultList.addAll(longAgoStudyRecordList)
        }
        return resultList
    }

    /**
     * Handles the first web page: it replaces the list and header flags, shows the empty tip when
     * there are no records, and otherwise shows the list and sets paging state.
     */
    private val mFirstGetCallback: ProxyCallBack<UserStudyRecordListVo?> =
            object : ProxyCallBack<UserStudyRecordListVo?> {

                override fun onSuccess(result: UserStudyRecordListVo?) {
                    mNetworkFailTipView.visibility = View.GONE
                    mLoadView.visibility = View.GONE
                    mLoadingDrawable.stop()
                    mStudyRecordWrapperVos.clear()
                    // Header flags are cleared here as well as in resetView, so a first-page retry
                    // that skips resetView still rebuilds the headers.
                    resetTimeLines()
                    if (result == null || result.userStudyRecordVoList == null
                            || result.userStudyRecordVoList.size <= 0) {
                        haveDataCallback?.invoke(false)
                        mEmptyTipView.visibility = View.VISIBLE
                        return
                    }
                    haveDataCallback?.invoke(true)
                    mStudyRecordWrapperVos.addAll(wrapStudyRecordList(result.userStudyRecordVoList))
                    mAdapter.notifyDataSetChanged()
                    mStudyRecordRecyclerView.scrollToPosition(0)
                    // Moves the offset past this page. Example: after a reset mStart goes from 0
                    // to 30, so the next request asks from 30.
                    mStart += LIMIT
                    mStudyRecordRecyclerView.setHasMore(result.isNextPage)
                    mStudyRecordRecyclerView.visibility = View.VISIBLE
                    mNetworkFailTipView.visibility = View.GONE
                    mLoadMoreFooterView.setFooterStatus(if (result.isNextPage) LoadMoreFooterView.LoadStatus.LOADING else LoadMoreFooterView.LoadStatus.NO_MORE)
                }

                // Only the full-screen failure tip is shown. The list and mStart are left as they
                // were.
                override fun onFailure(result: Int?, resultMsg: String?) {
                    mLoadView.visibility = View.GONE
                    mLoadingDrawable.stop()
                    mNetworkFailTipView.visibility = View.VISIBLE
                }
            }

    /**
     * Handles a later page by appending rows, and on an empty or null result turns paging off and
     * shows NO_MORE.
     */
    private val mNextGetCallback: ProxyCallBack<UserStudyRecordListVo?> = object : ProxyCallBack<UserStudyRecordListVo?> {

        override fun onSuccess(result: UserStudyRecordListVo?) {
            mStudyRecordRecyclerView.setLoading(false)
            if (result == null || result.userStudyRecordVoList == null
                    || result.userStudyRecordVoList.size <= 0) {
                mStudyRecordRecyclerView.setHasMore(false)
                mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.NO_MORE)
                return
            }

            val wrapped = wrapStudyRecordList(result.userStudyRecordVoList)
            // The insert range starts at the old list size. Example: with 31 rows and a page that
            // wraps to 12, rows 31 to 42 are inserted.
            val start = mStudyRecordWrapperVos.size
            mStudyRecordWrapperVos.addAll(wrapped)
            mAdapter.notifyItemRangeInserted(start, wrapped.size)
            mStudyRecordRecyclerView.setHasMore(result.isNextPage)
            mLoadMoreFooterView.setFooterStatus(if (result.isNextPage) LoadMoreFooterView.LoadStatus.LOADING else LoadMoreFooterView.LoadStatus.NO_MORE)

            mStart += LIMIT
        }

        // Shows RETRY and leaves mStart unchanged, so the footer retry asks for the same page
        // again.
        override fun onFailure(result: Int?, resultMsg: String?) {
            mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.RETRY)
        }
    }

    /**
     * Matches registerListener in onViewCreated, so a destroyed view gets no more reload events.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterListener()
    }


    /**
     * Opens the content page only if the router service is found, and the report event is sent
     * only in that case.
     */
    private fun openContent(contentId: String) {
        val router = BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)
        if (router != null) {
            router.gotoContentActivity(activity, contentId)
            BIReportHammer.create().buildEvent(applicationContext, "undefined_contentId_verify_StudyRecordActivity")
                    .addExtData("contentId", contentId).commit()
        }
    }

    private fun openWeike(lessonId: Long) {
        val router = BridgeServiceManager.getInstance().getService(CCWeikeRouter::class.java)
        router?.gotoWeikeStudyCardActivity(activity, lessonId)
    }

    private fun openLive(groupId: Int) {
        val router = BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
        router?.gotoGroupOpenPrepareActivity(activity, groupId.toLong())
    }

    /**
     * Turns a record's state into the "status" report value. Deletion comes first, contentStatus
     * 0, 1 and 2 give "live", "review" and "noreview", and any other value or a null record gives
     * an empty string.
     */
    private fun getContentStatus(studyRecordVo: StudyRecordVo?): String{
        studyRecordVo ?: return ""
        if(studyRecordVo.isDelete){
            return "deleted"
        }
        if(studyRecordVo.contentStatus == 0){
            return "live"
        }
        if(studyRecordVo.contentStatus == 1){
            return "review"
        }
        if(studyRecordVo.contentStatus == 2){
            return "noreview"
        }
        return ""
    }

    /**
     * Counts header rows as well as records, so it is true exactly when the shared list has any
     * rows.
     */
    fun haveData(): Boolean{
        return mStudyRecordWrapperVos.size > 0
    }

    /**
     * Clears history on the server for registered users and in the local database for guests. Both
     * paths check isActivityFinished before touching views.
     */
    fun onClearAction() {
        if (CCAccountSDK.getInstance().isRegisterUser) {
            val token = CCAccountDataManager.getInstance().accessToken
            ProxyFactory.getInstance().contentProxy.clearUserStudyRecord(token, CCAccountSDK.getInstance().userId, object : ProxyCallBack<Boolean?> {
                override fun onSuccess(result: Boolean?) {
                    if (isActivityFinished) {
                        return
                    }
                    // A false result keeps the list and shows the failure toast. A true result
                    // empties the list and shows the empty tip.
                    if (result!!) {
                        mStudyRecordWrapperVos.clear()
                        mAdapter.notifyDataSetChanged()
                        mStudyRecordRecyclerView.visibility = View.GONE
                        mEmptyTipView.visibility = View.VISIBLE
                        haveDataCallback?.invoke(false)
                    }else {
                        ToastUtils.showShortToast(activity, getString(R.string.cc_content_study_record_delete_fail))
                    }
                }

                override fun onFailure(result: Int?, resultMsg: String?) {
                    if (isActivityFinished) {
                        return
                    }
                    ToastUtils.showShortToast(activity, getString(R.string.cc_content_study_record_delete_fail))
                }
            })
        } else {
            // The local clear's return value is not checked, so the list is cleared whenever the
            // emission reaches the main thread.
            Observable.create(ObservableOnSubscribe<Boolean?> { subscriber ->
                subscriber.onNext(ProxyFactory.getInstance().contentProxy.clearLocalStudyRecord())
                subscriber.onComplete()
            }).subscribeOn(HJExecutorManager.executeScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (isActivityFinished) {
                            return@subscribe
                        }
                        mStudyRecordWrapperVos.clear()
                        mAdapter.notifyDataSetChanged()
                        mStudyRecordRecyclerView.visibility = View.GONE
                        mEmptyTipView.visibility = View.VISIBLE
                        haveDataCallback?.invoke(false)
                    }
        }
    }
}
