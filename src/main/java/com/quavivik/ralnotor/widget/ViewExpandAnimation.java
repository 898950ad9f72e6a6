package com.quavivik.ralnotor.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a hidden view (a search bar) by growing its height from nothing, or closes a shown one
 * by shrinking it to nothing and hiding it; which one depends on the view's visibility when the
 * animation is made.
 */
public class ViewExpandAnimation extends Animation {

    private static final long DURATION = 250;

    private final View view;
    private final boolean expanding;
    private final int fullHeight;

    public ViewExpandAnimation(View view) {
        this.view = view;
        expanding = view.getVisibility() != View.VISIBLE;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0,
                view.getParent() instanceof View ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        fullHeight = view.getMeasuredHeight();
        setDuration(DURATION);
        if (expanding) {
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        }
    }

    public boolean isExpanding() {
        return expanding;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (interpolatedTime >= 1f) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (!expanding) {
                view.setVisibility(View.GONE);
            }
        } else {
            params.height = (int) (fullHeight * (expanding ? interpolatedTime : 1f - interpolatedTime));
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
