/*
 * Pairs the month-chooser view with its presenter. In the shown presenters, the calendar side
 * pushes year, month, selection and visibility into this View, while this Presenter forwards
 * previous and next month requests back to the calendar view.
 */
package com.quavivik.ralnotor.module.timetable.contract

import com.haibin.calendarview.Calendar

/**
 * 日历月视图
 */
interface CalendarChooseMonthContract{

    /**
     * Driven by CalendarPresenter through getCalendarChooseMonthView rather than by its own
     * presenter.
     */
    interface View : BaseView<CalendarChooseMonthContract.Presenter> {
        /**
         * 显示或隐藏日历月视图
         */
        fun showOrDismiss(isShow: Boolean)

        /**
         * 设置日历显示的年月
         *
         * @param curYear
         * @param curMonth
         */
        fun setCurrentYearMonth(curYear: Int?, curMonth: Int?)

        /**
         * 日期选中
         */
        fun dateSelect(calendar: Calendar, isClick: Boolean)
    }

    /**
     * Month navigation and visibility calls here only relay to the calendar view.
     */
    interface Presenter : BasePresenter {
        /**
         * 日历-上月
         */
        fun chooseLastMonth()

        /**
         * 日历-下月
         */
        fun chooseNextMonth()

        /**
         * 获取月历选择器视图
         */
        fun getCalendarChooseMonthView(): View

        /**
         * 通知视图是否展示
         */
        fun notifyViewShowOrHide(isShow: Boolean)

    }
}
