/*
 * Acts only when the home page list comes to rest. If the last item is visible and the footer is
 * LOADING, it asks the activity for the next page. If the first item is fully visible, it expands
 * the app bar.
 */
package com.quavivik.ralnotor.personal.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.personal.ui.adapter.HomePageAdapter

class HomePageScrollListener(private val layoutManager: LinearLayoutManager, private val activity: HomePageActivity) :
        RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {         //滑动停止
            val lm = recyclerView.layoutManager as LinearLayoutManager
            //判断是否滑动到了最后一个item
            if (layoutManager.findLastVisibleItemPosition() == lm.itemCount - 1 && activity.mAdapter.footStatus == HomePageAdapter.LoadStatus.LOADING) {
                activity.getMessageList(HomePageActivity.Companion.RefreshStatus.LOAD_MORE)
            }
            //回到顶部时展开AppBarLayout
            val const1 = lm.findFirstCompletelyVisibleItemPosition()
            // A first row that is only partly visible does not expand the bar.
            if (const1 == 0) {
                activity.mAppBarLayout.setExpanded(true, true)
            }
        }
    }
}
