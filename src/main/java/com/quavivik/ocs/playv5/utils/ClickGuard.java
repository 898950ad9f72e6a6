package com.quavivik.ocs.playv5.utils;

import android.view.View;

/**
 * Drops a click that comes within the guard's interval after the last accepted click on any of
 * its views, so a quick double tap on play or a page button acts once.
 */
public class ClickGuard {

    private static ClickGuard sGuard = new ClickGuard(600L);

    private final long mInterval;
    private long mLastClickTime;

    private ClickGuard(long interval) {
        mInterval = interval;
    }

    /**
     * A new guard with its own interval; it also becomes the guard that guard(...) uses.
     */
    public static ClickGuard newGuard(long interval) {
        sGuard = new ClickGuard(interval);
        return sGuard;
    }

    public static void guard(View... views) {
        for (View view : views) {
            sGuard.add(view);
        }
    }

    /**
     * Guards the view's clicks, whenever its click listener is set: a release that comes too soon
     * after the last accepted one is consumed before the view turns it into a click.
     */
    public ClickGuard add(View view) {
        if (view == null) {
            return this;
        }
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() != android.view.MotionEvent.ACTION_UP) {
                return false;
            }
            long now = System.currentTimeMillis();
            if (now - mLastClickTime < mInterval) {
                // Consumed: the view does not see the release, so no click is performed.
                v.setPressed(false);
                return true;
            }
            mLastClickTime = now;
            return false;
        });
        return this;
    }
}
