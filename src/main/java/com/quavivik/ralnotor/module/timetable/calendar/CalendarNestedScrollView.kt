/*
 * A NestedScrollView that lets CalendarLayout ask whether its content is scrolled to the top,
 * judged by the first RecyclerView found inside it.
 */
package com.quavivik.ralnotor.module.timetable.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.CalendarLayout

/**
 * 支持 NestedScroll 的 CalendarScrollView 实现。
 */
class CalendarNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr), CalendarLayout.CalendarScrollView {

    private var recyclerView: RecyclerView? = null

    override fun isScrollToTop(): Boolean {
        if (recyclerView == null) {
            // The lookup is kept once found; while none is found it is searched again on every
            // call and the answer stays false.
            recyclerView = findRecyclerView()
        }
        return recyclerView?.let { isRecyclerViewScrollToTop(it) } ?: false
    }

    private fun isRecyclerViewScrollToTop(recyclerView: RecyclerView?): Boolean {
        // A vertical scroll offset of 0 means the list is at its top.
        return recyclerView != null && 0 == recyclerView.computeVerticalScrollOffset()
    }

    private fun findRecyclerView(): RecyclerView? {
        // Descends through the last child of each level; gives up as soon as that child is not a ViewGroup
        var viewGroup: ViewGroup = this@CalendarNestedScrollView
        var count = viewGroup.childCount
        while (count > 0) {
            // --count picks the last child, and the safe cast ends the search at the first child
            // that is not a ViewGroup.
            val view = viewGroup.getChildAt(--count) as? ViewGroup ?: break
            viewGroup = view
            if (viewGroup is RecyclerView) return viewGroup
            count = viewGroup.childCount
        }
        return null
    }
}
