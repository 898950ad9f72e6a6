/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, served by no registry; 2.x is
 * served under another package and API): a frame around one scrolling view. When the content,
 * scrolled to its end, is pushed further up and loading more is enabled, it calls the load-more
 * listener once, until finishLoadmore. Pull-to-refresh itself is not drawn (the square's pages
 * turn it off). Only the members the project calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean enableLoadmore = true;
    private boolean enableRefresh = true;
    private boolean loading;
    private OnLoadmoreListener loadmoreListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // An upward push the content could not take: it is at its end.
        if (dyUnconsumed > 0 || (dyConsumed > 0 && !target.canScrollVertically(1))) {
            loadMore();
        }
    }

    private void loadMore() {
        if (!enableLoadmore || loading || loadmoreListener == null) {
            return;
        }
        loading = true;
        loadmoreListener.onLoadmore(this);
    }
}
