/*
 * Base fragment for a paged list: it shows a RecyclerView through a load-more adapter wrapper,
 * with a LoadingStatusLayout switching between loading, content, empty and error screens. A
 * subclass supplies the layout, views, adapter and item list, and runs the actual fetch in
 * onRequest. It must then report back through onSuccess or onFailure. mCurTimeline carries paging
 * state across calls: 0 marks a first page, which replaces the list and drives the full-screen
 * states. Any other value appends a page and drives only the wrapper's footer. Pull-to-refresh is
 * toggled through empty hooks that subclasses implement.
 */
package com.quavivik.ralnotor.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;
import com.quavivik.ralnotor.widget.recyclerviewwrapper.AbsAdapterWrapper;
import com.quavivik.ralnotor.widget.recyclerviewwrapper.BaseAdapterWrapper;

import java.util.List;

public abstract class AbsRecyclerViewFragment<T> extends AbstractFragment {

    /**
     * Sentinel timeline for the first page; onFailure and onSuccess compare against it to choose
     * full-screen states over footer states.
     */
    private static final int DEFAULT_PAGE_COUNT = 0;
    /**
     * Sent to onRequest for first-page requests; it equals DEFAULT_PAGE_COUNT, so such failures
     * compare as first page.
     */
    protected static final int DEFAULT_TIME_LINE = 0;
    protected static final int ERROR_ID = 10000;
    protected static final String ERROR_MESSAGE = "server data error";
    //请求的时间戳，首次请求请设置为0
    private long mCurTimeline = 0;
    /**
     * Must be assigned in initializeView, because initialize() sets its retry listener right
     * after.
     */
    protected LoadingStatusLayout mLoadingStatusLayout;
    /**
     * Inflated before initializeView runs, so subclasses can look up their views from it there.
     */
    protected View mRootView;

    /**
     * Must be assigned in initializeView; initialize() sets its layout manager and adapter.
     */
    protected RecyclerView mRecyclerView;

    /**
     * Created in initialize(), so the notify, reset and load-more methods work only after
     * onCreateView.
     */
    private BaseAdapterWrapper mAdapterWrapper;

    /**
     * Must return the list the adapter displays: onSuccess clears and appends to it in place, then
     * only notifies the wrapper.
     */
    protected abstract List<T> getItems();

    /**
     * Called once, in initialize(), and wrapped by BaseAdapterWrapper.
     */
    protected abstract RecyclerView.Adapter getAdapter();

    /**
     * Must end in onSuccess or onFailure; onFailure needs the same timeline, so first-page errors
     * use the full-screen error.
     */
    protected abstract void onRequest(long timeline);

    protected abstract void initializeView();

    protected void initializePrivate() {

    }

