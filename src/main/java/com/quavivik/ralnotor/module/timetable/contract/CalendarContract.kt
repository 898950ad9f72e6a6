/*
 * Pairs the main calendar view with its presenter. The View carries the calendar's own operations,
 * such as month paging, gesture locking, week-mode locking and drawing marks, which
 * ChooseMonthPresenter calls through getCalendarView. The Presenter receives calendar events, such
 * as mode change, date selection and month change. In CalendarPresenter, the year/month form of
 * getContentMark works out a date range and calls the string form, which requests the marks.
 */
package com.quavivik.ralnotor.module.timetable.contract

import com.haibin.calendarview.Calendar

/**
 * 日历视图
 */
interface CalendarContract {

    /**
     * showCalendarDetail receives the complete mark list for one query window, not an increment.
     */
    interface View : BaseView<CalendarContract.Presenter> {
        /**
         * 显示的内容
         */
        fun showCalendarDetail(markList: List<Calendar>)

        /**
         * 锁定日历跟随内容上下滑动
         *
         * @param lockGesture 是否锁定跟随内容上下滑动
         */
        fun lockGestureInContentView(lockGesture: Boolean)

        /**
         * 日历收缩或展开
         */
        fun calendarExpandOrShrink(isExpand: Boolean)

        /**
         * 日历-上月
         */
        fun chooseLastMonth()

        /**
         * 日历-下月
         */
        fun chooseNextMonth()

        /**
         * 通知月历选择器视图是否展示
         */
        fun notifyChooseMonthViewShowOrHide(isShow: Boolean)

        /**
         * 更新当前日期（即今天的日期）
         */
        fun updateCurrentDay()

        /**
         * 获取当前日期
         */
        val currentDay: Calendar

        /**
         * 日历回到当前日期
         */
        fun scrollToCurrentDate()

        /**
         * 锁定日历的周视图模式
         */
        fun lockWeekMode(weekMode: Boolean)
    }

    /**
     * The two getContentMark overloads differ only in how the range is given; monthChange is the
     * event-driven entry point that reaches them.
     */
    interface Presenter : BasePresenter {

        /**
         * 切换日历模式：月视图/周视图
         */
        fun changeCalendarMode(isMonthView: Boolean)

        /**
         * 选中日期回调
         */
        fun dateSelected(calendar: Calendar, isClick: Boolean)

        /**
         * 获取日历视图
         */
        fun getCalendarView(): View

        /**
         * 月份改变，获取日历标记
         */
        fun monthChange(year: Int, month: Int)

        /**
         * 获取内容标记接口
         */
        fun getContentMark(year: Int, month: Int)

        /**
         * 获取内容标记接口
         */
        fun getContentMark(startDate: String, endDate: String)
    }
}
