/*
 * Extends the support SwipeRefreshLayout so a subclass can supply its own scrollable content
 * inside a FrameLayout wrapper, float a button over that wrapper, and switch pull-to-refresh off.
 * The constructor builds the wrapper when hasCustomRefreshableView answers true.
 * setRefreshableView and initQuickReturnView then add children to the wrapper, and both throw if
 * it is missing. canChildScrollUp reports on the stored content view, so a pull starts only at its
 * top, and onInterceptTouchEvent narrows the parent's decision to mostly vertical downward drags
 * beyond the touch slop. The button's visibility is cached in a field, so repeat requests do
 * nothing.
 */
package com.quavivik.hsview.swiperefresh;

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

import com.quavivik.hsview.R;

import common.DisplayUtils;

/**
 * 支持自定义滑动隐藏的下拉刷新列表
 * 
 */
public abstract class DisableSwipeRefreshLayout extends SwipeRefreshLayout {

    private static final int DEFAULT_MAX_SCROLL_DISTANCE = 0;

    private QuickReturnViewMode quickReturnViewMode = QuickReturnViewMode.HIDE;
    private View quickReturnView;
    private FrameLayout refreshableViewWrapper;
    /**
     * Starts at zero, but the constructor sets it to three screen heights; getMaxScrollDistance
     * recomputes it whenever it is still zero.
     */
    private int maxScrollDistance = DEFAULT_MAX_SCROLL_DISTANCE;
    private View refreshableView;
    private AlphaAnimation hideAnimation;
    private AlphaAnimation showAnimation;
    private OnQuickReturnViewClickListener quickReturnViewClickListener;

    /**
     * This value matches none of the View visibility constants, so the first
     * setQuickReturnViewVisibility call always passes its change check and is applied.
     */
    private static final int DEFAULT_QUICK_RETURN_VIEW_VISIBILITY = -10000; // 使用不存在的隐藏类型
    private int quickReturnViewVisibility = DEFAULT_QUICK_RETURN_VIEW_VISIBILITY;

    /**
     * These are the down-event coordinates recorded in onInterceptTouchEvent; each later move is
     * measured against them.
     */
    private float initialMotionX;
    private float initialMotionY;
    private float touchSlop;
    /**
     * Set on the first move that qualifies as a downward drag and cleared on down, up and cancel;
     * while it is set, further moves fail this class's intercept test.
     */
    private boolean isBeingDragged;
    private int pointerId;

