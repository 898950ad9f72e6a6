package com.quavivik.ocs.animation.animations;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.FlickerEffect;

/**
 * Makes the element flicker.
 */
public class FlickerEffectAnimation extends BaseEffectAnimation {

    public FlickerEffectAnimation() {
        super();

    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new FlickerEffect(mView);
        }
        return mEffect;
    }
}
