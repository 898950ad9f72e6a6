/*
 * Asks for the next page when scrolling comes to rest with the adapter's last position visible. It
 * calls mLoadMoreCallBack once and blocks further calls until setHasMore reports how the load
 * ended. mIsLoadingMore is the guard shared by the scroll listener and setHasMore. A footer added
 * at construction shows loading, no more or retry.
 */
package com.quavivik.ralnotor.content.download.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.AbsListView
import android.widget.ExpandableListView
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView

class LoadMoreExpandableListView : ExpandableListView {
    private val TAG = "LoadMoreExpandableListView"

    private var mIsLoadingMore = false
    var mHasMore = false
    /**
     * Receives the last visible position at the moment the load is triggered.
     */
    var mLoadMoreCallBack: ((lastVisiblePosition: Int) -> Unit)? = null

    private lateinit var mLoadMoreFooterView: LoadMoreFooterView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // All three conditions must hold. For example, with an adapter count of 21,
                    // lastVisiblePosition must be 20.
                    if (mHasMore && !mIsLoadingMore &&
                        lastVisiblePosition == adapter.count - 1
                    ) {
                        LogUtils.d(TAG, "load more --> ")
                        mLoadMoreCallBack?.invoke(lastVisiblePosition)
                        // Stays true until setHasMore clears it, so later idle scrolls at the end
                        // do nothing.
                        mIsLoadingMore = true
                    } else {
                        LogUtils.d(TAG, "no load more --> ")
                    }
                }
            }

            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
            }
        })

        // The footer starts in the LOADING state with its no-more icon hidden.
        mLoadMoreFooterView = LoadMoreFooterView(context)
        mLoadMoreFooterView.hideNoMoreIcon(true)
        mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.LOADING)
        addFooterView(mLoadMoreFooterView)
    }

    fun setHasMore(hasMore: Boolean?) {
        // A null value stands for a failed load. The footer shows RETRY, and mHasMore becomes
        // true, so the next idle scroll at the end tries again.
        val loadStatus = when (hasMore) {
            true -> LoadMoreFooterView.LoadStatus.LOADING
            false -> LoadMoreFooterView.LoadStatus.NO_MORE
            null -> LoadMoreFooterView.LoadStatus.RETRY
        }
        mLoadMoreFooterView.setFooterStatus(loadStatus)
        mHasMore = hasMore ?: true
        // Clears the guard for every outcome, so another load can be requested.
        mIsLoadingMore = false
    }
}
