package com.quavivik.ocs.effect;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.quavivik.ocs.animation.parameter.Parameter;
import com.quavivik.ocs.animation.parameter.WipeParameter;

/**
 * Reveals the view as a sector that sweeps round its centre from twelve o'clock, clockwise
 * (direction 4) or anticlockwise (direction 5).
 */
public class WipeSectorEffect extends BaseEffect {

    private int mDirection;

    public WipeSectorEffect(View view, int direction) {
        super(view);
        mDirection = direction;
    }

    @Override
    public void reset() {
        if (mStatus == 0) {
            return;
        }
        setPercent(0);
        super.reset();
    }

    @Override
    public void setPercent(float percent) {
        if (mPercent == percent) {
            return;
        }
        super.setPercent(percent);
        setValue(percent);
    }

    private void setValue(final float percent) {
        if (percent >= 1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Whole, or a system that cannot clip to a path outline: no sector clip.
            mView.setClipToOutline(false);
            mView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        } else {
            mView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    float w = view.getWidth();
                    float h = view.getHeight();
                    // A circle round the view's corners, so the sector covers it all at 360.
                    float r = (float) Math.hypot(w, h) / 2f;
                    RectF oval = new RectF(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
                    float sweep = 360f * Math.max(percent, 0f) * (mDirection == 5 ? -1 : 1);
                    Path path = new Path();
                    path.moveTo(w / 2f, h / 2f);
                    path.arcTo(oval, -90f, sweep);
                    path.close();
                    outline.setPath(path);
                }
            });
            mView.setClipToOutline(true);
        }
        mView.setAlpha(percent <= 0 ? 0 : mOriginalAlpha);
    }

    @Override
    public void update(Parameter parameter) {
        if (parameter instanceof WipeParameter) {
            mDirection = ((WipeParameter) parameter).direction;
            setValue(mPercent);
        }
    }

    @Override
    public int getEffectType() {
        return 7;
    }
}
