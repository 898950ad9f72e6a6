package com.quavivik.ocs.animation.animations;

import android.widget.TextView;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.TextBoldEffect;

/**
 * Bolds letters of the text.
 */
public class TextBoldEffectAnimation extends BaseEffectAnimation {

    private final int mStart;
    private final int mEnd;

    public TextBoldEffectAnimation(int start, int end) {
        super();
        mStart = start;
        mEnd = end;
    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new TextBoldEffect((TextView) mView, mType, mStart, mEnd);
        }
        return mEffect;
    }
}
