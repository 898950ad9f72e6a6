/*
 * A SwipeRefreshLayout whose pull-to-refresh can be switched off, and which can host its content
 * inside an inner FrameLayout wrapper together with a floating "quick return" view pinned to the
 * bottom-right corner. Subclasses choose through needRefreshableViewWrapper whether the
 * constructor builds the wrapper. attachView and attachQuickReturnView both need the wrapper and
 * add their views into it. When the wrapper is in use, canChildScrollUp asks the view passed to
 * attachView rather than the layout's own child. setRefreshable gates touch handling, and a
 * refresh drag is intercepted only on a mainly downward move beyond the touch slop.
 */
package com.quavivik.hsrating.legacy.view.swiperefresh;

import android.content.Context;
import android.os.Build;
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

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavivik.common.util.DisplayUtils;
import com.quavivik.hsrating.legacy.R;

/**
 * 描述：一个可以关闭SwipeRefresh的SwipeRefresh，并实现了快速分页需要的Wrapper
 */
public abstract class DisableSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Minimum travel in pixels before a move counts as a drag, taken from the platform
     * ViewConfiguration for this context.
     */
    private float mTouchSlop;
    /**
     * Start point of the tracked pointer, recorded on ACTION_DOWN and compared against on later
     * moves.
     */
    private float mInitialMotionY;
    private float mInitialMotionX;
    /**
     * Set once the current gesture has been handed to the parent's refresh handling, so later
     * moves of that gesture are not intercepted again. It is cleared on down, up and cancel.
     */
    private boolean mIsBeingDragged;
    /**
     * 允许刷新(控制是否要Intercept触摸事件)
     */
    private boolean mRefreshable = true;

    /**
     * 数据基准高度
     */
    private int mBaseHeight;
    /**
     * 滑动区域容器
     */
    private FrameLayout mRefreshableViewWrapper;
    /**
     * The content view given to attachView; canChildScrollUp inspects it when the wrapper is in
     * use.
     */
    private View mScrollableChild;

    /**
     * 快速返回视图
     */
    private View mQuickReturnView;
    /**
     * 快速返回视图模式
     */
    private QuickReturnViewMode mQuickReturnViewMode = QuickReturnViewMode.HIDE;
    /**
     * 是否显示快速返回视图
     */
    private int mQuickReturnViewVisibility = -10000;
    /**
     * Both fades are created by attachQuickReturnView and reused by showOrHideQuickReturnView, and
     * each lasts 500 ms.
     */
    private AlphaAnimation mShowAlphaAnimation;
    private AlphaAnimation mHideAlphaAnimation;
    /**
     * 快速返回视图点击监听器
     */
    private IQuickReturnViewClickListener mIQuickReturnViewClickListener;

    /**
     * 当前跟踪的触摸点id
     */
    private int mActivePointerId;

    public DisableSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public DisableSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        //先默认为屏幕高度3倍
        mBaseHeight = DisplayUtils.getScreenSize(context).y * 3;

        // This is called from the super constructor chain, so a subclass's answer must not depend
        // on fields set in its own constructor, which has not run yet.
        if (needRefreshableViewWrapper()) {
            initRefreshableViewWrapper();
        }
    }

    /**
     * 初始化RefreshableViewWrapper
     */
    public void initRefreshableViewWrapper() {
        mRefreshableViewWrapper = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        mRefreshableViewWrapper.setLayoutParams(lp);
        // The wrapper fills this layout and becomes its child, so the refresh gesture acts on the
        // wrapper while the content and the quick return view sit inside it.
        this.addView(mRefreshableViewWrapper);
    }

    /**
     * 是否需要使用RefreshableViewWrapper
     */
    public abstract boolean needRefreshableViewWrapper();

    /**
     * 获取RefreshableViewWrapper
     */
    public ViewGroup getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /**
     * 添加QuickReturnView，快速返回View
     */
    public void attachQuickReturnView(QuickReturnViewMode mode) {
        // The wrapper exists only if needRefreshableViewWrapper returned true or
        // initRefreshableViewWrapper was called explicitly.
        if (getRefreshableViewWrapper() == null) {
            throw new ExceptionInInitializerError("not call initRefreshableViewWrapper");
        }

        //显示的淡入动画
        mShowAlphaAnimation = new AlphaAnimation(0, 1);
        mShowAlphaAnimation.setDuration(500);
        //隐藏的淡出动画
        mHideAlphaAnimation = new AlphaAnimation(1, 0);
        mHideAlphaAnimation.setDuration(500);
        mQuickReturnView = LayoutInflater.from(getContext()).inflate(R.layout.layout_quick_return_view, null);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        getRefreshableViewWrapper().addView(mQuickReturnView, lp);

        // Applies the initial visibility: visible for SHOW_ALWAYS, and invisible for SHOW_SCROLL
        // and HIDE.
        setQuickReturnViewMode(mode);
        mQuickReturnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is set; the listener may be set before or
                // after attaching.
                if (mIQuickReturnViewClickListener != null) {
                    mIQuickReturnViewClickListener.onQuickReturnViewClick(v);
                }
            }
        });
    }

    public void attachView(View v, ViewGroup.LayoutParams lp) {
        if (getRefreshableViewWrapper() == null) {
            throw new ExceptionInInitializerError("not call initRefreshableViewWrapper");
        }

        // Kept so canChildScrollUp can query the content's scroll position.
        mScrollableChild = v;

        getRefreshableViewWrapper().addView(v, lp);
    }

    /**
     * 显示或者隐藏快速返回视图, visibility可选项：View.VISIBLE, View.INVISIBLE, View.GONE
     * @param visibility
     * @param needAnimation 是否需要动画
     */
    public void showOrHideQuickReturnView(int visibility, boolean needAnimation) {
        // Only a change of visibility touches the view or runs an animation. The stored starting
        // value matches none of the View visibility constants, so the first call always applies.
        // This requires attachQuickReturnView to have created the view.
        if (mQuickReturnViewVisibility != visibility) {
            mQuickReturnView.setVisibility(visibility);

            if (needAnimation) {
                // VISIBLE fades in; INVISIBLE and GONE both fade out.
                AlphaAnimation alphaAnimation = visibility == View.VISIBLE ? mShowAlphaAnimation : mHideAlphaAnimation;
                mQuickReturnView.setAnimation(alphaAnimation);
                mQuickReturnView.startAnimation(alphaAnimation);
            }
        }

        mQuickReturnViewVisibility = visibility;
    }

    /**
     * 设置QuickReturnView显示模式
     * @param quickReturnViewMode SHOW_ALWAYS, SHOW_SCROLL, HIDE
     */
    public void setQuickReturnViewMode(QuickReturnViewMode quickReturnViewMode) {
        mQuickReturnViewMode = quickReturnViewMode;

        if (mQuickReturnViewMode == QuickReturnViewMode.SHOW_ALWAYS) {
            showOrHideQuickReturnView(View.VISIBLE, false);
        } else {
            showOrHideQuickReturnView(View.INVISIBLE, false);
        }
    }

    public boolean isQuickReturnViewShowByScroll() {
        return mQuickReturnViewMode == QuickReturnViewMode.SHOW_SCROLL;
    }

    /**
     * 主动通知，刷新数据结束
     */
    public void OnRefreshComplete() {
        if (isRefreshing()) {
            this.setRefreshing(false);
        }
    }

    public void setRefreshable(boolean refreshable) {
        this.mRefreshable = refreshable;
    }

    public void setQuickReturnViewClickListener(IQuickReturnViewClickListener quickReturnViewClickListener) {
        this.mIQuickReturnViewClickListener = quickReturnViewClickListener;
    }

    public enum QuickReturnViewMode {
        //始终显示
        SHOW_ALWAYS,
        //上下滑时显示
        SHOW_SCROLL,
        //隐藏
        HIDE
    }

    public interface IQuickReturnViewClickListener {
        /**
         * QuickReturnView点击事件
         */
        void onQuickReturnViewClick(View v);
    }

    public int getScrollBaseHeight() {
        // Restores the default of three screen heights when the value is zero; for example, a
        // 1920-pixel-tall screen gives 5760.
        if (mBaseHeight == 0) {
            mBaseHeight = DisplayUtils.getScreenSize(getContext()).y * 3;
        }

        return mBaseHeight;
    }

    @Override
    public boolean canChildScrollUp() {
        if (needRefreshableViewWrapper()) {
            // Before API 14 the check is done by hand. A list can scroll up if it has children and
            // either its first visible item is past position 0 or its first child's top lies above
            // the top padding. Any other view counts as scrolled when its scrollY is positive.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mScrollableChild instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) mScrollableChild;
                    return absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    return mScrollableChild.getScrollY() > 0;
                }
            } else {
                // Direction -1 asks whether the content can still scroll toward its top; if it
                // can, a downward pull scrolls the content instead of starting a refresh.
                return ViewCompat.canScrollVertically(mScrollableChild, -1);
            }
        } else {
            return super.canChildScrollUp();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With refresh disabled, touches are neither consumed nor intercepted, so they pass
        // through to the children.
        if (!mRefreshable) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mRefreshable) {
            return false;
        } else {
            // The parent's handler runs first on every event so that its own gesture state stays
            // in step, even when this method returns something else.
            final boolean superReturn = super.onInterceptTouchEvent(ev);

            final int action = MotionEventCompat.getActionMasked(ev);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // On down the first pointer's start point is saved and the drag flag is reset.
                    // Control then falls through to the distance check, where yDiff is 0, so a
                    // down event is never intercepted.
                    mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                    mInitialMotionY = getMotionEventY(ev, mActivePointerId);
                    mInitialMotionX = getMotionEventX(ev, mActivePointerId);
                    mIsBeingDragged = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Up and cancel end the gesture, clear the tracking state and return the parent's
                // answer.
                case MotionEvent.ACTION_UP:
                    mIsBeingDragged = false;
                    mActivePointerId = -1;
                    return superReturn;
                default:
                    return superReturn;
            }

            // 竖直下拉超过阈值且大于水平位移时才开始拦截
            float moveHorizontal = Math.abs(getMotionEventX(ev, mActivePointerId) - mInitialMotionX);

            final float y = getMotionEventY(ev, mActivePointerId);
            final float yDiff = y - mInitialMotionY;

            // Example with a 16-pixel slop: a move of 30 down and 10 sideways returns the parent's
            // answer, while 30 down and 40 sideways returns false and leaves the move to the
            // child. After the first passing move the flag is set, so the rest of that gesture's
            // moves return false here.
            if (yDiff > mTouchSlop && yDiff > moveHorizontal && !mIsBeingDragged) {
                mIsBeingDragged = true;
                return superReturn;
            }

            return false;
        }

    }

    protected float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        // Returns -1 when the tracked pointer is not in the event, such as after that finger has
        // been lifted in a multi-touch gesture.
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    protected float getMotionEventX(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getX(ev, index);
    }

    /**
     * Replaces the bottom-right placement set in attachQuickReturnView, so that method must have
     * run first.
     */
    public void setQuickReturnViewLayoutParams(FrameLayout.LayoutParams params) {
        mQuickReturnView.setLayoutParams(params);
        mQuickReturnView.invalidate();
    }
}
