package com.quavivik.ocs.animation.animations;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.ZoomEffect;

/**
 * Zooms the element in (type 3) or out (type 4).
 */
public class ZoomEffectAnimation extends BaseEffectAnimation {

    public ZoomEffectAnimation() {
        super();

    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new ZoomEffect(mView, mType);
        }
        return mEffect;
    }
}
