package com.quavivik.ocs.animation.animations;

import android.widget.TextView;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.TextStrikeThroughEffect;

/**
 * Strikes letters of the text through.
 */
public class TextStrikeThroughAnimation extends BaseEffectAnimation {

    private final int mTextType;
    private final int mStart;
    private final int mEnd;

    public TextStrikeThroughAnimation(int textType, int start, int end) {
        super();
        mTextType = textType;
        mStart = start;
        mEnd = end;
    }

    @Override
    public BaseEffect initAnimation() {
        if (mEffect == null) {
            mEffect = new TextStrikeThroughEffect((TextView) mView, mTextType, mStart, mEnd);
        }
        return mEffect;
    }
}
