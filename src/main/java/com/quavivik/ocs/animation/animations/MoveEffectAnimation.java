package com.quavivik.ocs.animation.animations;

import android.graphics.PointF;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.MoveEffect;

import java.util.List;

/**
 * Moves the element along its path.
 */
public class MoveEffectAnimation extends BaseEffectAnimation {

    private final PointF mOriginalPoint;
    private final List<PointF> mPoints;

    public MoveEffectAnimation(PointF originalPoint, List<PointF> points) {
        super();
        mOriginalPoint = originalPoint;
        mPoints = points;
    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new MoveEffect(mView, mOriginalPoint, mPoints);
        }
        return mEffect;
    }
}
