package com.quavivik.ocs.animation.animations;

import android.widget.TextView;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.TextItalicEffect;

/**
 * Sets in italics letters of the text.
 */
public class TextItalicEffectAnimation extends BaseEffectAnimation {

    private final int mStart;
    private final int mEnd;

    public TextItalicEffectAnimation(int start, int end) {
        super();
        mStart = start;
        mEnd = end;
    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new TextItalicEffect((TextView) mView, mType, mStart, mEnd);
        }
        return mEffect;
    }
}
