/*
 * SwipeRefreshLayout base that can switch off pull-to-refresh, can run its own can-scroll-up check
 * on one child kept in a FrameLayout wrapper, and can show a fading quick return button at the
 * wrapper's bottom-right. When the subclass's useCustomScrollCheck returns true the constructor
 * builds the wrapper; addRefreshableView and initQuickReturnView need it and throw otherwise.
 * Touch interception starts from the parent's decision but keeps it only for a mostly downward
 * drag past the touch slop. The button's visibility comes from its mode and from
 * setQuickReturnVisibility, which animates only real changes.
 */
package com.quavivik.hsrecycleview;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import common.ViewUtils;

public abstract class DisableSwipeRefreshLayout extends SwipeRefreshLayout {

    private float touchSlop;
    private float initialX;
    private float initialY;
    private int activePointerId;
    private boolean dragging;
    /**
     * Three screen heights in pixels; a 1920 px tall screen gives 5760.
     */
    private int scrollThreshold;

    /**
     * When false, both touch handlers return false, so no pull-to-refresh gesture starts.
     */
    private boolean refreshable = true;

    private QuickReturnViewMode quickReturnMode = QuickReturnViewMode.HIDE;

    private View quickReturnView;
    private View childView;

    private FrameLayout refreshableWrapper;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    /**
     * Starts at a value matching none of the View visibility constants, so the first
     * setQuickReturnVisibility call always applies.
     */
    private int quickReturnVisibility = -10000;

    private QuickReturnClickListener quickReturnListener;

    public enum QuickReturnViewMode {
        SHOW_ALWAYS,
        SHOW_SCROLL,
        HIDE
    }

    public interface QuickReturnClickListener {
        void onQuickReturnClick(View quickReturn);
    }