    protected abstract int getLayoutResourceId();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResourceId(), container, false);
        // Order matters: initializeView assigns the views that initialize() uses, and
        // initializePrivate runs once the wrapper exists.
        initializeView();
        initialize();
        initializePrivate();
        return mRootView;
    }



    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    private void initialize() {
        this.mAdapterWrapper = new BaseAdapterWrapper(getActivity(), getAdapter());
        // The wrapper calls onLoadMore when its footer asks for the next page.
        this.mAdapterWrapper.setOnLoadListener(new AbsAdapterWrapper.OnLoadListener() {

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(mAdapterWrapper);
        mLoadingStatusLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the default shouldRetry, a retry tap shows loading and requests the first
                // page again.
                if (shouldRetry()) {
                    request();
                } else {
                    showError();
                }
            }
        });
        initializePullToRefresh();
        // Subclasses returning false skip the first fetch and get showDefaultInitializeView
        // instead.
        if (needRequestWhenInitialize()) {
            request();
        } else {
            showDefaultInitializeView();
        }
    }

    protected boolean shouldRetry() {
        return true;
    }

    protected void onRefreshNotifyBeforeDataSetChanged() {

    }

    protected void showDefaultInitializeView() {

    }

    protected boolean needRequestWhenInitialize() {
        return true;
    }

    protected void initializePullToRefresh() {

    }

    protected void onRefreshEnable() {

    }

    protected void onRefreshDisable() {

    }

    protected void onError(int errorId, String errorMsg) {

    }

    /**
     * Shows the loading screen but, unlike refreshData, leaves mCurTimeline unchanged.
     */
    protected void request() {
        showLoading();
        onRequest(DEFAULT_TIME_LINE);
    }

    protected void setRefreshEnable(boolean enable) {

    }

    private void showLoading() {
        mLoadingStatusLayout.showLoading();
    }

    private void showContent() {
        mLoadingStatusLayout.showContent();
    }

    private void showError() {
        mLoadingStatusLayout.showError();
    }

    public void setErrorViewVisible(int errorViewId, int visibility) {
        mLoadingStatusLayout.setErrorViewVisible(errorViewId, visibility);
    }

    public void setErrorText(int errorViewId, String desc) {
        mLoadingStatusLayout.setErrorText(errorViewId, desc);
    }

    public void setErrorImage(int errorViewId, int resId) {
        mLoadingStatusLayout.setErrorImage(errorViewId, resId);

    }

    public void setErrorViewEnable(int errorViewId, boolean enable) {
        mLoadingStatusLayout.setErrorViewEnable(errorViewId, enable);
    }

    public void setOnErrorViewClickListener(int erroViewId, View.OnClickListener listener) {
        mLoadingStatusLayout.setOnErrorViewClickListener(erroViewId, listener);
    }

    private void showEmpty() {
        mLoadingStatusLayout.showEmpty();
    }

    public void setEmptyViewVisible(int emptyViewId, int visibility) {
        mLoadingStatusLayout.setEmptyViewVisible(emptyViewId, visibility);
    }

    public void setEmptyText(int emptyViewId, String desc) {
        mLoadingStatusLayout.setEmptyText(emptyViewId, desc);

    }

    public void setEmptyImage(int emptyViewId, int resId) {
        mLoadingStatusLayout.setEmptyImage(emptyViewId, resId);

    }

    public void setEmptyViewEnable(int emptyViewId, boolean enable) {
        mLoadingStatusLayout.setEmptyViewEnable(emptyViewId, enable);
    }

    public void setOnEmptyViewClickListener(int emptyViewId, View.OnClickListener listener) {
        mLoadingStatusLayout.setOnEmptyViewClickListener(emptyViewId, listener);
    }

    protected void disableLoadMore() {
        this.mAdapterWrapper.disableLoadMore();
    }

    protected void reset() {

        this.mAdapterWrapper.reset();
    }

    private void showLoadError() {
        this.mAdapterWrapper.showLoadError();
    }

    private void showLoadComplete() {
        this.mAdapterWrapper.showLoadComplete(showLoadCompleteStatus());

    }

    /**
     * Passed to the wrapper once the last page has loaded: whether its footer says no more follow.
     */
    protected boolean showLoadCompleteStatus() {
        return true;
    }

    protected void notifyDataSetChanged() {
        this.mAdapterWrapper.notifyDataSetChanged();
    }

    protected void notifyItemChanged(int position) {
        this.mAdapterWrapper.notifyItemChanged(position);
    }

    protected void notifyItemRangeChanged(int positionStart, int itemCount) {
        this.mAdapterWrapper.notifyItemRangeChanged(positionStart, itemCount);
    }

    protected void notifyItemInserted(int position) {
        this.mAdapterWrapper.notifyItemInserted(position);
    }

    protected void notifyItemRanggeChanged(int positionStart, int itemCount, Object payload) {
        this.mAdapterWrapper.notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    protected void notifyItemRemoved(int position) {
        this.mAdapterWrapper.notifyItemRemoved(position);
    }

    private void notifyWrapperDataSetChanged() {
        this.mAdapterWrapper.notifyWrapperDataSetChanged();
    }

    private void notifyWrapperItemRangeInserted(int positionStart, int itemCount) {
        this.mAdapterWrapper.notifyWrapperItemRangeInserted(positionStart, itemCount);
    }

    public void scrollToPosition(int position) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    protected void onEmpty() {

    }

    /**
     * Resets mCurTimeline to 0 so the coming onSuccess takes the replace path; the loading screen
     * is not shown.
     */
    public void refreshData() {
        disableLoadMore();
        mCurTimeline = DEFAULT_PAGE_COUNT;
        onRequest(DEFAULT_TIME_LINE);
    }

    public void loadMore() {
        // Pull-to-refresh stays off while a page loads; onSuccess and onFailure turn it back on.
        setRefreshEnable(false);
        onRequest(mCurTimeline);
    }

    protected void setCurTimeline(long timeline) {
        this.mCurTimeline = timeline;
    }

    protected final void onFailure(long timeline, int errorId, String errorMsg) {
        if (isActivityFinished()) {
            return;
        }
        // A first-page failure replaces everything with the error screen; a later page only marks
        // the footer as failed.
        if (timeline == DEFAULT_PAGE_COUNT) {
            showError();
            onError(errorId, errorMsg);
            onRefreshDisable();
        } else {
            showLoadError();
            onRefreshEnable();
        }
    }

    protected final void onSuccess(List<T> response, boolean isLast, long nextTimeline) {
        if (isActivityFinished()) {
            return;
        }
        // Also true for negative values, so any nextTimeline of 0 or less makes the next success
        // replace the list.
        if (mCurTimeline <= DEFAULT_PAGE_COUNT) {
            if (response != null && response.size() > 0) {
                showContent();
                getItems().clear();
                getItems().addAll(response);
                onRefreshNotifyBeforeDataSetChanged();
                notifyWrapperDataSetChanged();
                onRefreshEnable();
                // Resets the footer state after a fresh list, before deciding whether loading is
                // complete.
                reset();
                if (!isLast) {
                    showLoadComplete();
                    // isLast carries the server's next-page flag: false, no page follows, so loading
                    // is complete. A first page of 5 or fewer items that ends the list drops the
                    // footer altogether.
                    if (response.size() <= 5) {
                        disableLoadMore();
                    }
                }
                // For example, nextTimeline 20 makes the next loadMore call onRequest(20).
                mCurTimeline = nextTimeline;
            } else {
                // An empty or null first page shows the empty screen and turns pull-to-refresh
                // off.
                showEmpty();
                onEmpty();
                onRefreshDisable();
            }
        } else {
            if (response != null && response.size() > 0) {

                // For example, with 20 items held and 10 received, the wrapper is told of 10
                // insertions starting at 20.
                int preSize = getItems().size();
                getItems().addAll(response);
                notifyWrapperItemRangeInserted(preSize, response.size());
                onRefreshEnable();
                if (!isLast) {
                    showLoadComplete();
                }
                mCurTimeline = nextTimeline;
            } else {
                // An empty later page is shown as a footer load error, and mCurTimeline stays put,
                // so the same page is requested again.
                showLoadError();
                onRefreshEnable();
            }
        }
    }
}
