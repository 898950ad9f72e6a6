package com.quavivik.ralnotor.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list that asks for more items when scrolled near its end, under the name the app's files
 * import: the same view as {@link com.quavivik.hsrating.recyclerview.LoadMoreRecyclerView}.
 */
public class LoadMoreRecyclerView extends com.quavivik.hsrating.recyclerview.LoadMoreRecyclerView {

    private boolean hasMore;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return getRecyclerView().getLayoutManager();
    }

    public RecyclerView.Adapter getAdapter() {
        return getRecyclerView().getAdapter();
    }

    /** How the inner list shows scrolling past its ends (View.OVER_SCROLL_*). */
    public void setRecyclerViewOverScrollMode(int overScrollMode) {
        getRecyclerView().setOverScrollMode(overScrollMode);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        super.setHasMore(hasMore);
    }

    /** Whether more items are to be asked for (as last set; none at first). */
    public boolean getHasMore() {
        return hasMore;
    }
}
