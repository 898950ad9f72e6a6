/*
 * Drives the calendar screen. It forwards mode changes, selections and month changes to the
 * month-chooser view through the linked chooser presenter. On each month change, it requests
 * per-day content counts for a window that spans into the neighbouring months. It then passes the
 * days that have a positive count to the calendar view as marks. Requests run on
 * HJExecutorManager's scheduler and are handled on the main thread, and their subscriptions are
 * collected so that onDestroy can cancel them.
 */
package com.quavivik.ralnotor.module.timetable.contract.presenter

import com.haibin.calendarview.Calendar
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.module.timetable.contract.CalendarChooseMonthContract
import com.quavivik.ralnotor.module.timetable.contract.CalendarContract
import com.quavivik.ralnotor.module.timetable.util.DateTimeUtil
import com.quavivik.ralnotor.module.timetable.vo.ContentMarkVo
import com.quavivik.ralnotor.remote.TimetableApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 日历Presenter
 */
class CalendarPresenter(var view: CalendarContract.View) : CalendarContract.Presenter {
    // 月视图选择年月presenter
    private var presenter: CalendarChooseMonthContract.Presenter? = null
    /**
     * Built once per presenter; every mark request goes through this instance.
     */
    private var mTimeTableApi: TimetableApi =
            CCRetrofit.createServiceWithTokenInterceptor(TimetableApi::class.java)
    /**
     * Holds every mark request subscription. Once it is disposed, RxJava disposes any later
     * additions immediately.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private val mStartDayOfMonth = 20   //标记查询范围的起始日（上个月的该日）
    private val mEndDayOfMonth = 7      //标记查询范围的结束日（下个月的该日）

    /**
     * Registers with the view during construction, so the view holds this presenter as soon as it
     * exists.
     */
    init {
        view.setPresenter(this)
    }

    /**
     * Call this after both presenters exist. Until then, every call routed through presenter
     * silently does nothing.
     */
    fun setChooseMonthPresenter(presenter: CalendarChooseMonthContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * 获取日历视图
     */
    override fun getCalendarView(): CalendarContract.View {
        return view
    }
    /**
     * =========================日历监听事件=========================================
     */
    /**
     * 切换日历模式：月视图/周视图
     */
    override fun changeCalendarMode(isMonthView: Boolean) {
        // Month mode shows the chooser view, and week mode dismisses it.
        presenter?.getCalendarChooseMonthView()?.showOrDismiss(isMonthView)
    }

    /**
     * 选中日期回调
     */
    override fun dateSelected(calendar: Calendar, isClick: Boolean) {
        presenter?.getCalendarChooseMonthView()?.dateSelect(calendar, isClick)
    }

    /**
     * 监听月份改变，并根据当前月所显示的date范围
     * 获取内容标记接口
     */
    override fun monthChange(year: Int, month: Int) {
        // The chooser's year and month update at once, while the marks arrive later,
        // asynchronously.
        presenter?.getCalendarChooseMonthView()?.setCurrentYearMonth(year, month)
        getContentMark(year, month)
    }

    /**
     * 日历内容标记
     *
     */
    override fun getContentMark(year: Int, month: Int) {
        // The window runs from day 20 of month - 1 to day 7 of month + 1. For example, month 5
        // gives formatDate(year, 4, 20) and formatDate(year, 6, 7). For month 1 or 12 the argument
        // becomes 0 or 13, so any year rollover is left to formatDate.
        val startDate = DateTimeUtil.formatDate(year, month - 1, mStartDayOfMonth)
        val startTime = DateTimeUtil.convertDayTimeWithZone(startDate)
        val endDate = DateTimeUtil.formatDate(year, month + 1, mEndDayOfMonth)
        val endTime = DateTimeUtil.convertDayTimeWithZone(endDate)
        getContentMark(startTime, endTime)
    }

    /**
     * 日历内容标记
     *
     */
    override fun getContentMark(startDate: String, endDate: String) {
        // The converted strings are sent unchanged as the startTime and endTime parameters.
        val mapParams = mutableMapOf<String, String>().apply {
            put("startTime", startDate)
            put("endTime", endDate)
        }
        // The error callback is empty, so a failed request leaves the currently drawn marks
        // unchanged and reports nothing.
        val dis = mTimeTableApi.getContentMark(mapParams)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val data = result.data as ContentMarkVo?
                    val items = data?.items
                    // Rebuilt for every response. When data or items is null, an empty list is
                    // still passed, which clears the marks.
                    val calendarList = mutableListOf<Calendar>()
                    /**
                     * 展示数据 :: 数量>0则显示
                     */
                    items?.forEach {
                        // An entry is skipped if its date is null or empty, or if its contentNum
                        // is null or not above zero.
                        if (!it.date.isNullOrEmpty()) {
                            val date = it.date!!
                            val num = it.contentNum
                            if (num != null && num.toInt() > 0) {
                                val time = DateTimeUtil.convertTimeToDate(date)
                                val ca = java.util.Calendar.getInstance()
                                ca.time = time
                                // Only year, month and day are set on each mark.
                                calendarList.add(
                                        Calendar().apply {
                                            year = ca[java.util.Calendar.YEAR]
                                            // java.util.Calendar counts months from zero, so the
                                            // +1 gives the 1-based month stored in the library
                                            // Calendar.
                                            month = ca[java.util.Calendar.MONTH] + 1
                                            day = ca[java.util.Calendar.DAY_OF_MONTH]
                                        })
                            }
                        }
                    }
                    //绘制日历显示的标记
                    view.showCalendarDetail(calendarList)
                }, { })
        // Registered so that onDestroy can cancel the request while it is in flight.
        mCompositeDisposable.add(dis)
    }

    /**
     * Cancels pending mark requests, so none of their results reach the view afterwards.
     */
    fun onDestroy() {
        mCompositeDisposable.dispose()
    }
}
