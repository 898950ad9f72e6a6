/*
 * Turns a RecyclerView into a pager that comes to rest on one item after each drag or fling.
 * Adapters are wrapped in GroupContentRecyclerViewPagerAdapter. A fling is scaled by mFlingFactor,
 * and a target item is chosen from the velocity or, when that moves nothing, from the drag
 * distance. The target is reached through smoothScrollToPosition and TopSmoothScroller.
 * onScrollStateChanged drives this: DRAGGING captures the centred view and its edge, SETTLING
 * turns the movement into mTouchSpan, and IDLE either snaps a drag that never settled or reports a
 * page change. It then notifies scroll-stop listeners.
 */
package com.quavivik.ralnotor.group.ui.content.widget.recyclerviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.group.ui.widget.BetterRecyclerView;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.uikit.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 横向或纵向滚动定位组件（确保滑动停止时仅展示单项）
 */

public class GroupContentRecyclerViewPager extends BetterRecyclerView {

    public static final boolean DEBUG = false;

    /**
     * Always the wrapper; getAdapter returns its mAdapter field instead, and getWrapperAdapter
     * returns the wrapper itself.
     */
    private GroupContentRecyclerViewPagerAdapter<?> mViewPagerAdapter;

    /**
     * Fraction of the item size the drag has to exceed to switch the page.
     * Attribute default value is 0.25f
     */
    private float mTriggerOffset = 0.05f;

    /**
     * Factor applied to the fling velocity.
     * Attribute default value is 0.15f
     */
    private float mFlingFactor = 0.35f;

    /**
     * If <code>true</code>, horizontal flings move at most a single item.
     * If <code>false</code>, fling behavior depends on how fast the user swipes. It may skip multiple items in a row.
     * Default value is false
     */
    private boolean mSinglePageFling;

    /**
     * Created on the first smoothScrollToPosition with a LinearLayoutManager and reused; each call
     * only sets a new target and restarts it.
     */
    private TopSmoothScroller mLinearSmoothScroller;

    /**
     * Also the newPosition passed to page-changed listeners; it stays -1 until the first smooth
     * scroll and keeps its value across gestures.
     */
    private int mSmoothScrollTargetPosition = -1; //保存smoothScrollToPosition传进来的postion
    private int mPositionBeforeScroll = -1; //OnPageChangedListener event will only be fired if the position changes
    /**
     * Null until the first add, so removing or clearing before that does nothing.
     */
    private List<OnPageChangedListener> mOnPageChangedListeners;
    private List<OnScrollStopListener> mOnScrollStopListeners;

    public GroupContentRecyclerViewPager(Context context) {
        this(context, null);
    }

