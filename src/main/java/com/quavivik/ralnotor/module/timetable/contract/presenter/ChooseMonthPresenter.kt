/*
 * Relays month-chooser actions to the calendar. Previous month, next month and show/hide
 * notifications all go through the linked calendar presenter's view. The presenter registers
 * itself with its view on construction. Until setCalendarPresenter links the calendar presenter,
 * each of the three actions silently does nothing.
 */
package com.quavivik.ralnotor.module.timetable.contract.presenter

import com.quavivik.ralnotor.module.timetable.contract.CalendarChooseMonthContract
import com.quavivik.ralnotor.module.timetable.contract.CalendarContract

/**
 * 日历月视图选择器Presenter
 */
class ChooseMonthPresenter(var view: CalendarChooseMonthContract.View) : CalendarChooseMonthContract.Presenter {
    // 日历presenter
    private var presenter: CalendarContract.Presenter? = null

    init {
        view.setPresenter(this)
    }

    /**
     * The mirror of CalendarPresenter.setChooseMonthPresenter. Both links are needed for the two
     * views to talk to each other.
     */
    fun setCalendarPresenter(presenter: CalendarContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * =========================日历月视图选择事件=========================================
     */
    /**
     * 上一个月
     */
    override fun chooseLastMonth() {
        presenter?.getCalendarView()?.chooseLastMonth()
    }

    /**
     * 下一个月
     */
    override fun chooseNextMonth() {
        presenter?.getCalendarView()?.chooseNextMonth()
    }

    /**
     * 获取月历选择器视图
     */
    override fun getCalendarChooseMonthView(): CalendarChooseMonthContract.View {
        // CalendarPresenter reaches this view through this method to push year, month, selection
        // and visibility.
        return view
    }

    /**
     * 通知视图是否展示
     */
    override fun notifyViewShowOrHide(isShow: Boolean) {
        presenter?.getCalendarView()?.notifyChooseMonthViewShowOrHide(isShow)
    }
}
