/*
 * Keeps horizontal drags from reaching the list: on each move it compares the change in x and y
 * since the previous touch event and swallows the event when x dominates. The previous position is
 * updated on down and on every move, so each comparison covers only the latest step, and a drag
 * can alternate between swallowed and passed moves.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向滑动占优时拦截事件，禁止左右滚动
 */
public class CustomRecyclerView extends RecyclerView {
    private float downX = 0;
    private float downY = 0;
    private float beforeX = 0;
    private float beforeY = 0;
    private boolean isForbidLeftScrollable = true;
    private boolean isLock = false;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A MOVE whose horizontal step from the previous event exceeds the vertical one returns
        // true here without reaching super, for example dx 6 and dy 2; other moves pass on to the
        // list and its children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Starting the step tracking at the touch point makes the first move measure from
                // there.
                beforeX = ev.getX();
                beforeY = ev.getY();
                downX = ev.getX();
                downY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float absX = Math.abs(ev.getX() - beforeX);
                float absY = Math.abs(ev.getY() - beforeY);
                // The position is updated before the early return, so a swallowed move still
                // becomes the base for the next step.
                beforeX = ev.getX();
                beforeY = ev.getY();
                if (absX > absY) {
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                downX = 0;
                downY = 0;
            }
            break;
        }
        // Down, up, moves where y dominates and actions matching no case, such as extra fingers'
        // pointer events, all reach the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
