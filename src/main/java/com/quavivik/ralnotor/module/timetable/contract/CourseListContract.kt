/*
 * Pairs the course list screen with its presenter. The presenter loads the courses for a selected
 * day with the TimetableApi passed into each call, tagged with a RefreshStatus. It reports the
 * outcome through the view's empty, error or content states and through the refresh and load-more
 * completion results. The red-dot read state is set through both sides.
 */
package com.quavivik.ralnotor.module.timetable.contract

import android.app.Activity
import com.haibin.calendarview.Calendar
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.module.timetable.vo.CourseInfoVO
import com.quavivik.ralnotor.remote.TimetableApi
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import java.util.ArrayList

/**
 * 课程列表
 */
interface CourseListContract {

    /**
     * showContent gets the RefreshStatus from the request, so the view can decide how to merge the
     * new items.
     */
    interface View : BaseView<CourseListContract.Presenter> {

        /**
         * 显示网络请求空数据页面
         */
        fun showEmpty()

        /**
         * 显示出错页面
         */
        fun showError()

        /**
         * 显示正常内容页面
         *
         * @param data 接口返回数据
         */
        fun showContent(refreshStatus: RefreshStatus, data: ArrayList<CourseInfoVO.CourseItem>)

        /**
         * 刷新结束
         *
         * @param action 刷新结束状态
         */
        fun refreshComplete(action: PullRefreshLayout.LoadActionResult)

        /**
         * 加载更多结束
         *
         * @param action 加载结束状态
         */
        fun loadMoreComplete(action: PullRefreshLayout.LoadActionResult)

        fun setHasPrevData(hasPrev: Boolean)

        fun setHeaderEnable(enable: Boolean)

        fun setFooterEnable(enable: Boolean)

        /**
         *  设置小红点状态
         */
        fun setRedDotRead(isShow: Boolean)
    }

    /**
     * The Activity and the selected day are nullable. The API instance is supplied by the caller
     * on every call and is not held by this contract.
     */
    interface Presenter : BasePresenter {
        /**
         * 加载所选日期的课程
         */
        fun loadData(activity: Activity?, selectDay: Calendar?, refreshStatus: RefreshStatus, mTimeTableApi: TimetableApi)

        /**
         * 设置小红点已读
         */
        fun setRedDotRead(activity: Activity?, mTimeTableApi: TimetableApi)
    }
}
