/*
 * RecyclerView-based pull-to-refresh layout that adds load-more paging and a scroll-to-top button
 * to DisableSwipeRefreshLayout. init builds the subclass's recycler view inside the refreshable
 * wrapper, gives it a vertical LinearLayoutManager and a LoadMoreScrollListener, adds a load-more
 * footer of type LOAD_MORE_TYPE and turns load-more on. While scrolling, the listener calls the
 * OnLoadMoreListener2 when the end of the list comes into view, load-more is enabled, more data is
 * expected and no load is running; loadMoreFinished clears the running flag. The adapter must
 * extend LoadMoreAdapter, whose footer binding shows either a progress indicator with a refreshing
 * label or a no-more-data label.
 */
package com.quavivik.hsrecycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import common.HeaderFooterAdapter;
import common.ViewUtils;

/**
 * 带刷新状态和加载更多状态的基类
 *
 * @param <V>
 */
public abstract class SwipeRefreshRecyclerViewBase<V extends HeaderFooterRecyclerView>
        extends DisableSwipeRefreshLayout
        implements DisableSwipeRefreshLayout.QuickReturnClickListener {

    private static final String TAG = "SwipeRefreshBase";

    /**
     * Created once by createRecyclerView in init and not reassigned afterwards.
     */
    private V recyclerView;

    private LinearLayoutManager layoutManager;

    private boolean debug = false;

    public SwipeRefreshRecyclerViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeRefreshRecyclerViewBase(Context context) {
        this(context, null);
    }

    public V getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public LoadMoreAdapter getLoadMoreAdapter() {
        // Casts the recycler's adapter, so an adapter of another type set directly on the recycler
        // view makes this throw ClassCastException.
        return (LoadMoreAdapter) recyclerView.getAdapter();
    }

    //loadMore
    private boolean loadMoreEnabled;
    /**
     * Set when a load-more callback fires and cleared by loadMoreFinished; while set, further
     * scrolling starts no new load.
     */
    private boolean isLoadingMore;
    /**
     * Whether more pages are expected; load-more fires only while true, and setHasLoadMore also
     * uses it to drive the footer's loading state.
     */
    private boolean hasLoadMore;

    private View loadMoreLayout;
    private View loadMoreProgress;

    public interface OnLoadMoreListener2 {
        void onLoadMore();
    }

    private OnLoadMoreListener2 loadMoreListener;

    private RecyclerView.OnScrollListener scrollListener;

    private void init() {
        setColorSchemeResources(R.color.theme_color, R.color.theme_color);

        // The recycler view goes into the wrapper before initQuickReturnView, so FrameLayout draws
        // the quick return button above it.
        recyclerView = createRecyclerView();
        addRefreshableView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // SHOW_SCROLL starts the button hidden until scrolling passes getScrollThreshold; clicks
        // come back to onQuickReturnClick.
        initQuickReturnView(QuickReturnViewMode.SHOW_SCROLL);
        setQuickReturnViewClickListener(this);

        //设置layoutManager
        layoutManager = new LinearLayoutManager(getContext());
        // The scroll listener set next also receives this manager and reads item positions from
        // it.
        recyclerView.setLayoutManager(layoutManager);

        //监听滚动
        recyclerView.setOnScrollListener(new LoadMoreScrollListener(layoutManager));

        //loadMore
        loadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.hsrv_pull_refresh_listview_loadmore, recyclerView, false);
        loadMoreProgress = loadMoreLayout.findViewById(R.id.pull_refresh_load_more);
        // Added with LOAD_MORE_TYPE so LoadMoreAdapter can recognise it when binding; it is footer
        // 0 unless createRecyclerView already added a footer, and setHasLoadMore rebinds footer 0.
        recyclerView.addFooterView(loadMoreLayout, LOAD_MORE_TYPE);

        // loadMoreEnabled starts false, so this call passes the unchanged-value check and shows
        // the progress view.
        setLoadmoreable(true);
    }

    @Override
    public boolean useCustomScrollCheck() {
        // Always true, so the wrapper and the custom scroll check on the recycler view are used.
        return true;
    }

    /**
     * 创建recycleView
     *
     * @return
     */
    protected abstract V createRecyclerView();

    @Override
    public void onQuickReturnClick(View quickReturn) {
        // Scrolls smoothly to position 0, the first item including headers.
        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, 0);
    }

    public abstract static class LoadMoreAdapter<Item extends Object> extends HeaderFooterAdapter<Item> {

        /**
         * Decides how the load-more footer is drawn on its next bind; setting it does not rebind
         * by itself, so setHasLoadMore follows it with notifyFooterChanged.
         */
        private boolean loading;

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        @Override
        protected void onBindHeaderFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            HeaderFooterItem headerFooterItem = items.get(position);
            // Only the load-more footer is changed: loading shows the progress view and the
            // refreshing label, otherwise the progress view is gone and the no-more-data text is
            // shown.
            if (headerFooterItem.getViewType() == LOAD_MORE_TYPE) {
                View root = viewHolder.itemView;
                root.findViewById(R.id.main_card_load_more_progress).setVisibility(loading? View.VISIBLE : View.GONE);
                ((TextView) root.findViewById(R.id.main_card_load_more_text)).setText(
                        loading ? R.string.pull_to_refresh_footer_refreshing_label : R.string.no_more_data);
            }
        }

    }

    private static final int LOAD_MORE_TYPE = 100;


    /**
     * 计算加载footer的高度
     *
     * @param footerView
     */
    private void measureFooter(View footerView) {
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int wSpec = RecyclerView.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        int hSpec;
        if (height > 0) {
            hSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        footerView.measure(wSpec, hSpec);
    }

    public void setLoadmoreable(boolean loadmoreable) {
        // Repeating the current value does nothing.
        if (loadmoreable == this.loadMoreEnabled) {
            return;
        }

        this.loadMoreEnabled = loadmoreable;
        // Toggles only the progress view inside the footer layout; the footer itself stays in the
        // list.
        loadMoreProgress.setVisibility(loadmoreable ? View.VISIBLE : View.GONE);

    }

    public void setOnLoadMoreListener(OnLoadMoreListener2 loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void loadMoreFinished(boolean hasLoadMore, boolean hasMoreData) {
        // Clearing the flag lets the next scroll to the end fire onLoadMore again.
        isLoadingMore = false;
        setHasLoadMore(hasLoadMore);

        // With 12 adapter items, scrollToLoadMore smoothly scrolls to position 10, second from the
        // end.
        if (hasLoadMore && !hasMoreData) {
            scrollToLoadMore();
        }
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        setHasLoadMore(hasLoadMore, false);
    }

    public void setHasLoadMore(boolean hasLoadMore, boolean isGone) {
        this.hasLoadMore = hasLoadMore;

        // While load-more is off only the flag changes. With isGone and no more data the progress
        // view is hidden; otherwise the adapter's loading flag follows hasLoadMore and footer 0 is
        // rebound, switching between the refreshing and no-more-data text.
        if (loadMoreEnabled) {
            if (!hasLoadMore && isGone) {
                loadMoreProgress.setVisibility(View.GONE);
            } else {
                getLoadMoreAdapter().setLoading(hasLoadMore);
                getLoadMoreAdapter().notifyFooterChanged(0);
            }
        }
    }

    private void scrollToLoadMore() {
        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 2);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // The recycler's own scroll listener is the LoadMoreScrollListener, so an outside listener
        // is stored here and called from it after the load-more check.
        this.scrollListener = onScrollListener;
    }

    private boolean isNeedLoadMore() {

        // All four must hold: load-more enabled, more data expected, a listener set and no load
        // running.
        boolean needLoadMore = loadMoreEnabled && (hasLoadMore && loadMoreListener != null && !isLoadingMore);

        logDebug("mLoadmoreable = " + loadMoreEnabled + "   mIsLoadingMore = " + isLoadingMore + "   isNeedLoadMore = " + needLoadMore);

        return needLoadMore;
    }

    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        int firstVisibleItem;
        int visibleItemCount;
        int totalItemCount;

        private LinearLayoutManager mLayoutManager;

        public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLayoutManager.getItemCount();
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            // Position just past the last attached child: first visible 8 with 4 children gives
            // 12, which equals a total of 12 items, so the end has been reached.
            int lastVisibleItem = firstVisibleItem + visibleItemCount;
            // The flag is set before the listener is called, so a listener that calls
            // loadMoreFinished synchronously clears it instead of having it overwritten
            // afterwards.
            if (SwipeRefreshRecyclerViewBase.this.recyclerView.getAdapter() != null && isNeedLoadMore()
                    && lastVisibleItem == totalItemCount) {
                logDebug("lastVisibleItem : totalItemCount " + lastVisibleItem + "/" + totalItemCount);
                isLoadingMore = true; // 防止重复加载更多
                logDebug("start load more ................");
                // 执行加载更多
                loadMoreListener.onLoadMore();
            }

            // Forwarded on every scroll, after the load-more check.
            if (scrollListener != null) {
                scrollListener.onScrolled(recyclerView, dx, dy);
            }

            //show QuickReturnView
            updateQuickReturnView(recyclerView, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(scrollListener != null) {
                scrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    }

    private void logDebug(String str) {
        if (debug) {
            Log.d(TAG, str);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {

    }

    public void updateQuickReturnView(RecyclerView recyclerView, int totalItemCount) {

        // Only SHOW_SCROLL mode changes visibility on scroll: the button fades in once the scroll
        // offset reaches getScrollThreshold, 5760 px on a 1920 px screen, and fades out below it.
        if(shouldShowOnScroll()) {
            setQuickReturnVisibility(ViewUtils.getScrollOffset(recyclerView, totalItemCount) >= getScrollThreshold() ? View.VISIBLE : View.INVISIBLE, true);
        }
    }

}
