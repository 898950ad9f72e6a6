/*
 * Blinks a view by fading its alpha to zero and back over one progress cycle, relative to the
 * alpha it had when the effect first advanced past 0.
 */
package com.quavivik.ocs.effect;

import android.view.View;

import com.quavivik.ocs.animation.parameter.Parameter;

public class FlickerEffect extends BaseEffect {

    private float mOriginalValue = -1;

    public FlickerEffect(View view) {
        super(view);
    }

    @Override
    public void setPercent(float percent) {
        if (mPercent == percent) {
            return;
        }
        // The starting alpha is captured on the first positive percent; until then every call
        // returns early without recording the percent.
        if (percent > 0 && mOriginalValue == -1) {
            mOriginalValue = mView.getAlpha();
        }
        if (mOriginalValue < 0) {
            return;
        }
        super.setPercent(percent);
        float alpha;
        // With captured alpha 1.0, percent 0.25 gives 0.5, percent 0.5 gives 0 and percent 0.75
        // gives 0.5 again.
        if (percent <= 0.5) {
            alpha = mOriginalValue * (1 - percent * 2);
        } else {
            alpha = mOriginalValue * (2 * percent - 1);
        }
        setValue(alpha);
        // Makes the view visible on every step, so the blink shows even if the view was hidden.
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        if (mStatus == 0) {
            return;
        }
        super.reset();
        // Restores the captured starting alpha.
        setValue(mOriginalValue);
    }

    public void setValue(float value) {
        mView.setAlpha(value);
    }

    @Override
    public void update(Parameter info) {
        // Takes the view's present alpha as the new baseline for later steps.
        mOriginalValue = mView.getAlpha();
    }


    @Override
    public int getEffectType() {

        return 6;
    }

}
