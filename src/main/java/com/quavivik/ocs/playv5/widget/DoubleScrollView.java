package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds content larger than itself and scrolls it both ways with a drag, within the content's
 * bounds.
 */
public class DoubleScrollView extends FrameLayout {

    private final int mTouchSlop;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public DoubleScrollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setScrollContainer(true);
    }

    /**
     * Shows the scroll bars for a moment, so the learner sees the content scrolls.
     */
    public void showScrollBars() {
        awakenScrollBars();
    }

    private int maxScrollX() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
    }

    private int maxScrollY() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 ? getScrollX() > 0 : getScrollX() < maxScrollX();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < maxScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mLastX) > mTouchSlop || Math.abs(ev.getY() - mLastY) > mTouchSlop) {
                    mDragging = maxScrollX() > 0 || maxScrollY() > 0;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int x = (int) Math.min(Math.max(getScrollX() + mLastX - ev.getX(), 0), maxScrollX());
            int y = (int) Math.min(Math.max(getScrollY() + mLastY - ev.getY(), 0), maxScrollY());
            scrollTo(x, y);
            awakenScrollBars();
        }
        mLastX = ev.getX();
        mLastY = ev.getY();
        return true;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        child.measure(MeasureSpec.makeMeasureSpec(Math.max(lp.width, 0), lp.width >= 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(Math.max(lp.height, 0), lp.height >= 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }
}
