package com.quavivik.ocs.effect;

import android.text.TextUtils;
import android.view.View;

import com.quavivik.ocs.animation.parameter.Parameter;

/**
 * One effect on a view, driven by its progress (percent, 0 to 1). Subclasses apply the progress
 * to the view in setPercent and undo it in reset. The "percent" property is what the effect's
 * animator sets on every frame.
 */
public abstract class BaseEffect {

    public String id;

    /**
     * The alpha the view has when shown; fades go to and from it.
     */
    public float mOriginalAlpha = 1f;

    /**
     * 0 linear, 1 ease in, 2 ease out, 3 ease in and out.
     */
    public int interpolator;

    protected View mView;

    /**
     * -1 until a progress is first applied, so that the first setPercent always takes effect.
     */
    protected float mPercent = -1f;

    /**
     * 0 while the effect has changed nothing on the view (new, or reset), 1 once it has.
     */
    protected int mStatus;

    public BaseEffect(View view) {
        mView = view;
    }

    public void setPercent(float percent) {
        mPercent = percent;
        mStatus = 1;
    }

    public float getPercent() {
        return mPercent;
    }

    public void setOriginalAlpha(float alpha) {
        mOriginalAlpha = alpha;
    }

    /**
     * Forgets the progress; subclasses restore the view around this call.
     */
    public void reset() {
        mStatus = 0;
        mPercent = -1f;
    }

    /**
     * Whether this effect is the one the parameter describes.
     */
    public boolean compare(Parameter parameter) {
        return parameter != null && TextUtils.equals(id, parameter.id);
    }

    public abstract int getEffectType();

    /**
     * Takes over the changed values of the parameter while the effect runs.
     */
    public abstract void update(Parameter parameter);
}
