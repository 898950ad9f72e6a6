package com.handmark.pulltorefresh.cctalk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the app's fork of Chris Banes' Android-PullToRefresh
 * (com.handmark.pulltorefresh.cctalk), which no registry serves: the members the project calls.
 * A layout around a scrolling view (made by the subclass): when the view is at its start (or
 * end), pulling further opens a header (footer) line as far as the pull; releasing past the
 * line's full height refreshes: the line stays ("refreshing") and the listener is told, until
 * {@link #onRefreshComplete}; a shorter pull closes it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Where a pull stands: none, pulled less than the line, past it, refreshing. */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Told each change of the pull's state, with the direction of the pull. */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int lineHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;
    private State state = State.RESET;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float initialY;
    private float lastY;
    private int currentPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        lineHeight = (int) (48 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = makeLine(context);
        footerView = makeLine(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));
    }

    private TextView makeLine(Context context) {
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setVisibility(GONE);
        return line;
    }

    /** The view that scrolls (a list). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its start, so that a pull down begins a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its end, so that a pull up begins a refresh. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** Moves to a state; the pull event listener hears each change. */
    private void setState(State newState, boolean fromStart) {
        if (state != newState) {
            state = newState;
            if (onPullEventListener != null) {
                onPullEventListener.onPullEvent(this, newState, fromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
            }
        }
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public boolean isScrollingWhileRefreshingEnabled() {
        return scrollingWhileRefreshingEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Refreshes as if the user had pulled down (or up, when only that is allowed). */
    public void setRefreshing() {
        if (!refreshing && mode != Mode.DISABLED) {
            startRefreshing(mode.permitsPullFromStart());
        }
    }

    /** The refresh is done: the header or footer goes away. */
    public void onRefreshComplete() {
        refreshing = false;
        setState(State.RESET, pullingFromStart);
        showLine(headerView, 0, null);
        showLine(footerView, 0, null);
    }

    /** Opens a line to a height (closes it at 0) with a text. */
    private void showLine(TextView line, int height, String text) {
        line.setText(text);
        line.setVisibility(height > 0 ? VISIBLE : GONE);
        line.getLayoutParams().height = Math.max(1, height);
        line.requestLayout();
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        setState(State.REFRESHING, fromStart);
        showLine(fromStart ? headerView : footerView, lineHeight, "Refreshing…");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Starts a pull when the finger moved past the slop toward a start (end) the view shows. */
    private boolean startDragIfPulled(float y) {
        float dy = y - initialY;
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            beingDragged = true;
            pullingFromStart = true;
        } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            beingDragged = true;
            pullingFromStart = false;
        }
        lastY = y;
        return beingDragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || (refreshing && scrollingWhileRefreshingEnabled)) {
            return false;
        }
        if (refreshing) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return refreshing && !scrollingWhileRefreshingEnabled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return mode.permitsPullFromStart() && isReadyForPullStart()
                        || mode.permitsPullFromEnd() && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && !startDragIfPulled(event.getY())) {
                    return false;
                }
                lastY = event.getY();
                int pull = Math.abs(Math.round((lastY - initialY) / FRICTION));
                pull = pullingFromStart == (lastY >= initialY) ? pull : 0;
                currentPull = pull;
                showLine(pullingFromStart ? headerView : footerView, pull,
                        pull >= lineHeight ? "Release to refresh" : "Pull to refresh");
                setState(pull >= lineHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH, pullingFromStart);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                if (currentPull >= lineHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefreshing(pullingFromStart);
                } else {
                    showLine(pullingFromStart ? headerView : footerView, 0, null);
                    setState(State.RESET, pullingFromStart);
                }
                currentPull = 0;
                return true;
            default:
                return false;
        }
    }
}
