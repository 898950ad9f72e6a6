package com.quavivik.ocs.animation.anims;

import com.quavivik.ocs.animation.animations.BaseEffectAnimation;
import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.PopEffect;

/**
 * Makes the element pop: it swells and settles back.
 */
public class PopAnimation extends BaseEffectAnimation {

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new PopEffect(mView, mType);
        }
        return mEffect;
    }
}
