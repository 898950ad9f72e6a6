/*
 * Fades a view's alpha in (type 1) or out (type 2) with effect progress, scaled by the stored
 * original alpha; any other type records the percent but leaves alpha alone.
 */
package com.quavivik.ocs.effect;

import android.view.View;

import com.quavivik.ocs.animation.parameter.Parameter;

/**
 * 透明度效果，分渐显和渐隐
 */
public class AlphaEffect extends BaseEffect {

    private int mType;


    public AlphaEffect(View mVideo, int type) {
        super(mVideo);
        mType = type;

    }

    @Override
    public void setPercent(float percent) {
        if (mPercent == percent) {
            return;
        }
        super.setPercent(percent);
        // With mOriginalAlpha 0.8 and percent 0.25, type 1 gives alpha 0.2 and type 2 gives 0.6.
        if (mType == 1) {
            setValue(mOriginalAlpha * percent);

        } else if (mType == 2) {
            setValue(mOriginalAlpha * (1 - percent));

        }
    }

    @Override
    public int getEffectType() {
        return mType;
    }


    @Override
    public void reset() {
        if (mStatus == 0) {
            return;
        }
        // Runs before super.reset and is skipped when the percent is already 0.
        setPercent(0);
        super.reset();
    }

    @Override
    public void update(Parameter info) {

    }

    public void setValue(float value) {
        mView.setAlpha(value);
    }

}
