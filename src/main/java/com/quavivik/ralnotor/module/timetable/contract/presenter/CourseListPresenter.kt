/*
 * Pages a course timetable list in both directions around a selected day and pushes the results to
 * a CourseListContract.View. loadData keeps two offsets, startLoad for forward pages and
 * startRefresh for backward pages, and a locationTime anchor. The server returns that anchor and
 * the next request sends it back. An INIT call resets all three and is expected before any
 * PULL_REFRESH or LOAD_MORE. On a background scheduler, each response has its dates converted to
 * local time, backward pages reversed and per-item marker flags set; the main-thread subscriber
 * then updates the view and the offsets. setRedDotRead separately marks the red dot as read, but
 * only while the shared status says the dot is shown.
 */
package com.quavivik.ralnotor.module.timetable.contract.presenter

import android.app.Activity

import com.ralnotor.support.tool.rxjava.bind
import com.haibin.calendarview.Calendar
import com.quavivik.ralnotor.business.LogicStatusManager
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.module.timetable.contract.CourseListContract
import com.quavivik.ralnotor.module.timetable.util.DateTimeUtil
import com.quavivik.ralnotor.module.timetable.vo.CourseInfoVO
import com.quavivik.ralnotor.module.timetable.vo.CourseVO
import com.quavivik.ralnotor.remote.TimetableApi
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * Registers itself with the view as soon as it is constructed.
 */
