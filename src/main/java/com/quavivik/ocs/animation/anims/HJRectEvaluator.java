package com.quavivik.ocs.animation.anims;

import android.graphics.Rect;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Interpolates Rect edges for property animators.
 */
public class HJRectEvaluator implements TypeEvaluator<Rect> {

    private Rect mRect;

    /**
     * A new Rect is returned on every evaluate call.
     */
    public HJRectEvaluator() {

    }

    /**
     * When null, a new Rect is returned on every evaluate call. When non-null,
     * mRect is mutated and returned on every evaluate call.
     * 
     * @param reuseRect Optional Rect to be mutated and returned on evaluate
     */
    public HJRectEvaluator(Rect reuseRect) {
        mRect = reuseRect;
    }

    /**
     * This function returns the result of linearly interpolating the start and end Rect
     * values, with <code>fraction</code> representing the proportion between
     * the start and end values. The calculation is a simple parametric
     * calculation on each of the separate components in the Rect objects
     * (left, top, right, and bottom).
     * 
     * <p>If {@link #HJRectEvaluator(Rect)} was used to construct
     * this object with a non-null Rect, the object returned will be the
     * <code>reuseRect</code> passed into that constructor.</p>
     * 
     * @param fraction The fraction from the starting to the ending values
     * @param startValue The start Rect
     * @param endValue The end Rect
     * @return A linear interpolation between the start and end values, given the
     *         <code>fraction</code> parameter.
     */
    @Override
    public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
        // Each edge is start plus delta times fraction, cut toward zero. For left 0 to 10 at 0.55
        // the result is 5. For 10 to 0 it is 10 - 5 = 5. A fraction outside 0..1 goes past the
        // ends.
        int left = startValue.left + (int)(fraction * (endValue.left - startValue.left));
        int top = startValue.top + (int)(fraction * (endValue.top - startValue.top));
        int right = startValue.right + (int)(fraction * (endValue.right - startValue.right));
        int bottom = startValue.bottom + (int)(fraction * (endValue.bottom - startValue.bottom));
        if (mRect == null) {
            return new Rect(left, top, right, bottom);
        } else {
            // The same instance is returned every time, so a caller that keeps a result must copy
            // it.
            mRect.set(left, top, right, bottom);
            return mRect;
        }
    }

}
