package com.quavivik.ocs.bullethell.model;

import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;

/**
 * A barrage that stands still, centred across the screen, for its duration (at the top; the
 * bottom one extends it).
 */
public class FTBulletHell extends BaseBulletHell {

    protected float x = 0;
    protected float y = -1;
    private float[] RECT = null;

    public FTBulletHell(Duration duration) {
        this.duration = duration;
    }

    @Override
    public void layout(IDisplayer displayer, float x, float y) {
        if (mTimer != null) {
            long deltaDuration = mTimer.currMillisecond - getActualTime();
            if (deltaDuration > 0 && deltaDuration < duration.value) {
                if (!isShown()) {
                    this.x = getLeft(displayer);
                    this.y = y;
                    setVisibility(true);
                }
                return;
            }
            setVisibility(false);
            this.y = -1;
            this.x = displayer.getWidth();
        }
    }

    protected float getLeft(IDisplayer displayer) {
        return (displayer.getWidth() - paintWidth) / 2;
    }

    @Override
    public float[] getRectAtTime(IDisplayer displayer, long time) {
        if (!isMeasured()) {
            return null;
        }
        float left = getLeft(displayer);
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
        return TYPE_FIX_TOP;
    }
}
