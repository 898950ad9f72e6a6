package com.quavivik.ocs.animation.animations;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.AlphaEffect;

/**
 * Fades the element in (type 1) or out (type 2).
 */
public class AlphaEffectAnimation extends BaseEffectAnimation {

    public AlphaEffectAnimation() {
        super();

    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new AlphaEffect(mView, mType);
        }
        return mEffect;
    }
}
