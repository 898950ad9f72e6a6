package com.quavivik.ocs.animation.animations;

import android.widget.TextView;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.UnderlineEffect;

/**
 * Underlines letters of the text.
 */
public class UnderlineEffectAnimation extends BaseEffectAnimation {

    private final int mStart;
    private final int mEnd;

    public UnderlineEffectAnimation(int start, int end) {
        super();
        mStart = start;
        mEnd = end;
    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new UnderlineEffect((TextView) mView, mStart, mEnd);
        }
        return mEffect;
    }
}
