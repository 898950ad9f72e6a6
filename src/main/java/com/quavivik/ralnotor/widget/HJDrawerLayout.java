/*
 * Opens and closes a drawer by scrolling this layout's own content: scroll X 0 is closed and
 * mWidth, 45 dp in pixels, is open. onInterceptTouchEvent records where a gesture starts and
 * claims it once the finger passes the touch slop in a direction the drawer can move. onTouchEvent
 * then scrolls with the finger and, on release, picks the end state from fling velocity or
 * position. snapToScreen starts a Scroller animation that computeScroll replays frame by frame,
 * and it reports the target to the listener. Both touch handlers share the touch coordinates, the
 * tracked pointer id, the scroll state and one VelocityTracker.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;

import com.quavivik.ralnotor.uikit.utils.DensityUtil;

/**
 * Description: 自定义draweLayout
 */
public class HJDrawerLayout extends LinearLayout {

    /**
     * State numbers double as multipliers: state i rests at scroll X i * mWidth.
     */
    public static final int DRAWER_CLOSE = 0;
    public static final int DRAWER_OPEN  = 1;
    /**
     * In dp; each constructor converts it to pixels into mWidth.
     */
    private static final int SCREEN_WIDTH = 45;//dp
    /**
     * Compared directly against the velocity in pixels per second on release.
     */
    private static final int SNAP_VELOCITY = 600;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    //当前侧滑屏在哪个屏
    private int mCurScreen;
    //屏的宽度
    private int mWidth;

    /**
     * mInitialTouchX is reset to the current X after every move in onTouchEvent, so each delta
     * covers one event.
     */
    private int mInitialTouchX, mCurrentTouchX;

    /**
     * Reference X set on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent stops scrolling once
     * the finger is a drawer width or more away from it.
     */
    private int mMovedDistance;

    private OnViewChangeListener mListener;

    /**
     * Used to track what the expected id of the currently active pointer is,
     * like gesture compat.
     */
    private int mScrollPointerId = -1;

    private static final int INVALID_POINTER = -1;

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    /**
     * Current scrollstate of this view.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    /**
     * Touch slop for current config.
     */
    private int mTouchSlop;

