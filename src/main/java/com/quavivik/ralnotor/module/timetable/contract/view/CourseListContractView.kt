/*
 * Shows a timetable course list by filling a CourseAdapter and driving a PullRefreshLayout's
 * header and footer. Empty and error states clear the list and add the LoadingStatusLayout's
 * parent as an adapter header; any content load removes that header again. showContent merges each
 * new page in one of three ways: replacing the list, appending to it, or prepending to it. At the
 * join between old and new items it clears repeated date separators and moves time-mark
 * highlighting. The completion callbacks turn a LoadActionResult into calls on the refresh layout;
 * red-dot and previous-data flags go to the optional listener.
 */
package com.quavivik.ralnotor.module.timetable.contract.view

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.module.timetable.adapter.CourseAdapter
import com.quavivik.ralnotor.module.timetable.contract.CourseListContract
import com.quavivik.ralnotor.module.timetable.listener.OnCourseListListener
import com.quavivik.ralnotor.module.timetable.util.DateTimeUtil
import com.quavivik.ralnotor.module.timetable.view.TimeTableLinearLayoutManager
import com.quavivik.ralnotor.module.timetable.view.TimeTableRefreshHeader
import com.quavivik.ralnotor.module.timetable.vo.CourseInfoVO
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter
import com.quavivik.ralnotor.widget.LoadingStatusLayout

/**
 * @ClassName: CourseListContractView
 * @Description: 课程列表View
 */
