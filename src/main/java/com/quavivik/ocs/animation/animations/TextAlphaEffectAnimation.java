package com.quavivik.ocs.animation.animations;

import android.widget.TextView;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.TextAlphaEffect;

/**
 * Fades letters of the text in (1), out (2) or makes them flicker (6).
 */
public class TextAlphaEffectAnimation extends BaseEffectAnimation {

    private final int mAlphaType;
    private final int mStart;
    private final int mEnd;

    public TextAlphaEffectAnimation(int alphaType, int start, int end) {
        super();
        mAlphaType = alphaType;
        mStart = start;
        mEnd = end;
    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new TextAlphaEffect((TextView) mView, mAlphaType, mStart, mEnd);
        }
        return mEffect;
    }
}