class CourseListPresenter(var view: CourseListContract.View) : CourseListContract.Presenter {
    /**
     * Forward offset, advanced by limit after each non-empty INIT or LOAD_MORE page.
     */
    private var startLoad: Int = 0
    /**
     * Backward offset, advanced by limit after each non-empty PULL_REFRESH page.
     */
    private var startRefresh: Int = 0
    /**
     * Sent as vo.isNext; true for INIT and LOAD_MORE, false for PULL_REFRESH.
     */
    private var isNext: Boolean = true
    private val limit = 20
    /**
     * Copied from every successful response (0 when absent) and reset to 0 by INIT.
     */
    private var locationTime = 0L
    private val DELAY_TIME: Long = 250
    init {
        view.setPresenter(this)
    }
    /**
     * The direction chosen by refreshStatus decides which offset is sent as vo.start and which
     * offset advances, so results from the two directions never share a counter.
     */
    override fun loadData(activity: Activity?, selectDay: Calendar?, refreshStatus: RefreshStatus, mTimeTableApi: TimetableApi) {
        when(refreshStatus){
            RefreshStatus.INIT -> {
                view.setHeaderEnable(true)
                view.setFooterEnable(true)
                isNext = true
                locationTime = 0L
                startRefresh = 0
                startLoad = 0
            }
            RefreshStatus.PULL_REFRESH -> {
                isNext = false
            }
            RefreshStatus.LOAD_MORE -> {
                isNext = true
            }
        }
        //创建VO
        val vo = CourseVO()
        // When selectDay is null the date stays unset; the recursive call made for an empty INIT
        // passes null here.
        vo.date = selectDay?.let { DateTimeUtil.convertDayTimeWithZone(DateTimeUtil.formatDate(it.year, it.month, it.day)) }
        vo.isNext = isNext
        vo.limit = limit
        //定位日期
        vo.locationTime = locationTime
        //loadMore下次查询起始位置
        vo.start = if (isNext) startLoad else startRefresh
        val dispoable = mTimeTableApi.getCourseList(vo).delay(DELAY_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(RemoteResultFilter<CourseInfoVO>())
                .map {
                    //查询上拉刷新的latest列表的时候需要反转list展示
                    val items = it.items?.let {
                        // A copy is needed because it.items is cleared below and refilled from
                        // this list; without it the clear would empty the source being iterated.
                        ArrayList<CourseInfoVO.CourseItem>(it)
                    }
                    // Example: a backward page [x, y, z] is shown as [z, y, x]; other directions
                    // keep the server order.
                    val showList = if (refreshStatus == RefreshStatus.PULL_REFRESH) {
                        items?.let {
                            ArrayList(it.reversed())
                        }
                    }else{
                        items
                    }
                    // Refills the same response list, so downstream code sees the items with
                    // local-time dates and, for pull refresh, in reversed order.
                    it.items?.clear()
                    showList?.forEach { item ->
                        item.axisDate?.let {
                            item.axisDate = DateTimeUtil.convertTimeZoneToLocalTime(it)
                        }
                        item.startDate?.let {
                            item.startDate = DateTimeUtil.convertTimeZoneToLocalTime(it)
                        }
                        item.endDate?.let {
                            item.endDate = DateTimeUtil.convertTimeZoneToLocalTime(it)
                        }
                        it.items?.add(item)
                    }
                    if (it?.items?.isNotEmpty() == true) {
                        var currentMonth = ""
                        var currentDay = ""
                        //是否标记高亮
                        var highLightMakeVisiable = false
                        //标记高亮位置
                        var highLightMakePosition = 0
                        // Items are grouped by the getYMDHM value of axisDate. The first item of
                        // each group gets isMarkVisiable, and a qualifying item flags its group's
                        // first item. Example: values A, A, B with item 1 qualifying: item 0 is
                        // marked, then item 1 sets items[0].mMarkHightLight.
                        for (i in 0 until it.items!!.size) {
                            val itemDateCourseV6VO: CourseInfoVO.CourseItem = it.items!![i]
                            val videoInfo = itemDateCourseV6VO.videoInfo
                            //判断是否是视频高亮
                            val isHighLightItem = (videoInfo != null && videoInfo.videoStatus != null && videoInfo.videoStatus == 2 &&
                                    !DateTimeUtil.isForecastExpired(itemDateCourseV6VO.startDate, itemDateCourseV6VO.endDate))
                            // An item qualifies only with videoStatus 2, a start/end range that
                            // isForecastExpired rejects, and deleteStatus 0.
                            if (isHighLightItem && itemDateCourseV6VO?.deleteStatus != null && itemDateCourseV6VO?.deleteStatus == 0) {
                                //确定需要标记高亮
                                highLightMakeVisiable = true
                            }
                            // This runs after the qualification check, so a qualifying item that
                            // starts a new group moves the position to itself first and flags
                            // itself.
                            if (currentMonth == DateTimeUtil.getYMDHM(itemDateCourseV6VO?.axisDate)) {
                                itemDateCourseV6VO.isMarkVisiable = false
                            } else {
                                itemDateCourseV6VO.isMarkVisiable = true
                                currentMonth = DateTimeUtil.getYMDHM(itemDateCourseV6VO?.axisDate)
                                //记录显示标记的位置
                                highLightMakePosition = i
                            }
                            //记录需要标记高亮的位置
                            if (highLightMakeVisiable) {
                                it.items!![highLightMakePosition].mMarkHightLight = true
                                //记录标记后重置标记
                                highLightMakeVisiable = false
                            }
                            //显示时间的标记
                            var showDate = ""
                            var startDate = itemDateCourseV6VO.startDate ?: ""
                            // Only a startDate accepted by checkTime yields a day key (its first
                            // 10 characters); otherwise showDate stays empty and no time is
                            // displayed.
                            if (DateTimeUtil.checkTime(startDate)) {
                                showDate = startDate.substring(0, 10)
                            }
                            itemDateCourseV6VO.display_date_time = ""
                            //所选的时间不显示date和时间
                            if (!showDate.isEmpty() && showDate != currentDay) {
                                currentDay = showDate
                                itemDateCourseV6VO.display_date_time = startDate
                            }

                        }
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Stored before the emptiness check, so even an empty page updates the anchor
                    // for the next request.
                    this.locationTime = it.locationTime ?: 0L
                    if (it != null && it.items?.isNotEmpty() == true) {
                        when (refreshStatus) {
                            RefreshStatus.INIT,
                            RefreshStatus.LOAD_MORE -> {
                                // Offsets move only on non-empty pages; an empty page leaves them
                                // unchanged, so a retry asks for the same start.
                                startLoad += limit
                                view.showContent(refreshStatus, it.items!!)
                                //根据有没有下一页来判断上拉刷新的空闲状态
                                if (it.nextPage == true) {
                                    view.loadMoreComplete(PullRefreshLayout.LoadActionResult.SUCCESS)
                                } else {
                                    view.loadMoreComplete(PullRefreshLayout.LoadActionResult.LOADMORE_ALL_FINISH)
                                }
                                // Only the first load turns off the header or footer, and only
                                // when the server reports no previous or next page.
                                if (refreshStatus == RefreshStatus.INIT) {
                                    if (it.prevPage == false) {
                                        view.setHeaderEnable(false)
                                    }
                                    if (it.nextPage == false) {
                                        view.setFooterEnable(false)
                                    }
                                    view.setHasPrevData(it.prevPage == true)
                                }
                            }
                            RefreshStatus.PULL_REFRESH -> {
                                // Here prevPage decides whether more backward data remains,
                                // mirroring how nextPage is used for load more.
                                startRefresh += limit
                                view.showContent(refreshStatus, it.items!!)
                                if (it.prevPage == true) {
                                    view.refreshComplete(PullRefreshLayout.LoadActionResult.SUCCESS)
                                } else {
                                    view.refreshComplete(PullRefreshLayout.LoadActionResult.LOADMORE_ALL_FINISH)
                                }
                                view.setHasPrevData(it.prevPage == true)
                            }
                        }
                    } else {
                        when (refreshStatus) {
                            RefreshStatus.INIT -> {
                                // An empty INIT shows the empty state only when prevPage is false.
                                // When prevPage is true or null, it immediately pulls backward
                                // with a null day, startRefresh still 0 and the locationTime just
                                // stored.
                                if (it.prevPage == false) {
                                    view.showEmpty()
                                    view.setHasPrevData(false)
                                } else {
                                    //初始化查询为空的情况表明，需要继续向上刷新
                                    loadData(activity, null, RefreshStatus.PULL_REFRESH, mTimeTableApi)
                                }
                            }
                            RefreshStatus.PULL_REFRESH -> {
                                view.refreshComplete(PullRefreshLayout.LoadActionResult.LOADMORE_ALL_FINISH)
                                view.setHasPrevData(false)
                            }
                            RefreshStatus.LOAD_MORE -> {
                                view.loadMoreComplete(PullRefreshLayout.LoadActionResult.LOADMORE_ALL_FINISH)
                            }
                        }
                    }
                }, {
                    // On failure only the active direction reports FAIL. Offsets and locationTime
                    // are untouched, so repeating the same call resends the same request.
                    when (refreshStatus) {
                        RefreshStatus.INIT -> {
                            view.showError()
                            view.setHasPrevData(false)
                        }
                        RefreshStatus.PULL_REFRESH -> {
                            view.refreshComplete(PullRefreshLayout.LoadActionResult.FAIL)
                            view.setHasPrevData(false)
                        }
                        RefreshStatus.LOAD_MORE -> {
                            view.loadMoreComplete(PullRefreshLayout.LoadActionResult.FAIL)
                        }
                    }
                })
        dispoable.bind(activity)

    }
    /**
     * Only runs when the shared status exists and isShowDot is true. It sends an empty map and
     * tells the view true only if the response's "result" entry equals true; errors are ignored.
     */
    override fun setRedDotRead(activity: Activity?, mTimeTableApi: TimetableApi){
        val userDotStatusVo = LogicStatusManager.getInstance().userDotStatusVo
        if (userDotStatusVo != null && userDotStatusVo.isShowDot) {
            val disposable = mTimeTableApi.setRedDotRead(LinkedHashMap()).transform().subscribe({
                view.setRedDotRead(it?.get("result") == true)
            }, {

            })
            disposable.bind(activity)
        }
    }
}
