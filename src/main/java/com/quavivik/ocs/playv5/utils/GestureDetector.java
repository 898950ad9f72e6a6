package com.quavivik.ocs.playv5.utils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The platform's gesture detector, which also tells its listener when the finger lifts after a
 * long press.
 */
public class GestureDetector extends android.view.GestureDetector {

    public interface OnGestureListener extends android.view.GestureDetector.OnGestureListener {
        void onLongPressUp(MotionEvent motionEvent);
    }

    private final OnGestureListener mListener;
    private final boolean[] mInLongPress;

    public GestureDetector(Context context, OnGestureListener listener) {
        this(context, listener, new boolean[1]);
    }

    private GestureDetector(Context context, final OnGestureListener listener, final boolean[] inLongPress) {
        super(context, new android.view.GestureDetector.OnGestureListener() {
            @Override public boolean onDown(MotionEvent e) {
                inLongPress[0] = false;
                return listener.onDown(e);
            }

            @Override public void onShowPress(MotionEvent e) {
                listener.onShowPress(e);
            }

            @Override public boolean onSingleTapUp(MotionEvent e) {
                return listener.onSingleTapUp(e);
            }

            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return listener.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override public void onLongPress(MotionEvent e) {
                inLongPress[0] = true;
                listener.onLongPress(e);
            }

            @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return listener.onFling(e1, e2, velocityX, velocityY);
            }
        });
        mListener = listener;
        mInLongPress = inLongPress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mInLongPress[0]) {
            mInLongPress[0] = false;
            mListener.onLongPressUp(ev);
        }
        return handled;
    }
}
