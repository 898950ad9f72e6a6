package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal pager of program cards: a swipe stops on one whole card, and the listener is told
 * which card the pager settled on. {@link #setItemCount} is the number of real cards; with
 * {@link #setInterceptLastItemScroll} on, a card past them (the list's trailing placeholder) is
 * not kept: the pager turns back to the last real card.
 */
public class HJRecyclerViewPager extends RecyclerView {

    public interface ScrollToItemListener {
        void scrollToItem(int position);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ScrollToItemListener scrollToItemListener;
    private int itemCount = -1;
    private boolean interceptLastItemScroll;
    private int currentPosition = NO_POSITION;

    private final OnScrollListener pageScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == SCROLL_STATE_IDLE) {
                onPageSettled();
            }
        }
    };

    public HJRecyclerViewPager(Context context) {
        this(context, null);
    }

    public HJRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HJRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(pageScrollListener);
    }

    public void setScrollToItemListener(ScrollToItemListener listener) {
        scrollToItemListener = listener;
    }

    /** The number of real cards (the adapter may hold more, e.g. a trailing placeholder). */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setInterceptLastItemScroll(boolean interceptLastItemScroll) {
        this.interceptLastItemScroll = interceptLastItemScroll;
    }

    /** Drops the listener and stops following the scroll (the screen is going away). */
    public void removerListener() {
        scrollToItemListener = null;
        removeOnScrollListener(pageScrollListener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        settleAt(position);
    }

    private void onPageSettled() {
        LayoutManager layoutManager = getLayoutManager();
        View snapView = layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = getChildAdapterPosition(snapView);
        if (position == NO_POSITION) {
            return;
        }
        if (interceptLastItemScroll && itemCount > 0 && position >= itemCount) {
            smoothScrollToPosition(itemCount - 1);
            return;
        }
        settleAt(position);
    }

    private void settleAt(int position) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        if (scrollToItemListener != null) {
            scrollToItemListener.scrollToItem(position);
        }
    }
}
