package com.quavivik.ralnotor.support.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A container that pulls its content (the target view) down to refresh and up to load more. The
 * header sits above the content and the footer below it; both are told the pull's progress when
 * they implement {@link OnPullListener}. A pull past the header's (footer's) height and released
 * starts a refresh (a load); the caller ends it with refreshComplete (loadMoreComplete). With auto
 * loading, reaching the end of the content starts a load without a pull. With the footer's show
 * gravity CENTER, a footer that is told the results and whose last load failed or found no more
 * stays in view under the content (which gives it the room), so that its words show and its retry
 * can be tapped.
 */
public class PullRefreshLayout extends ViewGroup {

    /** How a refresh or a load ended. */
    public enum LoadActionResult {
        SUCCESS,
        FAIL,
        /** loaded, and there is no more to load */
        LOADMORE_ALL_FINISH
    }

    /**
     * The footer's show gravity that every caller sets: after a load that failed or found no more,
     * a footer that is told the results stays in view. With any other (0 by default) it goes back
     * out of view after every load.
     */
    public static final int SHOW_GRAVITY_CENTER = 6;

    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();
    }

    /** Told by the layout how its header or footer is pulled. */
    public interface OnPullListener {
        /** percent: the pulled distance over the view's height */
        void onPullChange(float percent);

        /** pulled far enough: released now, it refreshes (loads) */
        void onPullHoldTrigger();

        /** pulled back under the trigger distance */
        void onPullHoldUnTrigger();

        /** refreshing (loading) */
        void onPullHolding();

        void onPullFinish(PullRefreshLayout pullRefreshLayout, LoadActionResult actionResult);

        /** back at rest */
        void onPullReset();
    }

    private static final float DRAG_RATE = 0.5f;

    private View headerView;
    private View footerView;
    private View targetView;
    private OnRefreshListener onRefreshListener;

    private boolean refreshEnable = true;
    private boolean loadMoreEnable = false;
    private boolean autoLoadingEnable = false;
    private boolean hasLoadMoreData = true;
    private int headerShowGravity;
    private int footerShowGravity;

    private boolean refreshing;
    private boolean loading;
    /** how far the content is moved: down (> 0) shows the header, up (< 0) the footer */
    private int moveDistance;
    private boolean triggered;
    /** the last load failed or found no more, and the footer's show gravity keeps it in view */
    private boolean footerStays;

    private final int touchSlop;
    private float downY;
    private boolean dragging;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (autoLoadingEnable && targetView != null && !targetView.canScrollVertically(1)) {
                fireLoadMore();
            }
        }
    };

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (targetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    targetView = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
        if (refreshing && moveDistance == 0 && headerView != null) {
            moveDistance = headerView.getMeasuredHeight();
        }
        int contentHeight = Math.max(0, height - stayingFooterHeight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom() - stayingFooterHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                child.layout(left, top + moveDistance - child.getMeasuredHeight(), right, top + moveDistance);
            } else if (child == footerView) {
                child.layout(left, bottom + moveDistance, right, bottom + moveDistance + child.getMeasuredHeight());
            } else {
                child.layout(left, top + moveDistance, right, bottom + moveDistance);
            }
        }
    }

    /** the room that a staying footer takes under the content */
    private int stayingFooterHeight() {
        return footerStays && footerView != null ? footerView.getMeasuredHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = canPull(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = canPull(ev.getY() - downY);
                }
                if (dragging) {
                    moveTo(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** a pull down starts where the content is at its top, a pull up where it is at its end */
    private boolean canPull(float dy) {
        if (refreshing || loading || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0) {
            return refreshEnable && headerView != null && (targetView == null || !targetView.canScrollVertically(-1));
        }
        return loadMoreEnable && hasLoadMoreData && footerView != null
                && (targetView == null || !targetView.canScrollVertically(1));
    }

    private void moveTo(float dy) {
        View view = dy > 0 ? headerView : footerView;
        if (view == null) {
            return;
        }
        moveDistance = (int) (dy * DRAG_RATE);
        int size = Math.max(1, view.getMeasuredHeight());
        float percent = Math.abs(moveDistance) / (float) size;
        if (view instanceof OnPullListener) {
            OnPullListener listener = (OnPullListener) view;
            listener.onPullChange(percent);
            if (percent >= 1f && !triggered) {
                triggered = true;
                listener.onPullHoldTrigger();
            } else if (percent < 1f && triggered) {
                triggered = false;
                listener.onPullHoldUnTrigger();
            }
        }
        requestLayout();
    }

    private void release() {
        boolean trigger = triggered;
        triggered = false;
        if (moveDistance > 0 && trigger && refreshEnable) {
            autoRefresh();
        } else if (moveDistance < 0 && trigger && loadMoreEnable && hasLoadMoreData) {
            fireLoadMore();
        } else {
            reset(moveDistance > 0 ? headerView : footerView);
        }
    }

    private void reset(View view) {
        moveDistance = 0;
        if (view instanceof OnPullListener) {
            ((OnPullListener) view).onPullReset();
        }
        requestLayout();
    }

    /** Starts a refresh as a pull would: the header shows refreshing and the listener's onRefresh runs. */
    public void autoRefresh() {
        if (refreshing || loading || !refreshEnable) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            moveDistance = headerView.getMeasuredHeight();
            if (headerView instanceof OnPullListener) {
                ((OnPullListener) headerView).onPullHolding();
            }
        }
        requestLayout();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** Starts loading more as a pull up would, when loading is enabled and there is more to load. */
    public void fireLoadMore() {
        if (loading || refreshing || !loadMoreEnable || !hasLoadMoreData) {
            return;
        }
        loading = true;
        if (footerView != null) {
            // a staying footer (a retry) loads where it stands
            moveDistance = footerStays ? 0 : -footerView.getMeasuredHeight();
            if (footerView instanceof OnPullListener) {
                ((OnPullListener) footerView).onPullHolding();
            }
        }
        requestLayout();
        if (onRefreshListener != null) {
            onRefreshListener.onLoading();
        }
    }

    public void refreshComplete(boolean success) {
        refreshComplete(success ? LoadActionResult.SUCCESS : LoadActionResult.FAIL);
    }

    public void refreshComplete(LoadActionResult result) {
        refreshing = false;
        if (headerView instanceof OnPullListener) {
            ((OnPullListener) headerView).onPullFinish(this, result);
        }
        if (result == LoadActionResult.LOADMORE_ALL_FINISH) {
            hasLoadMoreData = false;
        }
        reset(headerView);
    }

    public void loadMoreComplete(boolean success) {
        loadMoreComplete(success ? LoadActionResult.SUCCESS : LoadActionResult.FAIL);
    }

    public void loadMoreComplete(LoadActionResult result) {
        loading = false;
        hasLoadMoreData = result != LoadActionResult.LOADMORE_ALL_FINISH;
        // a footer told the result (an OnPullListener) shows it
        footerStays = footerShowGravity == SHOW_GRAVITY_CENTER && result != LoadActionResult.SUCCESS
                && footerView instanceof OnPullListener;
        if (footerView instanceof OnPullListener) {
            ((OnPullListener) footerView).onPullFinish(this, result);
        }
        reset(footerView);
    }

    /** Ends a load: failed, or succeeded with (hasMore: loading may run) or without more to load. */
    public void loadMoreCompleted(boolean success, boolean hasMore) {
        loadMoreEnable |= success && hasMore;
        loadMoreComplete(!success ? LoadActionResult.FAIL
                : hasMore ? LoadActionResult.SUCCESS : LoadActionResult.LOADMORE_ALL_FINISH);
    }

    public void loadMoreCompleteByNoMoreData() {
        loadMoreComplete(LoadActionResult.LOADMORE_ALL_FINISH);
    }

    /** Whether there is more to load: more lets loading run, until none is or load more is disabled. */
    public void setHasLoadMoreData(boolean hasLoadMoreData) {
        this.hasLoadMoreData = hasLoadMoreData;
        loadMoreEnable |= hasLoadMoreData;
        if (hasLoadMoreData && footerStays) {
            footerStays = false;
            requestLayout();
        }
    }

    public boolean getHasLoadMoreData() {
        return hasLoadMoreData;
    }

    public void resetNoMoreData() {
        hasLoadMoreData = true;
        footerStays = false;
        requestLayout();
        if (footerView instanceof OnPullListener) {
            ((OnPullListener) footerView).onPullReset();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        replace(this.headerView, headerView);
        this.headerView = headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        replace(this.footerView, footerView);
        this.footerView = footerView;
    }

    private void replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    public boolean getRefreshEnable() {
        return refreshEnable;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public boolean getLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public boolean isAutoLoadingEnable() {
        return autoLoadingEnable;
    }

    public boolean getAutoLoadingEnable() {
        return autoLoadingEnable;
    }

    public void setAutoLoadingEnable(boolean autoLoadingEnable) {
        this.autoLoadingEnable = autoLoadingEnable;
    }

    public int getHeaderShowGravity() {
        return headerShowGravity;
    }

    public void setHeaderShowGravity(int headerShowGravity) {
        this.headerShowGravity = headerShowGravity;
    }

    public int getFooterShowGravity() {
        return footerShowGravity;
    }

    public void setFooterShowGravity(int footerShowGravity) {
        this.footerShowGravity = footerShowGravity;
    }
}
