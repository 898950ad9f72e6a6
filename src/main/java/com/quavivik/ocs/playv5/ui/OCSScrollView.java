/*
 * A ScrollView that stops handling a gesture once it turns mostly horizontal. ACTION_DOWN records
 * the start point and the first pointer's id. Each ACTION_MOVE compares the horizontal and
 * vertical distance from that start against the paging touch slop. Up and cancel still reach
 * ScrollView but are reported as unhandled. The pointer id and the reference coordinates are the
 * only state carried between events.
 */
package com.quavivik.ocs.playv5.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;

/**
 * 水平滑动超过触摸阈值且大于竖直滑动时，不消费该事件，交由父容器处理
 */
public class OCSScrollView extends ScrollView {

    /**
     * Stays INVALID_POINTER until the first down event, and the horizontal check in ACTION_MOVE is
     * skipped while it does.
     */
    private int mActivePointerId = INVALID_POINTER;

    private float mInitialMotionX;
    private float mInitialMotionY;
    private int mTouchSlop;
    private float mLastMotionX;

    private static final int INVALID_POINTER = -1;

    public OCSScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OCSScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    public OCSScrollView(Context context) {
        this(context, null);
    }

    public OCSScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);

        // Paging slop, scaled for density: a move must exceed it horizontally before it counts as
        // a horizontal swipe.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    /**
     * 水平方向的滑动返回false，其余交由ScrollView自身处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                // The chained assignment starts both the last X and the initial X at the touch
                // point.
                mLastMotionX =
                mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            }


            case MotionEvent.ACTION_MOVE: {
                if (mActivePointerId != INVALID_POINTER) {
                    // If the pointer is gone the index is -1 and reading it throws; x and y then
                    // keep their fallbacks, giving dx = 0, so no horizontal decision is made.
                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                    float x = mLastMotionX;
                    float y = mInitialMotionY;

                    try {
                        x = MotionEventCompat.getX(ev, pointerIndex);
                        y = MotionEventCompat.getY(ev, pointerIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Worked case with slop 16 and a start at (100,100): a move to (130,110) gives
                    // xDiff 30 and yDiff 10, so the event returns false and mLastMotionX becomes
                    // 116.
                    final float dx = x - mLastMotionX;

                    final float xDiff = Math.abs(dx);
                    final float yDiff = Math.abs(y - mInitialMotionY);

                    if (xDiff > mTouchSlop && xDiff > yDiff) {
                        if (dx > 0) {
                            // Moves the reference X to exactly one slop from the start, in the
                            // swipe's direction, instead of following the finger.
                            mLastMotionX = mInitialMotionX + mTouchSlop;
                        } else {
                            mLastMotionX = mInitialMotionX - mTouchSlop;
                        }
                        return false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // ScrollView still sees the end of the gesture so it can close out its own
                // handling, but its result is discarded.
                super.onTouchEvent(ev);
                return false;
            }
        }
        // Down events, and moves not judged horizontal, get ScrollView's normal handling and its
        // result.
        return super.onTouchEvent(ev);
    }
}
