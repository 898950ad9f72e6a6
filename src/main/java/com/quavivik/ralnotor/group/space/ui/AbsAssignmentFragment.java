/*
 * Provides a paged assignment list screen: a status layout for loading, empty and error states, a
 * pull-to-refresh container and a RecyclerView whose adapter the subclass supplies. Subclasses
 * fetch a page in onRequest and report back through onSuccess or onFailure. A timeline cursor
 * links the calls: 0 means a fresh first page, and each non-empty result advances the cursor to
 * the timeline it returned. onSuccess replaces the list on a refresh and appends on load-more,
 * shifting adapter positions by getHeaderCount and optionally announcing a trailing footer row.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout;
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter;
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;

import java.util.List;

/**
 * 团作业基类
 */
public abstract class AbsAssignmentFragment<T> extends AbstractFragment {
    private static final int DEFAULT_PAGE_COUNT = 0;
    /**
     * Timeline 0 marks the first page. onSuccess treats any cursor ≤ 0 as a refresh, and onFailure
     * compares its argument against this value.
     */
    protected static final int DEFAULT_TIME_LINE = 0;

    protected View mRootView;
    protected LoadingStatusLayout mLoadingStatusLayout;
    protected PullRefreshLayout mLayout;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.Adapter mAdapter;
    /**
     * Set true when the first page already reports no more data. Reset to false on every load-more
     * success.
     */
    protected boolean mOneScreen;
    /**
     * The cursor passed to onRequest by refreshData and loadMore. It only moves forward when a
     * page returns items.
     */
    private long mCurTimeline = DEFAULT_TIME_LINE;

    /**
     * The order is fixed: initializeView creates the adapter and finds the views, initialize
     * attaches them and fires the first request, and initializePrivate runs only after that
     * request is issued.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResourceId(), container, false);
        initializeView();
        initialize();
        initializePrivate();
        return mRootView;
    }

    protected int getLayoutResourceId() {
        return R.layout.cc_group_space_fragment_abs_assignment;
    }

    protected void initializeView() {
        // getAdapter is called once. Every later notify call goes to this stored instance, so the
        // subclass must keep adapter and getItems() backed by the same data.
        mAdapter = getAdapter();
        mLoadingStatusLayout = (LoadingStatusLayout) mRootView.findViewById(R.id.assignment_status_view_layout);
        mLayout = (PullRefreshLayout) mRootView.findViewById(R.id.assignment_pull_refresh_layout);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.assignment_recycler_view);
        mLayout.setHeaderView(new PullToRefreshHeader(getActivity()));
        mLayout.setRefreshEnable(true);
        mLayout.setHeaderShowGravity(6);
        mLayout.setFooterView(new LoadMoreFooter(getActivity()));
        mLayout.setLoadMoreEnable(true);
        mLayout.setAutoLoadingEnable(true);
        mLayout.setFooterShowGravity(6);
        mLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoading() {
                loadMore();
            }
        });
    }

    protected void initializePrivate() {

    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    private void initialize() {
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        mLoadingStatusLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        // The initial load shows the loading state first. refreshData, used by pull-to-refresh and
        // retry, does not change the visible state.
        request();
    }

    private void request() {
        showLoading();
        onRequest(DEFAULT_TIME_LINE);
    }

    protected abstract void onRequest(long timestamp);

    protected abstract RecyclerView.Adapter getAdapter();

    private void showLoading() {
        mLoadingStatusLayout.showLoading();
    }

    private void showContent() {
        mLoadingStatusLayout.showContent();
    }

    private void showError() {
        mLoadingStatusLayout.showError();
    }

    public void setErrorViewVisible(int viewId, int visibility) {
        mLoadingStatusLayout.setErrorViewVisible(viewId, visibility);
    }

    public void setErrorText(int viewId, String string) {
        mLoadingStatusLayout.setErrorText(viewId, string);
    }

    public void setErrorImage(int viewId, int resId) {
        mLoadingStatusLayout.setErrorImage(viewId, resId);
    }

    public void setErrorViewEnable(int viewId, boolean enabled) {
        mLoadingStatusLayout.setErrorViewEnable(viewId, enabled);
    }

    public void setOnErrorViewClickListener(int viewId, View.OnClickListener listener) {
        mLoadingStatusLayout.setOnErrorViewClickListener(viewId, listener);
    }

    protected void showEmpty() {
        mLoadingStatusLayout.showEmpty();
    }

    public void setEmptyViewVisible(int viewId, int visibility) {
        mLoadingStatusLayout.setEmptyViewVisible(viewId, visibility);
    }

    public void setEmptyText(int viewId, String string) {
        mLoadingStatusLayout.setEmptyText(viewId, string);
    }

    public void setEmptyImage(int viewId, int resId) {
        mLoadingStatusLayout.setEmptyImage(viewId, resId);
    }

    public void setEmptyViewEnable(int viewId, boolean enabled) {
        mLoadingStatusLayout.setEmptyViewEnable(viewId, enabled);
    }

    public void setOnEmptyViewClickListener(int viewId, View.OnClickListener listener) {
        mLoadingStatusLayout.setOnEmptyViewClickListener(viewId, listener);
    }

    /**
     * Resetting the cursor to 0 makes the next onSuccess take the replace branch. Load-more is
     * re-enabled because a previous last page turned it off.
     */
    public void refreshData() {
        mCurTimeline = DEFAULT_TIME_LINE;
        loadMoreEnable(true);
        refreshEnable(true);
        onRequest(mCurTimeline);
    }

