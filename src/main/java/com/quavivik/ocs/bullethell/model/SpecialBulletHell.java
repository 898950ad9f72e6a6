package com.quavivik.ocs.bullethell.model;

import master.flame.danmaku.danmaku.model.IDisplayer;

/**
 * An advanced barrage (type 7): placed at a point of the screen, with its own motion, fade,
 * rotation and path, which the barrage engine plays; isQuadraticEaseOut makes the motion slow
 * down towards its end instead of running evenly.
 */
public class SpecialBulletHell extends BaseBulletHell {

    public boolean isQuadraticEaseOut = false;

    private float x;
    private float y;
    private final float[] RECT = new float[4];

    @Override
    public void layout(IDisplayer displayer, float x, float y) {
        if (mTimer == null) {
            return;
        }
        long deltaDuration = mTimer.currMillisecond - getActualTime();
        boolean inTime = duration != null && deltaDuration > 0 && deltaDuration < duration.value;
        setVisibility(inTime);
        if (inTime) {
            this.x = x;
            this.y = y;
        }
    }

    @Override
    public float[] getRectAtTime(IDisplayer displayer, long time) {
        if (!isMeasured()) {
            return null;
        }
        RECT[0] = x;
        RECT[1] = y;
        RECT[2] = x + paintWidth;
        RECT[3] = y + paintHeight;
        return RECT;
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
        return TYPE_SPECIAL;
    }
}
