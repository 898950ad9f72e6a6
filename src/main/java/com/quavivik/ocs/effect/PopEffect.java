/*
 * Scales a view up to x (1.5) at half progress and back to 1 at the end, equally on both axes.
 */
package com.quavivik.ocs.effect;

import android.view.View;

import com.quavivik.ocs.animation.parameter.Parameter;

/**
 * 弹出效果
 */
public class PopEffect extends BaseEffect {

    private int mType;
    float x = 1.5f;

    public PopEffect(View mVideo, int type) {
        super(mVideo);
        mType = type;
    }


    @Override
    public void reset() {
        if (mStatus == 0) {
            return;
        }
        super.reset();
        // Runs after super.reset and returns the view to scale 1, unless the stored percent is
        // already 0.
        setPercent(0);
    }

    @Override
    public void setPercent(float percent) {
        if (mPercent == percent) {
            return;
        }
        super.setPercent(percent);

        // 缩放增大或收缩
        if (percent <= 0.5) {
            setValue(1 + (x - 1) * percent * 2);
        } else {
            setValue(x - (x - 1) * ((percent - 0.5f) * 2));
        }


    }


    @Override
    public int getEffectType() {
        return mType;
    }

    private void setValue(float scale) {
        mView.setScaleX(scale);
        mView.setScaleY(scale);
    }

    @Override
    public void update(Parameter info) {

    }

}
