/*
 * Left-to-right scrolling item on top of R2LBulletHell, where x grows with elapsed time instead of
 * shrinking. layout, getRectAtTime and the edge getters all read the position from
 * getAccurateLeft.
 */
package com.quavivik.ocs.bullethell.model;

import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class L2RBulletHell extends R2LBulletHell {
    public L2RBulletHell(Duration duration) {
        super(duration);
    }

    @Override
    public void layout(IDisplayer displayer, float x, float y) {
        // With no timer the elapsed time is unknown, so the item is hidden.
        if (mTimer == null) {
            setVisibility(false);
        } else {
            long currMS = mTimer.currMillisecond;
            long deltaTime = currMS - getActualTime();
            // Shown only strictly inside the window; at exactly zero or duration.value elapsed it
            // is hidden.
            if (deltaTime > 0 && deltaTime < duration.value) {
                this.x = this.getAccurateLeft(displayer, currMS);
                if (!isShown()) {
                    // y is set only when the item first appears, so a visible item keeps its row.
                    this.y = y;
                    setVisibility(true);
                }
                mLastTime = currMS;
                return;
            }
            setVisibility(false);
            mLastTime = currMS;
        }
    }

    @Override
    public float[] getRectAtTime(IDisplayer displayer, long time) {
        // Returns null until measured, because the rect depends on paintWidth and paintHeight.
        if (!isMeasured()) {
            return null;
        }
        float left = getAccurateLeft(displayer, time);
        // One array is allocated lazily and reused, so each call overwrites the previous result.
        if (RECT == null) {
            RECT = new float[4];
        }
        RECT[0] = left;
        RECT[1] = y;
        RECT[2] = left + paintWidth;
        RECT[3] = y + paintHeight;
        return RECT;
    }

    @Override
    protected float getAccurateLeft(IDisplayer displayer, long currTime) {
        long deltaT = currTime - getActualTime();
        // Once the duration has passed, the item is parked at the display's right edge.
        if (deltaT >= duration.value)
            return displayer.getWidth();
        // At zero elapsed, left is -paintWidth, just off the left edge; with mStepX 0.5,
        // paintWidth 100 and 400 ms elapsed, left is 100.
        return mStepX * deltaT - paintWidth;
    }

    @Override
    public float getLeft() {
        return x;
    }

    @Override
    public float getTop() {
        return y;
    }

    @Override
    public float getRight() {
        return x + paintWidth;
    }

    @Override
    public float getBottom() {
        return y + paintHeight;
    }

    @Override
    public int getType() {
        return TYPE_SCROLL_LR;
    }
}