    public DisableSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public DisableSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollThreshold = ViewUtils.getScreenSize(context).y * 3;
        // useCustomScrollCheck is called from this constructor, before any subclass constructor
        // body runs, so its result cannot depend on state a subclass sets there.
        if (useCustomScrollCheck()) {
            initRefreshableWrapper();
        }
    }

    public void initRefreshableWrapper() {
        refreshableWrapper = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        refreshableWrapper.setLayoutParams(layoutParams);
        // FrameLayout draws later-added children on top, so adding the scrolling child before the
        // quick return view keeps the button above it.
        addView(refreshableWrapper);
    }

    public ViewGroup getRefreshableWrapper() {
        return refreshableWrapper;
    }

    public void initQuickReturnView(QuickReturnViewMode quickReturnViewMode) {
        // Throws when no wrapper exists, that is when useCustomScrollCheck returned false and
        // initRefreshableWrapper was never called.
        if(getRefreshableWrapper() == null ) {
            throw new ExceptionInInitializerError("not call initRefreshableViewWrapper");
        }

        // Both fades last 500 ms and are reused for every animated visibility change.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(500);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(500);


        LayoutInflater inflater = LayoutInflater.from(getContext());

        quickReturnView = inflater.inflate(R.layout.hsrv_layout_quick_return_view, null);
        FrameLayout.LayoutParams quickReturnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        quickReturnParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        getRefreshableWrapper().addView(quickReturnView, quickReturnParams);

        // Sets the starting visibility for the mode without animation.
        setQuickReturnViewMode(quickReturnViewMode);
        //onClick
        quickReturnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quickReturnListener != null) {
                    quickReturnListener.onQuickReturnClick(v);
                }
            }
        });
    }

    public void addRefreshableView(View childView, ViewGroup.LayoutParams layoutParams) {
        if(getRefreshableWrapper() == null ) {
            throw new ExceptionInInitializerError("not call initRefreshableViewWrapper");
        }
        // Kept as the view that canChildScrollUp checks in custom mode.
        this.childView = childView;
        getRefreshableWrapper().addView(childView, layoutParams);
    }

    public void setQuickReturnVisibility(int visibility, boolean animate) {
        // Repeating the current visibility does nothing, so scroll callbacks can call this on
        // every frame without restarting the fade.
        if (quickReturnVisibility != visibility) {
            quickReturnView.setVisibility(visibility);
            if (animate) {
                AlphaAnimation animation = null;
                // Anything other than VISIBLE, including INVISIBLE and GONE, fades out.
                if (visibility == View.VISIBLE) {
                    animation = fadeInAnimation;
                } else {
                    animation = fadeOutAnimation;
                }
                quickReturnView.setAnimation(animation);
                quickReturnView.startAnimation(animation);
            }
        }

        quickReturnVisibility = visibility;

    }

    public void setQuickReturnViewMode(QuickReturnViewMode quickReturnViewMode) {
        quickReturnMode = quickReturnViewMode;
        // Only SHOW_ALWAYS starts visible; SHOW_SCROLL and HIDE start invisible, and only
        // SHOW_SCROLL is reported by shouldShowOnScroll for scroll-driven showing.
        if (quickReturnMode == QuickReturnViewMode.SHOW_ALWAYS) {
            setQuickReturnVisibility(View.VISIBLE, false);
        } else {
            setQuickReturnVisibility(View.INVISIBLE, false);
        }
    }

    public boolean shouldShowOnScroll() {
        return quickReturnMode == QuickReturnViewMode.SHOW_SCROLL;
    }

    public void stopRefreshing() {
        // setRefreshing(false) is only called on a layout that is refreshing.
        if (isRefreshing()) {
            setRefreshing(false);
        }
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void setQuickReturnViewClickListener(QuickReturnClickListener quickReturnListener) {
        this.quickReturnListener = quickReturnListener;
    }

    public int getScrollThreshold() {
        // Recomputed when the stored value is 0, as when the screen height read at construction
        // was 0.
        if (scrollThreshold == 0) {
            scrollThreshold = ViewUtils.getScreenSize(getContext()).y * 3;
        }
        return scrollThreshold;
    }

    @Override
    public boolean canChildScrollUp() {
        boolean canScrollUp = false;
        // The custom check reads childView, so addRefreshableView must have run before the first
        // touch.
        if (useCustomScrollCheck()) {
            // Before API level 14 an AbsListView can scroll up when its first visible position is
            // past 0 or its first child's top is above the top padding, and other views use
            // scrollY; from 14 on, direction -1 asks the view about scrolling upward.
            if (Build.VERSION.SDK_INT < 14) {
                if (childView instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) childView;
                    canScrollUp = absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView
                            .getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    canScrollUp = childView.getScrollY() > 0;
                }
            } else {
                canScrollUp = ViewCompat.canScrollVertically(childView, -1);
            }
        } else {
            canScrollUp = super.canChildScrollUp();
        }
        return canScrollUp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!refreshable) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshable) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(ev);
        // The parent's handler sees every event so its drag tracking stays current; the switch
        // below can only turn its answer off.
        boolean intercept = super.onInterceptTouchEvent(ev);
        switch (action) {
            // Falls through into ACTION_MOVE with no break; with the pointer just recorded both
            // deltas are 0, so a down event is never intercepted.
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                initialY = getPointerY(ev, activePointerId);
                initialX = getPointerX(ev, activePointerId);
                dragging = false;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(getPointerX(ev, activePointerId) - initialX);
                float deltaY = getPointerY(ev, activePointerId) - initialY;
                // Keeps the parent's answer only on the first move that goes down more than the
                // touch slop and more than sideways: with a slop of 8, 20 down and 5 sideways
                // keeps it, while 10 down and 30 sideways returns false and leaves horizontal
                // scrolling to the child. Upward moves give a negative deltaY and are never kept.
                if (deltaY > touchSlop && deltaY > deltaX && !dragging) {
                    dragging = true;
                } else {
                    intercept = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets the drag state so the next gesture starts fresh.
                dragging = false;
                activePointerId = -1;
            default:
                break;
        }
        return intercept;
    }

    protected float getPointerY(MotionEvent event, int pointerId) {
        int index = MotionEventCompat.findPointerIndex(event, pointerId);
        // Returns -1 when the pointer is not part of this event.
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(event, index);
    }

    protected float getPointerX(MotionEvent event, int pointerId) {
        int index = MotionEventCompat.findPointerIndex(event, pointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getX(event, index);
    }

    /**
     * Decides whether the wrapper is built and which can-scroll-up check runs; it is called during
     * construction.
     */
    public abstract boolean useCustomScrollCheck();

    public void setQuickReturnViewLayoutParams(FrameLayout.LayoutParams layoutParams) {
        // Needs initQuickReturnView to have run, since quickReturnView is created there.
        quickReturnView.setLayoutParams(layoutParams);
        quickReturnView.invalidate();
    }

}
