/*
 * Draws a row of dot images in which one dot, the current selection, uses the selected drawable
 * and every other dot uses the normal one. setSize builds the dots, and setSelection clamps and
 * stores an index that is applied again whenever the dots are rebuilt. The drawables come from two
 * built-in resources unless the XML attributes override them.
 */
package com.quavivik.hsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import util.DisplayUtils;

/**
 * 指示点的View
 */
public class IndicatorGroup extends LinearLayout {
    private Drawable normalDrawable, selectedDrawable;

    /**
     * Kept across setSize calls, so a selection made before the dots exist is still shown once
     * they are built.
     */
    private int selection = 0;

    private ArrayList<ImageView> indicatorViews = new ArrayList<ImageView>();

    /**
     * Space around each dot, in pixels, worked out from 4dp at construction.
     */
    private int padding;

    public IndicatorGroup(Context context) {
        this(context, null, 0);
    }

    public IndicatorGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorGroup);
        if (a == null) {
            // On this early return both drawables stay null and padding stays 0.
            return;
        }

        normalDrawable = context.getResources().getDrawable(R.drawable.ic_indicator_normal);
        selectedDrawable = context.getResources().getDrawable(R.drawable.ic_indicator_selected);
        if (a.hasValue(R.styleable.IndicatorGroup_indicatorNormalDrawable)) {
            normalDrawable = a.getDrawable(R.styleable.IndicatorGroup_indicatorNormalDrawable);
        }
        if (a.hasValue(R.styleable.IndicatorGroup_indicatorSelectedDrawable)) {
            selectedDrawable = a.getDrawable(R.styleable.IndicatorGroup_indicatorSelectedDrawable);
        }

        a.recycle();

        padding = DisplayUtils.dpToPx(context, 4);
    }

    /**
     * This setter and the next only store the drawable. Existing dots change when updateSelection
     * or setSelection runs next.
     */
    public void setIndicatorNormalDrawable(Drawable drawable) {
        normalDrawable = drawable;
    }

    public void setIndicatorSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
    }

    public void setSelection(int selection) {
        // Clamps the index into the dot range. With 3 dots, 5 becomes min(5, 2) = 2, and -1
        // becomes 0. With no dots yet, only the lower bound of 0 is applied.
        selection = Math.max(0, indicatorViews.isEmpty() ? selection : Math.min(selection, indicatorViews.size() - 1));
        this.selection = selection;
        updateSelection(selection);
    }

    public void setSize(int stubCount) {
        // A count of zero or less is ignored, and the dots already shown stay.
        if (stubCount <= 0) {
            return;
        }
        // Rebuilds only when the count changes, so repeated calls with the same size keep the
        // existing views.
        if (indicatorViews.size() != stubCount) {
            indicatorViews.clear();
            removeAllViews();
            for (int i = 0; i < stubCount; i++) {
                ImageView drawViewStub = new ImageView(getContext());
                drawViewStub.setScaleType(ImageView.ScaleType.CENTER);
                drawViewStub.setImageDrawable(normalDrawable);
                drawViewStub.setPadding(padding, padding, padding, padding);
                indicatorViews.add(drawViewStub);
                addView(drawViewStub, new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }
            updateSelection(selection);
        }
    }

    /**
     * Repaints the dots without storing or clamping the index. An index outside the range leaves
     * every dot normal.
     */
    public void updateSelection(int selection) {
        if (indicatorViews != null && !indicatorViews.isEmpty()) {
            int size = indicatorViews.size();
            for (int i = 0; i < size; i++) {
                indicatorViews.get(i).setImageDrawable(i == selection ? selectedDrawable : normalDrawable);
            }
        }
    }
}
