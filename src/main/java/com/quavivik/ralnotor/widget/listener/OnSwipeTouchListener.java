/*
 * Turns touch events into four directional swipe callbacks. Callers pass each MotionEvent to
 * onTouch, which feeds a GestureDetector. On a fling, the inner listener compares the start and
 * end points against distance and speed limits that the constructor converted once from dp to
 * pixels. It then picks the dominant axis and, when both limits are exceeded, calls one of the
 * empty onSwipe methods that subclasses override.
 */
package com.quavivik.ralnotor.widget.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quavivik.ralnotor.uikit.utils.DensityUtil;

/**
 * 用于监听滑动手势的帮助类，调用 onTouch 返回 GestureDetector 的 onTouchEvent 结果
 * 子类关心哪种事件只需要重写子类方法即可
 */
public class OnSwipeTouchListener {
    private static final String TAG = "OnSwipeTouchListener";

    private final GestureDetector gestureDetector = new GestureDetector(new GestureListener());

    private static final float SWIPE_THRESHOLD = 100.0f;
    private static final float SWIPE_VELOCITY_THRESHOLD = 100.0f;

    private int mSwipeThresHold;
    private int mSwipeVelocityThresHold;

    public OnSwipeTouchListener(Context context) {
        mSwipeThresHold = DensityUtil.dip2px(context, SWIPE_THRESHOLD);
        mSwipeVelocityThresHold = DensityUtil.dip2px(context, SWIPE_VELOCITY_THRESHOLD);
    }

    public boolean onTouch(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // Claiming the down makes onTouch return true for it, so a caller that returns that
            // result from a touch handler keeps receiving the events a fling needs.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            try {
                float diffY = event2.getY() - event1.getY();
                float diffX = event2.getX() - event1.getX();
                // The larger displacement picks the axis, and a tie goes vertical. If both limits
                // came out as 200 px, diffX = -300, diffY = 40 and velocityX = -900 would call
                // onSwipeLeft.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > mSwipeThresHold 
                            && Math.abs(velocityX) > mSwipeVelocityThresHold) {
                        if (diffX > 5) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else if (Math.abs(diffY) > mSwipeThresHold 
                        && Math.abs(velocityY) > mSwipeVelocityThresHold) {
                    if (diffY > 5) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                }
            } catch (Exception exception) {
                // Errors, including any thrown by an overriding onSwipe method, are printed and
                // swallowed.
                exception.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 向右滑动时回调
     */
    public void onSwipeRight() {
    }

    /**
     * 向左滑动时回调，需要注意的是，对于横向滑动，右 -》左方向的滑动才会执行该回调
     * 左 -》右方向，请参考 {@link OnSwipeTouchListener#onSwipeRight}
     */
    public void onSwipeLeft() {
    }

    /**
     * 向上滑动时执行回调
     */
    public void onSwipeTop() {
    }

    /**
     * 向下滑动时执行回调
     */
    public void onSwipeBottom() {
    }
}
