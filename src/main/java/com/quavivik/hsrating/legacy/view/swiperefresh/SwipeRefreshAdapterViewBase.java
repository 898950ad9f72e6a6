/*
 * Wraps a ListView supplied by a subclass in a swipe-to-refresh layout and adds a footer row that
 * drives paged loading. A pull-to-refresh passes a private time throttle before reaching
 * OnRefreshListener2. Scrolling to the bottom, or tapping the footer after a failure, fires the
 * load-more listener, which by default forwards to the same OnRefreshListener2. Callers report
 * results through onRefreshComplete and onLoadMoreComplete, which set mHasMore and the
 * LoadMoreState that the footer and the next load-more check read. The view also pauses image
 * loading while scrolling, shows the quick-return view past a scroll distance, and can turn a
 * short tap anywhere into one listener call.
 */
package com.quavivik.hsrating.legacy.view.swiperefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavivik.common.util.LogUtils;
import com.quavivik.hsinterface.imageloader.HSImageLoaderHammer;
import com.quavivik.hsrating.legacy.R;

public abstract class SwipeRefreshAdapterViewBase<L extends ListView> extends DisableSwipeRefreshLayout implements AbsListView.OnScrollListener, DisableSwipeRefreshLayout.IQuickReturnViewClickListener, View.OnClickListener {
    private static final String TAG = "SwipeRefreshAdapterViewBase";
    /**
     * Distance a pointer may drift on either axis, in the units getMotionEventX/Y return, before a
     * gesture stops counting as a tap.
     */
    private static final int MOVE_BOUNT = 10;
    private boolean DEBUG_LOG = true;
    private TextView mLoadmoreTextView;
    private View mLoadmoreProgress;
    // 可以点击的区域，包括主体和加载中状态
    private View mLoadmoreViewWrap;
    // footer
    private View mLoadmoreView;
    /**
     * While false the footer wrap is hidden and isNeedLoadMore returns false, so scrolling never
     * starts a load.
     */
    private boolean mLoadmoreable;
    private OnRefreshListener2 mRefreshListener2;
    /**
     * Set before each load-more request and cleared 500 ms after onLoadMoreComplete; while set,
     * scrolling cannot start another request.
     */
    private boolean mIsLoadingMore;
    /**
     * Last hasMore from a counted refresh or from onLoadMoreComplete; it starts false, so
     * automatic loading waits for the first report.
     */
    private boolean mHasMore;
    private boolean mIsAutoHideLoadmoreView;
    private L mListView;
    private AbsListView.OnScrollListener mOnScrollListener;
    /**
     * Natural height of the footer, measured once in initView before the footer is added to the
     * list.
     */
    private int mLoadMoreHeight;
    private boolean mInterceptTouchClick;
    private OnInterceptTouchClickListener mInterceptTouchClickListener;
    /**
     * Pointer captured on ACTION_DOWN; later moves are compared against this pointer's starting
     * coordinates.
     */
    private int mActivePointerId;
    // The last recorded x at positions where actually captured INTERCEPT EVENT or TOUCH EVENT
    private float mInitialMotionX;
    // The last recorded y at positions where actually captured INTERCEPT EVENT or TOUCH EVENT
    private float mInitialMotionY;
    // on view is moving?
    private boolean mIsMove;
    // 刷新时间保护间隔
    protected final long REFESH_TIME_GAP = 5000;
    // 上次刷新时间
    protected long mLasetRefreshTime;
    // 加载更多状态
    private LoadMoreState mLoadMoreState = LoadMoreState.LOADING;

