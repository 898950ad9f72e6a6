package com.quavivik.ocs.animation.animations;

import android.widget.TextView;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.TextBlankFillEffect;

/**
 * Shows the letters of a blank to fill in.
 */
public class TextBlankFillAnimation extends BaseEffectAnimation {

    private final int mStart;
    private final int mEnd;

    public TextBlankFillAnimation(int textType, int start, int end) {
        super();
        mStart = start;
        mEnd = end;
    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new TextBlankFillEffect((TextView) mView, mStart, mEnd);
        }
        return mEffect;
    }
}
