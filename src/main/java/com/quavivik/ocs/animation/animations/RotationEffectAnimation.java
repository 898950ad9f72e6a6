package com.quavivik.ocs.animation.animations;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.RotationEffect;

/**
 * Turns the element from its rotation by the given degrees.
 */
public class RotationEffectAnimation extends BaseEffectAnimation {

    private final float mOriginalRotation;
    private final float mRotation;

    public RotationEffectAnimation(float originalRotation, float rotation) {
        super();
        mOriginalRotation = originalRotation;
        mRotation = rotation;
    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new RotationEffect(mView, mOriginalRotation, mRotation);
        }
        return mEffect;
    }
}