class CourseListContractView(var activity: Activity,
                             var adapter: CourseAdapter,
                             var refreshLayout: PullRefreshLayout,
                             var loadingLayout: LoadingStatusLayout,
                             var mListener: OnCourseListListener?) : CourseListContract.View {

    private var presenter: CourseListContract.Presenter?= null

    override fun setPresenter(presenter: CourseListContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * Clearing the rows first leaves the status layout as the only visible entry. The cast
     * requires loadingLayout to already have a parent view.
     */
    override fun showEmpty() {
        disableRecycleViewScrol()
        loadingLayout.showEmpty()
        adapter.addHeaderView(loadingLayout.parent as View)
    }

    //进行Empty与Error的状态时，清空列表数据
    private fun disableRecycleViewScrol () {
        adapter.mData.clear()
        adapter.notifyDataSetChanged()
    }

    override fun showError() {
        disableRecycleViewScrol()
        loadingLayout.showError()
        adapter.addHeaderView(loadingLayout.parent as View)
    }

    /**
     * Holds only true once assigned; it is set just before the matching item is updated.
     */
    override fun showContent(refreshStatus: RefreshStatus, data: ArrayList<CourseInfoVO.CourseItem>) {

        var markHightLight:Boolean
        when (refreshStatus) {
            //初次获取数据
            RefreshStatus.INIT -> {
                adapter.mData.clear()
                adapter.mData.addAll(data)
                adapter.notifyDataSetChanged()
                loadingLayout.showContent()
                adapter.removedHeader(loadingLayout.parent as View)
                ((refreshLayout.targetView as? RecyclerView)?.layoutManager as TimeTableLinearLayoutManager)
                        .scrollToPositionWithOffset(0,0)
            }
            //加载更多
            RefreshStatus.LOAD_MORE -> {
                //分割线显示逻辑(是否跨天显示日期)（日期校验不为空进行比较）
                if (adapter.mData.size > 0) {
                    // Starts at the last old item, which borders the first new item. It is reused
                    // below as a backwards cursor.
                    var size = adapter.mData.lastIndex
                    val lastDate = (adapter.mData[size] as CourseInfoVO.CourseItem).startDate
                    // Stays null when either date is null, so the separator on the new item is
                    // then kept. The comparison uses only the first ten characters and runs only
                    // if checkTime accepts both strings.
                    val isSameDay = lastDate?.let {
                        data[0]?.startDate?.let { firstNewDate ->
                            if (DateTimeUtil.checkTime(lastDate) && DateTimeUtil.checkTime(firstNewDate)) {
                                lastDate.substring(0,10) == firstNewDate.substring(0,10)
                            } else {
                                false
                            }
                        }
                    }
                    if (isSameDay == true) {
                        // Clearing display_date_time removes the new first item's date separator
                        // when it falls on the same day as the previous item. The data list must
                        // not be empty here, because data[0] is read directly.
                        data[0]?.display_date_time = ""
                    }
                    // When both items share an hour and minute, only the older item keeps its
                    // mark. The loop walks back to the nearest old item with a visible mark and
                    // highlights it, but only if the hidden new item was highlighted. Example:
                    // with the last index at 6 and marks visible at 3 and 5, index 5 is
                    // highlighted and the loop stops. If the new item is not highlighted, the loop
                    // runs down to -1 with no effect.
                    if (DateTimeUtil.getHourAndMin(data[0].axisDate) == DateTimeUtil.getHourAndMin(
                            (adapter.mData[size] as CourseInfoVO.CourseItem).axisDate)) {
                        data[0].isMarkVisiable = false
                        while (size >= 0) {
                            if ((adapter.mData[size] as CourseInfoVO.CourseItem).isMarkVisiable && data[0].mMarkHightLight) {
                                markHightLight = true
                                (adapter.mData[size] as CourseInfoVO.CourseItem).mMarkHightLight = markHightLight
                                break
                            }
                            size--
                        }
                    }
                }
                // Appends after the seam adjustments so that the edited data[0] is the item
                // stored.
                adapter.mData.addAll(data)
                adapter.notifyDataSetChanged()
                loadingLayout.showContent()
                adapter.removedHeader(loadingLayout.parent as View)
            }
            //下拉刷新
            RefreshStatus.PULL_REFRESH -> {
                //分割线显示逻辑（是否跨天显示日期）
                if (adapter.mData.size > 0){
                    // This mirrors the load-more seam, but compares the last item of the new page
                    // with the current first item, because the new page goes in front.
                    val firstDate = (adapter.mData[0] as CourseInfoVO.CourseItem).startDate
                    val newData = firstDate?.let {
                        data[data.size - 1].startDate
                    }
                    val isSameDay = firstDate?.let {
                        newData?.let {
                            if (DateTimeUtil.checkTime(firstDate) && DateTimeUtil.checkTime(it)) {
                                firstDate.substring(0,10) == it.substring(0,10)
                            } else {
                                false
                            }
                        }
                    }
                    // The old first item loses its date separator, since the prepended item
                    // directly above it already shows that day.
                    if (isSameDay == true) {
                        (adapter.mData[0] as CourseInfoVO.CourseItem).display_date_time = ""
                    }
                    // If the times match, the old first item's mark is hidden. The new page is
                    // searched backwards for its nearest visible mark, which takes over the
                    // highlight.
                    if (DateTimeUtil.getHourAndMin(data[data.size - 1].axisDate) ==
                            DateTimeUtil.getHourAndMin((adapter.mData[0] as CourseInfoVO.CourseItem).axisDate)) {
                        (adapter.mData[0] as CourseInfoVO.CourseItem).isMarkVisiable = false
                        var size = data.size-1
                        while (size >= 0) {
                            if (data[size].isMarkVisiable && (adapter.mData[0] as CourseInfoVO.CourseItem).mMarkHightLight) {
                                markHightLight = true
                                data[size].mMarkHightLight = markHightLight
                                break
                            }
                            size--
                        }
                    }
                }
                // Example: with 5 new items, the scroll below targets position 4, the last
                // prepended item, at offset 0. This keeps the view at the join instead of jumping
                // to the top.
                adapter.mData.addAll(0, data)
                adapter.notifyDataSetChanged()
                loadingLayout.showContent()
                adapter.removedHeader(loadingLayout.parent as View)
                ((refreshLayout.targetView as? RecyclerView)?.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(data.size - 1,0)
            }
            else -> {
            }
        }
    }

    /**
     * LOADMORE_ALL_FINISH also tells the footer that loading has finished and relays it out.
     * Results other than these three are ignored.
     */
    override fun loadMoreComplete(action: PullRefreshLayout.LoadActionResult) {
        if (action == PullRefreshLayout.LoadActionResult.LOADMORE_ALL_FINISH) {
            refreshLayout.loadMoreCompleteByNoMoreData()
            (refreshLayout.footerView as? LoadMoreFooter)?.onPullFinish(refreshLayout, action)
            (refreshLayout.footerView as? LoadMoreFooter)?.requestLayout()

        } else if (action == PullRefreshLayout.LoadActionResult.SUCCESS) {
            refreshLayout.loadMoreComplete(true)

        } else if (action == PullRefreshLayout.LoadActionResult.FAIL) {
            refreshLayout.loadMoreComplete(false)

        }
    }

    override fun refreshComplete(action: PullRefreshLayout.LoadActionResult) {

        // Even when this refresh is the final one, it still counts as successful, and the header
        // is removed so that no further pull-refresh can start.
        if (action == PullRefreshLayout.LoadActionResult.LOADMORE_ALL_FINISH) {
            refreshLayout.refreshComplete(true)
            setHeaderEnable(false)

        } else if (action == PullRefreshLayout.LoadActionResult.SUCCESS) {
            refreshLayout.refreshComplete(true)

        } else if (action == PullRefreshLayout.LoadActionResult.FAIL) {
            refreshLayout.refreshComplete(false)

        }
    }

    /**
     * This does nothing when no listener was supplied.
     */
    override fun setRedDotRead(isHide:Boolean) {
        mListener?.setRedDotRead(isHide)
    }

    /**
     * Enabling keeps any existing header, so repeated calls do not replace it; disabling detaches
     * it.
     */
    override fun setHeaderEnable(enable: Boolean) {
        if (enable) {
            if (refreshLayout.headerView == null) {
                refreshLayout.setHeaderView(TimeTableRefreshHeader(activity))
            }
        } else {
            refreshLayout.setHeaderView(null)
        }
    }

    /**
     * This follows the same rule as setHeaderEnable, applied to the load-more footer.
     */
    override fun setFooterEnable(enable: Boolean) {
        if (enable) {
            if (refreshLayout.footerView == null) {
                refreshLayout.setFooterView(LoadMoreFooter(activity))
            }
        } else {
            refreshLayout.setFooterView(null)
        }
    }

    /**
     * This only forwards the flag; nothing in this class reads it.
     */
    override fun setHasPrevData(hasPrev: Boolean) {
        mListener?.setHasPrevData(hasPrev)
    }
}