    /**
     * Requests with the cursor from the last non-empty page. If that request returns nothing, the
     * same timeline is asked for again next time.
     */
    public void loadMore() {
        onRequest(mCurTimeline);
    }

    /**
     * 记录当前使用那个分页时间线
     *
     **/
    protected void setCurTimeline(long timeline) {
        mCurTimeline = timeline;
    }

    private void finishRefresh(boolean success) {
        mLayout.refreshComplete(success);
    }

    private void finishLoadMore(boolean success) {
        mLayout.loadMoreComplete(success);
    }

    private void refreshEnable(boolean enabled) {
        mLayout.setRefreshEnable(enabled);
    }

    private void loadMoreEnable(boolean enabled) {
        mLayout.setLoadMoreEnable(enabled);
    }

    protected abstract List<T> getItems();

    /**
     * Results that arrive after the activity has finished are dropped, so views are not touched.
     */
    protected void onSuccess(List<T> resultList, boolean hasMore, long timeline) {
        if (isActivityFinished()) {
            return;
        }

        // The branch depends on the stored cursor, not on the timeline argument. After refreshData
        // the cursor is 0, so the list is replaced.
        if (mCurTimeline <= DEFAULT_TIME_LINE) {
            finishRefresh(true);
            if (resultList != null && resultList.size() > 0) {
                showContent();
                // Clearing and refilling keeps the same list instance that the adapter reads.
                getItems().clear();
                getItems().addAll(resultList);
                onHeaderAddedBeforeDataSetChanged();
                mAdapter.notifyDataSetChanged();
                mCurTimeline = timeline;
                if (!hasMore) {
                    mOneScreen = true;
                    loadMoreEnable(false);
                    // A footer row, which the subclass adds as the last item when it returns
                    // true, is announced at its adapter position: after the headers.
                    if (onFooterAddedAfterDataSetChanged()) {
                        mAdapter.notifyItemInserted(getItems().size() - 1 + getHeaderCount());
                    }
                }
            } else {
                // An empty first page leaves the cursor at 0 and the items untouched.
                showEmpty();
                onEmpty();
            }
        } else {
            mOneScreen = false;
            finishLoadMore(true);
            if (resultList != null && resultList.size() > 0) {
                // Example: 1 header, 10 existing items and 5 new ones give
                // notifyItemRangeInserted(11, 5).
                int oldCount = getItems().size();
                getItems().addAll(resultList);
                mAdapter.notifyItemRangeInserted(oldCount + getHeaderCount(), resultList.size());
                mCurTimeline = timeline;
            }

            // This is checked even when the page was empty, so an empty last page still disables
            // load-more and can add the footer.
            if (!hasMore) {
                loadMoreEnable(false);
                if (onFooterAddedAfterDataSetChanged()) {
                    mAdapter.notifyItemInserted(getItems().size() - 1 + getHeaderCount());
                }
            }
        }
    }

    protected int getHeaderCount() {
        return 0;
    }

    protected void onFailure(long timeline) {
        if (isActivityFinished()) {
            return;
        }

        // The subclass must pass the timeline it requested. 0 shows the error view, and any other
        // value only ends the load-more spinner.
        if (timeline == DEFAULT_TIME_LINE) {
            showError();
            onError();
            finishRefresh(false);
        } else {
            finishLoadMore(false);
        }
    }

    protected void onError() {
    }

    protected void onEmpty() {
    }

    protected void onHeaderAddedBeforeDataSetChanged() {
    }

    /**
     * Return true only after the footer item has already been appended to getItems(). Its position
     * is computed from the list size.
     */
    protected boolean onFooterAddedAfterDataSetChanged() {
        return false;
    }
}
