package com.bytedance.volc.vod.scenekit.ui.widgets.load;

/**
 * A list view that asks for the next page when the user reaches its end; it shows the loading
 * until its owner dismisses or finishes it.
 */
public interface LoadMoreAble {

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    boolean isLoadMoreEnabled();

    void setLoadMoreEnabled(boolean enabled);

    boolean isLoadingMore();

    void showLoadingMore();

    void dismissLoadingMore();

    void finishLoadingMore();

    interface OnLoadMoreListener {

        void onLoadMore();
    }
}
