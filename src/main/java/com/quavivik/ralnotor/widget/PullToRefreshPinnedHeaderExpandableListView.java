package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.cctalk.PullToRefreshBase;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderExpandableListView;

/**
 * The member and contact lists: an expandable list with its group's header pinned at the top,
 * refreshed by pulling down from its first row (or up from its last, as the mode allows).
 */
public class PullToRefreshPinnedHeaderExpandableListView extends PullToRefreshBase<PinnedHeaderExpandableListView> {

    public PullToRefreshPinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedHeaderExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new PinnedHeaderExpandableListView(context);
    }

    /** Told the list's scrolling (the pages load the heads of the rows that show). */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        PinnedHeaderExpandableListView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        PinnedHeaderExpandableListView list = getRefreshableView();
        int count = list.getCount();
        if (list.getChildCount() == 0 || count == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
