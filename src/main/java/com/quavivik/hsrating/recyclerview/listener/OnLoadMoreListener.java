/*
 * Callback that LoadMoreRecyclerView invokes when scrolling nears the end and more data exists.
 */
package com.quavivik.hsrating.recyclerview.listener;

/**
 * desc   : 上滑加载更多的监听
 */
public interface OnLoadMoreListener {

    void  onLoadMore();
}