    public GroupContentRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupContentRecyclerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewPager, defStyleAttr, 0);
        // These reads replace the field initializers on every constructor path, so without XML
        // attributes the fling factor is 0.15 and the trigger offset 0.25; singlePageFling keeps
        // false.
        mFlingFactor = array.getFloat(R.styleable.RecyclerViewPager_flingFactor, 0.15f);
        mTriggerOffset = array.getFloat(R.styleable.RecyclerViewPager_triggerOffset, 0.25f);
        mSinglePageFling = array.getBoolean(R.styleable.RecyclerViewPager_singlePageFling, mSinglePageFling);
        array.recycle();
    }

    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    public float getFlingFactor() {
        return mFlingFactor;
    }

    public void setTriggerOffset(float triggerOffset) {
        mTriggerOffset = triggerOffset;
    }

    public float getTriggerOffset() {
        return mTriggerOffset;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        mSinglePageFling = singlePageFling;
    }

    public boolean isSinglePageFling() {
        return mSinglePageFling;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Reflection reads the private mLayoutState object inside the saved state. A positive
        // offset moves the anchor back one item, and zero or negative moves it forward one: anchor
        // 5 with offset 30 becomes anchor 4 with offset 0. Any failure, such as a missing field,
        // is printed and the state is restored unchanged.
        try {  //调整保存的锚点位置,并将锚点offset重置为0
            Field mLayoutField = state.getClass().getDeclaredField("mLayoutState");
            mLayoutField.setAccessible(true);
            Object mLayoutState = mLayoutField.get(state);
            Field mAnchorOffsetField = mLayoutState.getClass().getDeclaredField("mAnchorOffset");
            Field mAnchorPositionField = mLayoutState.getClass().getDeclaredField("mAnchorPosition");
            mAnchorPositionField.setAccessible(true);
            mAnchorOffsetField.setAccessible(true);
            if(mAnchorOffsetField.getInt(mLayoutState) > 0) {
                mAnchorPositionField.set(mLayoutState, mAnchorPositionField.getInt(mLayoutState) - 1);
            } else {
                mAnchorPositionField.set(mLayoutState, mAnchorPositionField.getInt(mLayoutState) + 1);
            }
            mAnchorOffsetField.setInt(mLayoutState, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Called after the edit so the adjusted anchor is the one restored.
        super.onRestoreInstanceState(state);
    }

    /**
     * 替换setAdapter()直接获取RecyclerView.Adapter方法，裹一层GroupContentRecyclerViewPagerAdapter
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Adapters need to be wrapped so they can be decorated for the view pager purpose.
        if (adapter instanceof GroupContentRecyclerViewPagerAdapter) {
            // An adapter that is already a wrapper is used as is, so it is never wrapped twice.
            mViewPagerAdapter = (GroupContentRecyclerViewPagerAdapter<?>) adapter;
        } else {
            mViewPagerAdapter = new GroupContentRecyclerViewPagerAdapter<>(this, adapter);
        }
        super.setAdapter(mViewPagerAdapter);
    }

    /**
     * Swaps the current adapter with the provided one. It is similar to
     * {@link #setAdapter(Adapter)} but assumes existing adapter and the new adapter
     * uses the same {@link ViewHolder} and does not clear the RecycledViewPool.
     * <p>
     * Note that it still calls onAdapterChanged callbacks.
     *
     * @param adapter               The new adapter to set, or null to set no adapter.
     * @param removeAndRecycleViews If set to true, RecyclerView will recycle all existing Views. If adapters have
     *                              stable ids and/or you want to animate the disappearing views, you may prefer to set
     *                              this to false
     * @see #setAdapter(Adapter)
     */
    @Override
    public void swapAdapter(RecyclerView.Adapter adapter, boolean removeAndRecycleViews) {
        // Adapters need to be wrapped so they can be decorated for the view pager purpose.
        if (adapter instanceof GroupContentRecyclerViewPagerAdapter) {
            mViewPagerAdapter = (GroupContentRecyclerViewPagerAdapter<?>) adapter;
        } else {
            mViewPagerAdapter = new GroupContentRecyclerViewPagerAdapter<>(this, adapter);
        }

        super.swapAdapter(mViewPagerAdapter, removeAndRecycleViews);

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Callers such as adjustPositionX count items through this inner adapter; it throws
        // NullPointerException there if no adapter was set.
        if (mViewPagerAdapter != null)
            return mViewPagerAdapter.mAdapter;
        return null;
    }

    public GroupContentRecyclerViewPagerAdapter getWrapperAdapter() {
        return mViewPagerAdapter;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only the copy passed to super is scaled: 5000 px/s at 0.15 becomes 750. super.fling
        // moves the state to SETTLING, where onScrollStateChanged sets mTouchSpan before
        // adjustPosition reads it. If it returns false, the touch goes straight to IDLE with
        // mNeedAdjust still true, and the snap happens there instead.
        boolean result = super.fling((int) (velocityX * mFlingFactor), (int) (velocityY * mFlingFactor));

        if (result) {
            if (getLayoutManager().canScrollHorizontally()) {
                adjustPositionX(velocityX);
            } else {
                adjustPositionY(velocityY);
            }
        }
        return result;
    }

    /**
     * 复写smoothScrollToPosition, 使用自定义TopSmoothScroller
     */
    @Override
    public void smoothScrollToPosition(int position) {
        mSmoothScrollTargetPosition = position;  //记录position, 后面用于更新OnPageChangedListener()接口传递参数用
        // The custom scroller goes 12dp past the start edge; other layout managers use the default
        // smooth scroll.
        if (getLayoutManager() != null && getLayoutManager() instanceof LinearLayoutManager) {
            if (mLinearSmoothScroller == null) {
                mLinearSmoothScroller = new TopSmoothScroller(getContext(), ScreenUtils.dp2px(getContext(), 12f));
            }
            mLinearSmoothScroller.setTargetPosition(position);
            getLayoutManager().startSmoothScroll(mLinearSmoothScroller);

        } else {
            super.smoothScrollToPosition(position);  //其它类型LayoutManager继承使用默认方法
        }
    }

    /**
     * 获取居中定位Item的position
     */
    public int getCurrentPosition() {
        if (getLayoutManager().canScrollHorizontally()) {
            return GroupContentRecyclerViewPagerViewUtils.getCenterXChildPosition(this);
        } else {
            return GroupContentRecyclerViewPagerViewUtils.getCenterYChildPosition(this);
        }
    }

    protected void adjustPositionX(int velocityX) {
        if (getChildCount() > 0) {
            int flingCount = 0;
            int currPosition = GroupContentRecyclerViewPagerViewUtils.getCenterXChildPosition(this);
            // Holds the content width in pixels despite its name. flingCount truncates toward
            // zero: 8000 × 0.15 / 1000 = 1.2 gives 1 item, while 6000 gives 0.9, so the drag
            // decides.
            int childCount = getWidth() - getPaddingLeft() - getPaddingRight();
            flingCount = (int) (velocityX * mFlingFactor / childCount);

            if (mSinglePageFling) {
                // Limits a fling to one item either way.
                flingCount = Math.max(-1, Math.min(1, flingCount));
            }

            int targetPosition = Math.min(Math.max(currPosition + flingCount, 0), getAdapter().getItemCount() - 1);

            // When the velocity is too small to change the page, the drag distance decides. A
            // positive span steps back one item and a negative span steps forward one, but never
            // past the first or last item. With width 1000 and offset 0.25, the threshold here is
            // 250px.
            if (targetPosition == currPosition) {
                // Only this child's width is used, to set the drag threshold.
                View currChild = GroupContentRecyclerViewPagerViewUtils.getCenterXChild(this);
                if (currChild != null) {
                    if (mTouchSpan > currChild.getWidth() * mTriggerOffset && targetPosition != 0) {
                        targetPosition -= 1;
                    } else if (mTouchSpan < -currChild.getWidth() * mTriggerOffset && targetPosition != getAdapter().getItemCount() - 1) {
                        targetPosition += 1;
                    }
                }
            }

            // Second clamp into 0..itemCount-1 before scrolling.
            smoothScrollToPosition(safeTargetPosition(targetPosition, getAdapter().getItemCount()));
        }
    }

    /**
     * Vertical counterpart of adjustPositionX using heights and top edges; mSinglePageFling isn't
     * applied, so a fast vertical fling can skip several items.
     */
    protected void adjustPositionY(int velocityY) {
        if (getChildCount() > 0) {
            int flingCount = 0;
            int currPosition = GroupContentRecyclerViewPagerViewUtils.getCenterYChildPosition(this);
            int childCount = getHeight() - getPaddingTop() - getPaddingBottom();
            // Example: -9000 × 0.15 / 600 = -2.25 truncates to -2, so from item 5 the target is
            // item 3.
            flingCount = (int) (velocityY * mFlingFactor / childCount);
            int targetPosition = Math.min(Math.max(currPosition + flingCount, 0), getAdapter().getItemCount() - 1);

            if (targetPosition == currPosition) {
                View currChild = GroupContentRecyclerViewPagerViewUtils.getCenterYChild(this);
                if (currChild != null) {
                    if (mTouchSpan > currChild.getHeight() * mTriggerOffset && targetPosition != 0) {
                        targetPosition -= 1;
                    } else if (mTouchSpan < -currChild.getHeight() * mTriggerOffset && targetPosition != getAdapter().getItemCount() - 1) {
                        targetPosition += 1;
                    }
                }
            }

            smoothScrollToPosition(safeTargetPosition(targetPosition, getAdapter().getItemCount()));
        }
    }

    /**
     * Signed pixels the view captured at drag start moved by SETTLING, left edge or top edge;
     * positive means toward the previous item. Reset to 0 at each drag start.
     */
    private float mTouchSpan;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // During a drag, records the furthest left and top edges reached by the captured view; the
        // IDLE snap steps only when the view ends at its extreme, so a drag that was pulled back
        // stays put.
        if (e.getAction() == MotionEvent.ACTION_MOVE && mCurView != null) {
            mMaxLeftWhenDragging = Math.max(mCurView.getLeft(), mMaxLeftWhenDragging);
            mMaxTopWhenDragging = Math.max(mCurView.getTop(), mMaxTopWhenDragging);
            mMinLeftWhenDragging = Math.min(mCurView.getLeft(), mMinLeftWhenDragging);
            mMinTopWhenDragging = Math.min(mCurView.getTop(), mMinTopWhenDragging);
        }
        return super.onTouchEvent(e);
    }

    /**
     * Called only at IDLE after a snap or fling scroll, with the position at drag start and the
     * last smooth-scroll target.
     */
    public interface OnPageChangedListener {
        /**
         * @param oldPosition -1 if there is no old position (the first scroll)
         * @param newPosition the new position after scrolling has stopped.
         */
        void OnPageChanged(int oldPosition, int newPosition);
    }

    /**
     * An ArrayList, so a listener added twice is called twice; null entries are skipped when
     * dispatching.
     */
    public void addOnPageChangedListener(OnPageChangedListener listener) {
        if (mOnPageChangedListeners == null) {
            mOnPageChangedListeners = new ArrayList<>();
        }
        mOnPageChangedListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        if (mOnPageChangedListeners != null) {
            mOnPageChangedListeners.remove(listener);
        }
    }

    public void clearOnPageChangedListeners() {
        if (mOnPageChangedListeners != null) {
            mOnPageChangedListeners.clear();
        }
    }

    public interface OnScrollStopListener {
        void onScrollStopAtPosition(int position);
    }

    public void addOnSrcollStopListener(OnScrollStopListener listener) {
        if (mOnScrollStopListeners == null) {
            mOnScrollStopListeners = new ArrayList<>();
        }
        mOnScrollStopListeners.add(listener);
    }

    public void removeOnSrcollStopListener(OnScrollStopListener listener) {
        if (mOnScrollStopListeners != null) {
            mOnScrollStopListeners.remove(listener);
        }
    }

    public void clearOnScrollStopListners() {
        if (mOnScrollStopListeners != null) {
            mOnScrollStopListeners.clear();
        }
    }

    /**
     * Negative targets go to 0 and targets at or past itemCount go to itemCount - 1; with
     * itemCount 0, any non-negative target returns -1.
     */
    private int safeTargetPosition(int targetPosition, int itemCount) {
        if (targetPosition < 0) {
            return 0;
        }

        if (targetPosition >= itemCount) {
            return itemCount - 1;
        }

        return targetPosition;
    }

    /**
     * Left and top edges of mCurView when the drag began, used to measure how far it moved.
     */
    int mFisrtLeftWhenDragging;
    int mFirstTopWhenDragging;
    /**
     * Sentinels, so the first ACTION_MOVE overwrites them; reset at each IDLE.
     */
    int mMaxLeftWhenDragging = Integer.MIN_VALUE;
    int mMinLeftWhenDragging = Integer.MAX_VALUE;
    int mMaxTopWhenDragging = Integer.MIN_VALUE;
    int mMinTopWhenDragging = Integer.MAX_VALUE;
    /**
     * Set when a drag starts and cleared at SETTLING; still true at IDLE means the drag ended
     * without a fling.
     */
    boolean mNeedAdjust;
    /**
     * The centred child when the drag began; onTouchEvent tracks it until SETTLING or the idle
     * snap clears it.
     */
    View mCurView;

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            mNeedAdjust = true;

            if (getLayoutManager().canScrollHorizontally()) {
                mCurView = GroupContentRecyclerViewPagerViewUtils.getCenterXChild(this);
            } else {
                mCurView = GroupContentRecyclerViewPagerViewUtils.getCenterYChild(this);
            }

            if (mCurView != null) {
                // -1 when no centred child is found, so any later target counts as a change.
                mPositionBeforeScroll = getChildLayoutPosition(mCurView);
                mFisrtLeftWhenDragging = mCurView.getLeft();
                mFirstTopWhenDragging = mCurView.getTop();
            } else {
                mPositionBeforeScroll = -1;
            }
            mTouchSpan = 0;
        } else if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            mNeedAdjust = false;
            if (mCurView != null) {
                if (getLayoutManager().canScrollHorizontally()) {
                    // Example: left 0 at drag start and 300 now gives a span of 300.
                    mTouchSpan = mCurView.getLeft() - mFisrtLeftWhenDragging;
                } else {
                    mTouchSpan = mCurView.getTop() - mFirstTopWhenDragging;
                }
            } else {
                mTouchSpan = 0;
            }
            // Cleared so onTouchEvent stops tracking and a later IDLE doesn't reuse a stale view.
            mCurView = null;
        } else if (state == SCROLL_STATE_IDLE) {
            if (mNeedAdjust) {
                //拖动后未经过SETTLING状态直接停止，手动对齐到目标位置
                int position;
                if (getLayoutManager().canScrollHorizontally()) {
                    // Fallback when no view was captured; replaced below by the captured view's
                    // adapter position.
                    position = GroupContentRecyclerViewPagerViewUtils.getCenterXChildPosition(this);
                } else {
                    position = GroupContentRecyclerViewPagerViewUtils.getCenterYChildPosition(this);
                }
                if (mCurView != null) {
                    // Steps one item only past the trigger fraction and at the drag's extreme.
                    // With width 1000, offset 0.25, start left 0 and final left 300 equal to the
                    // maximum, 300 > 250 moves back one item. Had the maximum been 320, there is
                    // no step.
                    position = this.getChildAdapterPosition(mCurView);
                    if (getLayoutManager().canScrollHorizontally()) {
                        if (mCurView.getLeft() - mFisrtLeftWhenDragging > mCurView.getWidth() * mTriggerOffset && mCurView.getLeft() >= mMaxLeftWhenDragging) {
                            position--;
                        } else if (mCurView.getLeft() - mFisrtLeftWhenDragging < -mCurView.getWidth() * mTriggerOffset && mCurView.getLeft() <= mMinLeftWhenDragging) {
                            position++;
                        }
                    } else {
                        if (mCurView.getTop() - mFirstTopWhenDragging > mCurView.getHeight() * mTriggerOffset && mCurView.getTop() >= mMaxTopWhenDragging) {
                            position--;
                        } else if (mCurView.getTop() - mFirstTopWhenDragging < -mCurView.getHeight() * mTriggerOffset && mCurView.getTop() <= mMinTopWhenDragging) {
                            position++;
                        }
                    }
                }
                // This scroll goes through SETTLING, which clears mNeedAdjust, so its own IDLE
                // reaches the page-changed branch.
                smoothScrollToPosition(safeTargetPosition(position, getAdapter().getItemCount()));

                mCurView = null;
            } else {
                // A gesture that settles back on its starting item fires no page change.
                if (mSmoothScrollTargetPosition != mPositionBeforeScroll) {
                    if (mOnPageChangedListeners != null) {
                        for (OnPageChangedListener listener : mOnPageChangedListeners) {
                            if (listener != null) {
                                listener.OnPageChanged(mPositionBeforeScroll, mSmoothScrollTargetPosition);
                            }
                        }
                    }
                }
            }
            // Cleared for the next drag so old extremes don't hold back the snap check.
            mMaxLeftWhenDragging = Integer.MIN_VALUE;
            mMinLeftWhenDragging = Integer.MAX_VALUE;
            mMaxTopWhenDragging = Integer.MIN_VALUE;
            mMinTopWhenDragging = Integer.MAX_VALUE;

            // 滚动停止
            if (mOnScrollStopListeners != null) {
                // Runs on every IDLE, including the one that has just started a snap scroll, so
                // listeners can be called twice per gesture; each gets a fresh getCurrentPosition.
                for (OnScrollStopListener scrollStopListener : mOnScrollStopListeners
                ) {
                    if (scrollStopListener != null) {
                        scrollStopListener.onScrollStopAtPosition(getCurrentPosition());
                    }
                }
            }

        }
    }

    //平滑滑动位置调整
    private class TopSmoothScroller extends LinearSmoothScroller {

        /**
         * Extra pixels past the start edge where the target item ends; 0 with the one-argument
         * constructor.
         */
        private int mOffset = 0;

        TopSmoothScroller(Context context) {
            super(context);
        }

        TopSmoothScroller(Context context, int offset) {
            super(context);
            mOffset = offset;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores the end edges and snapPreference, so the item always aligns to the start. If
            // 12dp is 36px, a view starting at 100 with the box at 0 gives dt -64 and ends at 36.
            return (boxStart - viewStart) + mOffset;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // The cast holds because smoothScrollToPosition uses this scroller only with a
            // LinearLayoutManager.
            return ((LinearLayoutManager) GroupContentRecyclerViewPager.this.getLayoutManager()).computeScrollVectorForPosition(targetPosition);
        }
    }

}
