package com.bytedance.volc.vod.scenekit.ui.widgets.load;

/**
 * A list view that the user pulls down to refresh; the view shows the refresh until its owner
 * dismisses it.
 */
public interface RefreshAble {

    void setOnRefreshListener(OnRefreshListener listener);

    boolean isRefreshing();

    void showRefreshing();

    void dismissRefreshing();

    boolean isRefreshEnabled();

    void setRefreshEnabled(boolean enabled);

    interface OnRefreshListener {

        void onRefresh();
    }
}
