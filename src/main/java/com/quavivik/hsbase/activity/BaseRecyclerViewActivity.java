/*
 * Base recycler-view screen that implements IBaseRefreshRecyclerViewComponent by passing itself to
 * the interface's DefaultImpls helpers. The activity holds three fields, namely the loading-more
 * adapter, the recycler view and the swipe-refresh page view, exposed through the getM/setM
 * accessors those helpers receive via this. Each content change runs setupRefreshRecyclerView on
 * the content root, and ensureRecyclerView falls back to a default layout when no recycler view is
 * stored yet.
 */
package com.quavivik.hsbase.activity;

import android.view.View;

import com.quavivik.hsbase.R;
import com.quavivik.hsbase.interfaces.IBaseRefreshRecyclerViewComponent;
import com.quavivik.hsrecycleview.HeaderFooterRecyclerView;
import com.quavivik.hsrecycleview.SwipeRefreshRecyclerViewBase;
import com.quavivik.hsview.SwipeRefreshPageRecyclerView;

import java.util.List;

public abstract class BaseRecyclerViewActivity<T> extends HSBaseActivity implements IBaseRefreshRecyclerViewComponent<T> {
    /**
     * Read and written only through the getM/setM accessors below.
     */
    private SwipeRefreshRecyclerViewBase.LoadingMoreAdapter<T> mSwipeRefreshRecyclerViewAdapter;
    private HeaderFooterRecyclerView mRecyclerView;
    private SwipeRefreshPageRecyclerView<T> mSwipeRefreshPageRecyclerView;

    @Override
    public void bindSwipeRefreshPageRecyclerView(SwipeRefreshPageRecyclerView<?> swipeRefreshPageRecyclerView) {
        IBaseRefreshRecyclerViewComponent.DefaultImpls.bindSwipeRefreshPageRecyclerView(this, swipeRefreshPageRecyclerView);
    }

    @Override
    public void ensureRecyclerView() {
        // Once a recycler view is stored, the current layout is kept.
        if (getMRecyclerView() != null) {
            return;
        }
        // setContentView triggers onContentChanged, which runs setupRefreshRecyclerView on this
        // new layout.
        setContentView(R.layout.activity_sample_recyclerview);
    }

    @Override
    public HeaderFooterRecyclerView getRecyclerView() {
        return IBaseRefreshRecyclerViewComponent.DefaultImpls.getRecyclerView(this);
    }

    @Override
    public SwipeRefreshPageRecyclerView<T> getSwipeRefreshPageRecyclerView() {
        return IBaseRefreshRecyclerViewComponent.DefaultImpls.getSwipeRefreshPageRecyclerView(this);
    }

    /**
     * Refresh and load-more indicators are toggled by the helpers, not by this class.
     */
    @Override
    public void setRefreshing(boolean refresh) {
        IBaseRefreshRecyclerViewComponent.DefaultImpls.setRefreshing(this, refresh);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        IBaseRefreshRecyclerViewComponent.DefaultImpls.setLoadingMore(this, loadingMore);
    }

    /**
     * These getM/setM pairs are the storage hooks through which the DefaultImpls helpers can reach
     * this activity's fields.
     */
    @Override
    public SwipeRefreshPageRecyclerView<T> getMSwipeRefreshPageRecyclerView() {
        return this.mSwipeRefreshPageRecyclerView;
    }

    @Override
    public void setMSwipeRefreshPageRecyclerView(SwipeRefreshPageRecyclerView<T> swipeRefreshPageRecyclerView) {
        this.mSwipeRefreshPageRecyclerView = swipeRefreshPageRecyclerView;
    }

    /**
     * Unlike ActionBarActivity, this screen does not opt into the custom layout.
     */
    @Override
    protected boolean shouldUseCustomLayout() {
        return false;
    }

    @Override
    public HeaderFooterRecyclerView getMRecyclerView() {
        return this.mRecyclerView;
    }

    @Override
    public void setMRecyclerView(HeaderFooterRecyclerView headerFooterRecyclerView) {
        this.mRecyclerView = headerFooterRecyclerView;
    }

    @Override
    public void setMSwipeRefreshRecyclerViewAdapter(SwipeRefreshRecyclerViewBase.LoadingMoreAdapter<T> loadingMoreAdapter) {
        this.mSwipeRefreshRecyclerViewAdapter = loadingMoreAdapter;
    }

    @Override
    public SwipeRefreshRecyclerViewBase.LoadingMoreAdapter<T> getMSwipeRefreshRecyclerViewAdapter() {
        return this.mSwipeRefreshRecyclerViewAdapter;
    }

    @Override
    public void unbindSwipeRefreshPageRecyclerView(SwipeRefreshPageRecyclerView<?> swipeRefreshPageRecyclerView) {
        IBaseRefreshRecyclerViewComponent.DefaultImpls.unbindSwipeRefreshPageRecyclerView(this, swipeRefreshPageRecyclerView);
    }

    @Override
    public void showDataList(List<? extends T> list) {
        IBaseRefreshRecyclerViewComponent.DefaultImpls.showDataList(this, list);
    }

    @Override
    public void setupRefreshRecyclerView(View view) {
        IBaseRefreshRecyclerViewComponent.DefaultImpls.setupRefreshRecyclerView(this, view);
    }

    @Override
    public void onContentChanged() {
        // super runs first, then setup scans the whole content root; this happens after every
        // setContentView, including the fallback one in ensureRecyclerView.
        super.onContentChanged();
        setupRefreshRecyclerView(findViewById(android.R.id.content));
    }
}
