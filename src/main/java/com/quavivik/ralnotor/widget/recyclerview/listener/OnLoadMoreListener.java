package com.quavivik.ralnotor.widget.recyclerview.listener;

/**
 * Called when a {@link com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView} nears its
 * end: the listener of {@link com.quavivik.hsrating.recyclerview.listener.OnLoadMoreListener}.
 */
public interface OnLoadMoreListener extends com.quavivik.hsrating.recyclerview.listener.OnLoadMoreListener {
}
