package com.quavivik.browse.listener;

import android.view.MotionEvent;

/**
 * Tells a horizontal swipe from the touch events handed to onTouch: a finger that travels at
 * least SWIPE_DISTANCE pixels, more across than up or down.
 */
public class OnSwipeTouchListener {
    public static final int SWIPE_DISTANCE = 100;

    private float mDownX;
    private float mDownY;

    public boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.abs(dx) >= SWIPE_DISTANCE && Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