    public HJDrawerLayout(Context context)
    {
        super(context);
        mScroller = new Scroller(context);
        // All three constructors set up the same Scroller, width and touch slop.
        mWidth = DensityUtil.dip2px(context, SCREEN_WIDTH);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HJDrawerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mScroller = new Scroller(context);
        mWidth = DensityUtil.dip2px(context, SCREEN_WIDTH);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HJDrawerLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mWidth = DensityUtil.dip2px(context, SCREEN_WIDTH);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 利用mCurScreen标记当前侧滑菜单状态，若当前侧滑菜单打开，则滑动到关闭状态；若当前侧滑菜单关闭，则滑动到打开状态
     */
    public void openOrClose() {
        if(mCurScreen == DRAWER_OPEN)
            snapToScreen(DRAWER_CLOSE);
        else
            snapToScreen(DRAWER_OPEN);
    }

    /**
     * 暴露当前侧滑菜单状态接口
     * @param listener
     */
    public void setOnViewChangeListener(OnViewChangeListener listener)
    {
        this.mListener = listener;
    }

    /**
     * 滑动超过宽度的1/3时滑动到打开状态；否则滑动到关闭状态。
     */
    private void snapToDestination() {
        // Adding two thirds of the width before integer division opens past one third. With mWidth
        // 135, scroll X 50 gives (50 + 90) / 135 = 1, which is open. Scroll X 40 gives 130 / 135 =
        // 0, which is closed, and any negative scroll X also yields 0.
        int destScreen = (getScrollX() + mWidth * 2 / 3) / mWidth;
        snapToScreen(destScreen);
    }

    /**
     * 滑动到指定侧滑状态
     * @param whichScreen
     */
    private void snapToScreen(int whichScreen) {
        // Any value below 1 clamps to closed and any other to open, so callers can pass mCurScreen
        // - 1 or + 1 freely.
        if (whichScreen < 1) {
            whichScreen = DRAWER_CLOSE;
        } else {
            whichScreen = DRAWER_OPEN;
        }

        if (getScrollX() != (whichScreen*mWidth)) {
            final int delta = whichScreen*mWidth - getScrollX();
            // Duration is two milliseconds per pixel, e.g. 270 ms for a 135 px move; mCurScreen
            // changes only when a scroll is needed.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta)*2);
            mCurScreen = whichScreen;
            invalidate();        // 重绘View
        }
        // The listener hears the target on every call, even when the drawer is already there.
        if(mListener != null)
            mListener.OnViewChange(whichScreen);
    }

    /**
     * 判断是否拦截该触摸事件。在拉出侧滑菜单的过程中我们不希望子view继续响应以免无端取消点击与长按事件。
     * @return
     */
    private boolean isIntercept() {
        // A rightward drag while closed, or a leftward one while open, would push past an end, so
        // such drags stay with the children.
        if((mCurrentTouchX - mInitialTouchX > 0) && mCurScreen == DRAWER_CLOSE) {
            return false;
        } else if((mCurrentTouchX - mInitialTouchX < 0) && mCurScreen == DRAWER_OPEN) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the Scroller, moves the content to its current X and asks for
        // another frame until the animation finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Intercepts the gesture once a horizontal drag beyond the touch slop
     * moves the drawer in a direction it can go.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Both handlers feed this one tracker, so the release velocity covers the whole gesture.
        mVelocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The drag baseline and onTouchEvent's range reference both start at the down
                // point; a running snap animation is stopped so the finger takes over.
                mMovedDistance = mInitialTouchX = (int)ev.getX();
                if(!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // mScrollPointerId stays -1 until a second pointer goes down, so findPointerIndex
                // returns -1 and index 0 is used.
                final int moveIndex = ev.findPointerIndex(mScrollPointerId);
                mCurrentTouchX = (int)ev.getX(moveIndex < 0 ? 0 : moveIndex);
                // Entering DRAGGING makes this method return true, which takes the rest of the
                // gesture away from the children.
                if(Math.abs(mCurrentTouchX - mInitialTouchX) > mTouchSlop && isIntercept())
                    mScrollState = SCROLL_STATE_DRAGGING;
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.clear();
                mScrollState = SCROLL_STATE_IDLE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mScrollState = SCROLL_STATE_IDLE;
                if(mVelocityTracker != null) {
                    mVelocityTracker.clear();
                }
                snapToDestination();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The new pointer becomes the tracked one, and its X becomes the baseline.
                mScrollPointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                mInitialTouchX = mCurrentTouchX = (int)MotionEventCompat.getX(ev, pointerIndex);
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                // When the tracked pointer lifts, tracking moves to the other of the first two
                // pointers and the baseline resets to its X, so the content does not jump.
                if (MotionEventCompat.getPointerId(ev, pointerIndex) == mScrollPointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mScrollPointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                    mInitialTouchX = mCurrentTouchX = (int)MotionEventCompat.getX(ev, newPointerIndex);
                }
                break;
        }

        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int action = MotionEventCompat.getActionMasked(ev);
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // If being flinged and user touches, stop the fling. isFinished
                // will be false if being flinged.
                mInitialTouchX = (int)ev.getX();
                if(!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final int moveIndex = ev.findPointerIndex(mScrollPointerId);
                mCurrentTouchX = (int)ev.getX(moveIndex < 0 ? 0 : moveIndex);
                // deltaX is positive when the finger moves left, and a positive scrollBy raises
                // scroll X toward open; scroll X is not clamped here, and the release snap brings
                // it back to 0 or mWidth.
                final int deltaX = mInitialTouchX - mCurrentTouchX;
                final int distanceX = mCurrentTouchX - mMovedDistance;
                // mMovedDistance advances only on a leftward step that still ends to the right of
                // it.
                if(deltaX > 0 && distanceX > 0) mMovedDistance = mCurrentTouchX;
                // 当手势是滑屏
                if(mScrollState == SCROLL_STATE_DRAGGING) {
                    // For example, with mMovedDistance 300 and mWidth 135, a finger at 160 is 140
                    // away and no longer scrolls.
                    if(Math.abs(distanceX) < mWidth) {
                        scrollBy(deltaX, 0);
                    }
                }
                // Resetting the baseline keeps the next deltaX incremental.
                mInitialTouchX = mCurrentTouchX;
                break;
            case MotionEvent.ACTION_UP:
                mScrollState = SCROLL_STATE_IDLE;
                mVelocityTracker.computeCurrentVelocity(1000);//速度单位：像素/秒
                int xVelocity = (int)mVelocityTracker.getXVelocity();
                mVelocityTracker.clear();
                // A rightward fling faster than 600 px/s closes an open drawer, and a leftward one
                // opens a closed drawer; slower releases snap by position.
                if(xVelocity > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen-1);
                } else if(xVelocity < -SNAP_VELOCITY && mCurScreen < 1){
                    snapToScreen(mCurScreen+1);
                } else {
                    snapToDestination();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mScrollState = SCROLL_STATE_IDLE;
                if(mVelocityTracker != null) {
                    mVelocityTracker.clear();
                }
                snapToDestination();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mScrollPointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                mInitialTouchX = mCurrentTouchX = (int)MotionEventCompat.getX(ev, pointerIndex);
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                if (MotionEventCompat.getPointerId(ev, pointerIndex) == mScrollPointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mScrollPointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                    mInitialTouchX = mCurrentTouchX = (int)MotionEventCompat.getX(ev, newPointerIndex);
                }
                break;
        }
        // Returning true consumes every event, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Receives DRAWER_CLOSE or DRAWER_OPEN after each snap.
     */
    public interface OnViewChangeListener {
        void OnViewChange(int which);
    }

}