    public DisableSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public DisableSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // For example, a screen 1920 pixels tall gives 5760.
        maxScrollDistance = DisplayUtils.getScreenSize(context).y * 3;
        // hasCustomRefreshableView is called from this constructor, before any subclass field
        // initializer or constructor body runs, so its answer must not depend on subclass fields.
        if (hasCustomRefreshableView()) {
        	initRefreshableViewWrapper();
        }
    }

    /**
     * Creates the full-size FrameLayout that will hold the content view and the floating button,
     * and adds it as a child of this layout; each call adds a new wrapper and replaces the stored
     * reference.
     */
    public void initRefreshableViewWrapper() {
    	refreshableViewWrapper = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshableViewWrapper.setLayoutParams(layoutParams);
        addView(refreshableViewWrapper);
    }
    
    /**
     * 获取中间内容容器
     */
    public ViewGroup getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    /**
     * 初始化悬浮刷新按钮
     */
    public void initQuickReturnView(QuickReturnViewMode mode) {
        // The button lives inside the wrapper, so the wrapper must exist first.
        if (getRefreshableViewWrapper() == null) {
            throw new ExceptionInInitializerError("not call initRefreshableViewWrapper");
        }

        // Both fades last 500 ms; they are only used when setQuickReturnViewVisibility is asked to
        // animate.
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(500);
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(500);

        // The view is inflated without a parent; its bottom-right placement comes from the layout
        // params passed to addView.
        quickReturnView = LayoutInflater.from(getContext()).inflate(R.layout.layout_quick_return_view, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        getRefreshableViewWrapper().addView(quickReturnView, layoutParams);

        // This call must follow the addView above, because applying the mode sets the button's
        // visibility at once and dereferences quickReturnView.
        setQuickReturnViewMode(mode);

        // 悬浮球点击更新
        quickReturnView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, a click is ignored.
                if (quickReturnViewClickListener != null) {
                    quickReturnViewClickListener.onQuickReturnViewClick(v);
                }
            }
        });
    }

    
    /**
     * 设置中间的可以下拉刷新的视图
     */
    public void setRefreshableView(View view, android.view.ViewGroup.LayoutParams layoutParams) {
        if (getRefreshableViewWrapper() == null) {
            throw new ExceptionInInitializerError("not call initRefreshableViewWrapper");
        }
        // canChildScrollUp tests this view, so it must be set whenever hasCustomRefreshableView is
        // true.
        refreshableView = view;
        getRefreshableViewWrapper().addView(view, layoutParams);
    }

    /**
     * 设置悬浮球隐藏显示
     * 
     * @param hasAnimation
     *            是否启用渐变动画
     */
    public void setQuickReturnViewVisibility(int visibility, boolean hasAnimation) {
        // Requires initQuickReturnView to have run. The view changes and animates only when the
        // requested value differs from the cached one, so repeated calls during scrolling don't
        // restart the fade; the cache is updated either way.
        if (quickReturnViewVisibility != visibility) {
            quickReturnView.setVisibility(visibility);
            if (hasAnimation) {
                AlphaAnimation animation;
                // Any value other than VISIBLE, such as INVISIBLE or GONE, uses the fade-out.
                if (visibility == View.VISIBLE) {
                    animation = showAnimation;
                } else {
                    animation = hideAnimation;
                }
                quickReturnView.setAnimation(animation);
                quickReturnView.startAnimation(animation);
            }
        }
        quickReturnViewVisibility = visibility;
    }


    /**
     * 滑动隐藏模式
     */
    public boolean isShowOnScroll() {
        return quickReturnViewMode == QuickReturnViewMode.SHOW_SCROLL;
    }

    /**
     * 设置悬浮球模式
     */
    public void setQuickReturnViewMode(QuickReturnViewMode quickReturnViewMode) {
        this.quickReturnViewMode = quickReturnViewMode;
        // HIDE and SHOW_SCROLL both start INVISIBLE, which keeps the button's layout space;
        // changing the mode never animates.
        if (this.quickReturnViewMode == QuickReturnViewMode.SHOW_ALWAYS) {
            setQuickReturnViewVisibility(View.VISIBLE, false);
        } else {
            setQuickReturnViewVisibility(View.INVISIBLE, false);
        }
    }


    /**
     * 结束下拉刷新
     */
    public void stopRefreshing() {
        // The guard skips setRefreshing when no refresh is running.
        if (isRefreshing()) {
            setRefreshing(false);
        }
    }


    /**
     * 是否允许下拉刷新
     */
    private boolean refreshable = true;

    /**
     * When false, both touch overrides return false at once, so this layout neither intercepts nor
     * handles touches and a pull never starts a refresh.
     */
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }


    /**
     * 悬浮球点击监听
     */
    public void setQuickReturnViewClickListener(OnQuickReturnViewClickListener listener) {
        this.quickReturnViewClickListener = listener;
    }


    public int getMaxScrollDistance() {
        // Zero means the distance is not yet known, so the screen size is read again.
        if (maxScrollDistance == 0) {
            maxScrollDistance = DisplayUtils.getScreenSize(getContext()).y * 3;
        }
        return maxScrollDistance;
    }

    /**
     * 悬浮球状态
     */
    public static enum QuickReturnViewMode {
        SHOW_ALWAYS, // 总是显示
        SHOW_SCROLL, // 滑动显示
        HIDE // 总是隐藏
    }

    public abstract boolean hasCustomRefreshableView();

    /**
     * 悬浮刷新按钮
     */
    public interface OnQuickReturnViewClickListener {
        void onQuickReturnViewClick(View view);
    }

    @Override
    public boolean canChildScrollUp() {
        // A custom content view answers for itself; a true result stops the pull from starting a
        // refresh.
        if (hasCustomRefreshableView()) {
            if (Build.VERSION.SDK_INT < 14) {
                if (refreshableView instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) refreshableView;
                    // For example, with position 0 first visible, a child top of 5 and a top
                    // padding of 10, the list is still scrolled by 5 pixels and reports true.
                    return absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 ||
                            absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
                } else {
                    return refreshableView.getScrollY() > 0;
                }
            } else {
                // -1 asks whether the view can scroll toward its top.
                return ViewCompat.canScrollVertically(refreshableView, -1);
            }
        } else {
            return super.canChildScrollUp();
        }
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

        // The parent's decision runs first, so its own drag state is updated on every event; the
        // switch below may then override it.
        boolean handled = super.onInterceptTouchEvent(ev);
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                pointerId = MotionEventCompat.getPointerId(ev, 0);
                initialMotionY = getPointerY(ev, pointerId);
                initialMotionX = getPointerX(ev, pointerId);
                isBeingDragged = false;
                // fall through: a down event is checked like a move and is not intercepted
            case MotionEvent.ACTION_MOVE:
                final float currentx = getPointerX(ev, pointerId);
                final float currenty = getPointerY(ev, pointerId);
                final float diffx = Math.abs(currentx - initialMotionX);
                final float diffy = currenty - initialMotionY;
                // With a touch slop of 8, a move of dy 20 and dx 5 is intercepted, while dy 20 and
                // dx 30, or any upward move, goes to the children.
                if (diffy > touchSlop && diffy > diffx && !isBeingDragged) {
                    isBeingDragged = true;
                } else {
                    handled = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                // With -1, the pointer lookups return -1 until the next down. Actions not listed
                // keep the parent's result.
                pointerId = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                pointerId = -1;
                break;
        }

        return handled;
    }

    protected float getPointerY(MotionEvent ev, int pointerId) {
        // If the event does not carry the pointer id, including -1 after up or cancel, the method
        // returns -1 instead of a coordinate.
        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, pointerIndex);
    }

    protected float getPointerX(MotionEvent ev, int pointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getX(ev, pointerIndex);
    }

    public void setQuickReturnViewLayoutParams(FrameLayout.LayoutParams layoutParams) {
        // Requires initQuickReturnView to have run.
        quickReturnView.setLayoutParams(layoutParams);
        quickReturnView.invalidate();
    }
}
