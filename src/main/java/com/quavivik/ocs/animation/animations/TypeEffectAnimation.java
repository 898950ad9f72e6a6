package com.quavivik.ocs.animation.animations;

import android.widget.TextView;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.TypeEffect;

/**
 * Types the text out, word by word (mode 1) or letter by letter.
 */
public class TypeEffectAnimation extends BaseEffectAnimation {

    private final int mMode;

    public TypeEffectAnimation(int mode) {
        super();
        mMode = mode;
    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new TypeEffect((TextView) mView, mMode);
        }
        return mEffect;
    }
}