    /**
     * Passes null attributes, so every styled value below takes its default: no header or footer
     * dividers and a divider height of 0.
     */
    public SwipeRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    /**
     * initView must run first because the divider setters delegate to mListView, which initView
     * creates; the listeners are wired last.
     */
    public SwipeRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeRefreshAdapterView, 0, 0);
        try {
            boolean useHeaderDivider = a.getBoolean(R.styleable.SwipeRefreshAdapterView_headerDividersEnabled, false);
            boolean useFooterDivider = a.getBoolean(R.styleable.SwipeRefreshAdapterView_footerDividersEnabled, false);
            this.setHeaderDividersEnabled(useHeaderDivider);
            this.setFooterDividersEnabled(useFooterDivider);
            // get divider
            Drawable divider = a.getDrawable(R.styleable.SwipeRefreshAdapterView_swipeDivider);
            // The list's own divider is replaced only when the attribute is given.
            if (null != divider) {
                this.setDivider(divider);
            }
            // get divider height
            int dividerHeight = a.getDimensionPixelSize(R.styleable.SwipeRefreshAdapterView_dividerHeight, 0);
            this.setDividerHeight(dividerHeight);
        } finally {
            a.recycle();
        }
        initListener();
    }

    private void initListener() {
        // The argument is a SwipeRefreshLayout.OnRefreshListener, so Java resolves this to the
        // inherited overload rather than the OnRefreshListener2 setter in this class.
        setOnRefreshListener(mRefreshListener);
        setOnLoadMoreListener(mLoadMoreListener);
    }

    // 刷新监听,这个监听对于用户来说 不可设置 ,因此设置为private.
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (null != mRefreshListener2) {
                // A pull within REFESH_TIME_GAP of the last counted refresh is not forwarded. For
                // example, last counted refresh at t and a pull at t+3000 ms: the spinner is
                // cleared at t+5000 ms, and the stored time is not updated, so the window does not
                // grow.
                if (System.currentTimeMillis() - mLasetRefreshTime < REFESH_TIME_GAP) {
                    LogUtils.w(TAG, "刷新过于频繁， 稍后再试, 当前刷新时间保护间隔 = " + REFESH_TIME_GAP);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Passing false clears only the refreshing state and leaves mHasMore
                            // and the footer state as they were.
                            onRefreshComplete(mHasMore, false);
                        }
                    }, 2000);
                    return;
                }
                // If no OnRefreshListener2 is set, the pull is not forwarded anywhere.
                mRefreshListener2.onPullStartToRefresh(SwipeRefreshAdapterViewBase.this);
            }
        }
    };
    private OnLoadMoreListener mLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The default load-more action reuses OnRefreshListener2; replacing it through
            // setOnLoadMoreListener drops this forwarding.
            mRefreshListener2.onPullEndToRefresh(SwipeRefreshAdapterViewBase.this);
        }
    };

    public L getListView() {
        return mListView;
    }

    public void setDividerHeight(int dividerHeight) {
        mListView.setDividerHeight(dividerHeight);
    }

    public void setDivider(Drawable divider) {
        mListView.setDivider(divider);
    }

    public void setHeaderDividersEnabled(boolean headerDividersEnabled) {
        mListView.setHeaderDividersEnabled(headerDividersEnabled);
    }

    public void setFooterDividersEnabled(boolean footerDividersEnabled) {
        mListView.setFooterDividersEnabled(footerDividersEnabled);
    }

    private void initView() {
        // listview
        setColorSchemeResources(R.color.loading_color, R.color.loading_color);
        mListView = getListViewInstance();
        mListView.setOverScrollMode(OVER_SCROLL_NEVER);
        attachView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 设置quickreturnview为本身
        attachQuickReturnView(QuickReturnViewMode.SHOW_SCROLL);
        setQuickReturnViewClickListener(this);
        // footer
        mLoadmoreView = LayoutInflater.from(getContext()).inflate(R.layout.pull_refresh_listview_loadmore, mListView, false);
        // mainwrap
        mLoadmoreViewWrap = mLoadmoreView.findViewById(R.id.pull_refresh_load_more);
        mLoadmoreTextView = (TextView) mLoadmoreView.findViewById(R.id.main_card_load_more_text);
        mLoadmoreProgress = mLoadmoreView.findViewById(R.id.main_card_load_more_progress);
        // 测量高度
        measureView(mLoadmoreView);
        mLoadMoreHeight = mLoadmoreView.getMeasuredHeight();
        // addfooterview
        mListView.addFooterView(mLoadmoreView);
        // true to enables the refresh
        setRefreshable(true);
        // default false
        setLoadmoreable(false);
        // set on scroll listener
        mListView.setOnScrollListener(this);
        // Only the wrap gets the click listener, which matches the id check in onClick.
        mLoadmoreViewWrap.setOnClickListener(this);
    }

    /**
     * Called from the base constructor, so a subclass implementation runs before the subclass's
     * own fields are initialized and should build the list only from getContext().
     */
    protected abstract L getListViewInstance();

    @Override
    public boolean needRefreshableViewWrapper() {
        return true;
    }

    @Override
    public void onQuickReturnViewClick(View view) {
        // Jumps straight to the first row.
        mListView.setSelection(0);
    }

    // 测量view
    private void measureView(View view) {
        // Measures a view that is not yet attached. The width spec comes from a zero parent spec,
        // and the height is exact only for a positive pixel height; otherwise it is unspecified,
        // so the content picks its own height.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Falls back to full width and wrapped height when the view has no layout params.
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 可加载列表是否有更多数据，可以更换数据源重新设置，默认是没有更多
     *
     * @param loadmoreable
     */
    public void setLoadmoreable(boolean loadmoreable) {
        // Starts false from initView; while this stays true, updateLoadMoreView can still hide or
        // show the wrap for the current state.
        mLoadmoreable = loadmoreable;
        mLoadmoreViewWrap.setVisibility(loadmoreable ? VISIBLE : GONE);
    }

    /**
     * 设置加载更多监听器
     *
     * @param loadMoreListener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // A null listener stops both scroll-triggered and click-triggered loads, since onClick and
        // isNeedLoadMore both check it.
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * 刷新完成
     *
     * @param hasMore 有更多数据
     */
    public void onRefreshComplete(boolean hasMore) {
        onRefreshComplete(hasMore, true);
    }

    /**
     * 刷新完成
     *
     * @param hasMore
     * @param updateRefreshTime 是否有效刷新操作
     */
    public void onRefreshComplete(boolean hasMore, boolean updateRefreshTime) {
        // Only a counted completion restarts the throttle window and updates mHasMore and the
        // footer.
        if (updateRefreshTime) {
            // 记录刷新时间，防止用户瞬间多次刷新
            mLasetRefreshTime = System.currentTimeMillis();
        }
        setRefreshing(false);
        // 适配器刷新
        if (updateRefreshTime) {
            mHasMore = hasMore;
            // With more data expected, the footer shows the spinner row, which the next scroll to
            // the bottom reaches.
            updateLoadMoreView(hasMore ? LoadMoreState.LOADING : LoadMoreState.LOADING_COMPLETE);
        }
    }

    /**
     * 加载更多完成
     *
     * @param hasMore 有更多数据
     * @param success 结果是成功的
     */
    public void onLoadMoreComplete(boolean hasMore, boolean success) {
        mHasMore = hasMore;
        // A failed load maps to LOADING_FAILED whatever hasMore says; that state blocks
        // scroll-triggered loading until the footer is tapped.
        updateLoadMoreView(success ? (hasMore ? LoadMoreState.LOADING : LoadMoreState.LOADING_COMPLETE)
                : LoadMoreState.LOADING_FAILED);
        // 延迟关闭重新加载更多功能
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsLoadingMore = false;
            }
        }, 500);
    }

    /**
     * @param onRefreshListener the onRefreshListener to set
     */
    public void setOnRefreshListener(OnRefreshListener2 onRefreshListener) {
        // This listener receives pull refreshes and, through the default load-more listener,
        // load-more requests as well.
        mRefreshListener2 = onRefreshListener;
    }

    private void updateLoadMoreView(LoadMoreState state) {
        // The state is recorded even while the footer is hidden, so isNeedLoadMore still sees
        // LOADING_FAILED.
        mLoadMoreState = state;
        if (!mLoadmoreable) {
            mLoadmoreViewWrap.setVisibility(GONE);
            return;
        }
        // 根据当前状态，刷新footer显示
        switch (state) {
            case LOADING:
                // The wrap is disabled while loading so a tap on the spinner row does not issue a
                // second request.
                mLoadmoreViewWrap.setEnabled(false);
                mLoadmoreViewWrap.setVisibility(VISIBLE);
                mLoadmoreProgress.setVisibility(View.VISIBLE);
                mLoadmoreTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
                break;
            case LOADING_FAILED:
                // The wrap is enabled only here, so a tap reaches onClick and retries the load.
                mLoadmoreViewWrap.setEnabled(true);
                mLoadmoreViewWrap.setVisibility(VISIBLE);
                mLoadmoreProgress.setVisibility(View.GONE);
                mLoadmoreTextView.setText(R.string.loading_failed_click);
                break;
            case LOADING_COMPLETE:
                mLoadmoreViewWrap.setEnabled(false);
                // With auto-hide on, a finished list shows no footer text at all.
                if (!mIsAutoHideLoadmoreView) {
                    //不隐藏加载更多
                    mLoadmoreViewWrap.setVisibility(VISIBLE);
                    mLoadmoreProgress.setVisibility(View.GONE);
                    mLoadmoreTextView.setText(R.string.no_more_data);
                } else {
                    mLoadmoreViewWrap.setVisibility(GONE);
                }
                break;
        }
    }

    private void scrollToLast() {
        final int top = mListView.getChildAt(0).getTop() + mLoadMoreHeight;
        mListView.smoothScrollToPositionFromTop(mListView.getFirstVisiblePosition(), top);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading is paused during touch scrolls and flings and resumed when the list comes
        // to rest; the state is then passed to any external listener.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                HSImageLoaderHammer.INSTANCE.resumeLoader(view.getContext());
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING:
                HSImageLoaderHammer.INSTANCE.pauseLoader(view.getContext());
                break;
            default:
                break;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index one past the last visible row. For example, with first 10, visible 6 and total 16,
        // lastItem is 16, which equals total, so the last row (the footer) is on screen.
        int lastItem = firstVisibleItem + visibleItemCount;
        log("onScroll firstVisibleItem = " + firstVisibleItem + " visibleItemCount = " + visibleItemCount);
        // 如果在loading_failed状态，不允许加载更多，只能手动点击footer加载更多
        if (mListView.getAdapter() != null && mListView.getAdapter().getCount() > mListView.getFooterViewsCount()) {
            log("lastVisibleItem : totalItemCount " + lastItem + "/" + totalItemCount);
            if (isNeedLoadMore() && lastItem == totalItemCount) {
                mIsLoadingMore = true;
                log("start load more");
                mLoadMoreListener.onLoadMore();
            }
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (isQuickReturnViewShowByScroll()) {
            // The quick-return view is shown once the scroll offset reaches the base height and
            // hidden below it.
            boolean isOver = QuickReturnUtils.getScrollY(view) >= getScrollBaseHeight();
            showOrHideQuickReturnView(isOver ? VISIBLE : INVISIBLE, true);
        }

    }

    /**
     * True when the last visible child's bottom edge is within the list's height, meaning the last
     * row is fully shown; false when the list has no children.
     */
    private boolean isScrollBottom() {
        boolean scrollToBottom = false;
        if (null != mListView && mListView.getChildCount() >= 1) {
            if (mListView.getChildAt(mListView.getChildCount() - 1) != null) {
                scrollToBottom = mListView.getChildAt(mListView.getChildCount() - 1).getBottom() <= mListView.getHeight();
                log("is bottom = " + scrollToBottom);
            }
        }
        // 视图到底部
        return scrollToBottom;
    }

    /**
     * 视图到底部，并且有更多数据，则需要加载更多数据
     *
     * @return
     */
    private boolean isNeedLoadMore() {
        // Each condition must hold: footer enabled, more data reported, a listener present, no
        // request in flight, bottom reached and no pending failure.
        boolean needLoadMore = mLoadmoreable && mHasMore && mLoadMoreListener != null && !mIsLoadingMore && isScrollBottom() && mLoadMoreState != LoadMoreState.LOADING_FAILED;
        log("mLoadmoreable = " + mLoadmoreable);
        log("mIsLoadingMore = " + mIsLoadingMore);
        log("mHasMore = " + mHasMore);
        log("isNeedLoadMore = " + needLoadMore);
        // 需要加载更多的判断
        return needLoadMore;
    }

    private void log(String message) {
        if (DEBUG_LOG) {
            LogUtils.d(TAG, message);
        }
    }

    private enum LoadMoreState {
        LOADING,
        LOADING_FAILED,
        LOADING_COMPLETE,
    }

    public interface OnRefreshListener2 {

        /**
         * 开始刷新数据
         */
        void onPullStartToRefresh(SwipeRefreshAdapterViewBase refreshView);

        /**
         * 开始加载更多数据
         */
        void onPullEndToRefresh(SwipeRefreshAdapterViewBase refreshView);

    }

    /**
     * 加载更多监听器
     */
    public interface OnLoadMoreListener {

        /**
         * 加载更多数据
         */
        public void onLoadMore();

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * 是否自动隐藏加载更多view
     *
     * @param autoHideLoadmoreView
     */
    public void setIsAutoHideLoadmoreView(boolean autoHideLoadmoreView) {
        mIsAutoHideLoadmoreView = autoHideLoadmoreView;
    }

    @Override
    public void onClick(View v) {
        // Only the footer wrap's id triggers a manual load.
        if (v.getId() == R.id.pull_refresh_load_more) {
            // Setting LOADING first disables the wrap, so repeated taps cannot queue more
            // requests.
            updateLoadMoreView(LoadMoreState.LOADING);
            if (null != mLoadMoreListener) {
                mIsLoadingMore = true;
                mLoadMoreListener.onLoadMore();
            }
        }
    }

    /*
     * 设置拦截Touch事件,如果设置为 true 那么将默认截获所有的touch和click事件
     */
    public void setInterceptTouchClick(boolean interceptTouchClick) {
        mInterceptTouchClick = interceptTouchClick;
    }

    /**
     * mListView的touch事件操作
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截点击操作
        if (mInterceptTouchClick) {
            final int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // No break: DOWN falls into MOVE, where both diffs are zero. mIsMove is
                    // cleared here so each gesture starts as a tap.
                    mIsMove = false;
                    mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                    mInitialMotionX = getMotionEventX(ev, mActivePointerId);
                    mInitialMotionY = getMotionEventY(ev, mActivePointerId);
                case MotionEvent.ACTION_MOVE:
                    final float xDiff = Math.abs(getMotionEventX(ev, mActivePointerId) - mInitialMotionX);
                    final float yDiff = Math.abs(getMotionEventY(ev, mActivePointerId) - mInitialMotionY);
                    // For example, a drift of 12 in x exceeds 10, so the gesture counts as a move
                    // and the following ACTION_UP fires no tap.
                    if ((xDiff > MOVE_BOUNT || yDiff > MOVE_BOUNT)) {
                        mIsMove = true;
                    }
                    LogUtils.d(TAG, "ACTION_MOVE mIsMove = " + mIsMove);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mIsMove = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // 点击没移动
                    if (!mIsMove) {
                        mIsMove = false;
                        triggerInterceptTouchClick();
                        // Returning true intercepts the gesture, so the child under the finger
                        // does not get this tap.
                        return true;
                    } else {
                        mIsMove = false;
                    }
                    break;
                default:
                    break;
            }
        }
        // All other events, and every event while interception is off, go to the parent's own
        // interception logic.
        return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouchClickListener(OnInterceptTouchClickListener interceptTouchClickListener) {
        mInterceptTouchClickListener = interceptTouchClickListener;
    }

    private void triggerInterceptTouchClick() {
        if (null != mInterceptTouchClickListener) {
            mInterceptTouchClickListener.onInterceptTouchClick();
        }
    }

    public static interface OnInterceptTouchClickListener {

        /**
         * onInterceptTouchClick
         */
        public void onInterceptTouchClick();

    }
}
