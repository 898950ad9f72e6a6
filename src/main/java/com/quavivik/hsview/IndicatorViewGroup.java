/*
 * Shows a centered row of childCount image dots in which the dot at checkedPos uses the checked
 * icon and the rest use the normal icon. All four values have defaults: 3 dots, position 0 and two
 * drawable resources. XML attributes can override them once, while the views are first built.
 * setCheckedPos then switches the highlight among those same children.
 */
package com.quavivik.hsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import util.DisplayUtils;

public class IndicatorViewGroup extends LinearLayout {
    private int checkedPos = 0;
    private int normalIcon = R.drawable.indicator_default;
    private int checkedIcon = R.drawable.indicator_green_selected;
    private int childCount = 3;

    public IndicatorViewGroup(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public IndicatorViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public IndicatorViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    /**
     * Builds the children once, from the defaults overridden by any attributes. Later calls do not
     * change childCount.
     */
    private void initFromAttributes(AttributeSet attrs) {
        this.setGravity(Gravity.CENTER);
        TypedArray a = null == attrs ? null : getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorViewGroup);
        if (null != a) {
            normalIcon = a.getResourceId(R.styleable.IndicatorViewGroup_IndicatorViewGroup_normalIcon, normalIcon);
            checkedIcon = a.getResourceId(R.styleable.IndicatorViewGroup_IndicatorViewGroup_checkedIcon, checkedIcon);
            checkedPos = a.getInt(R.styleable.IndicatorViewGroup_IndicatorViewGroup_checkedPos, checkedPos);
            childCount = a.getInt(R.styleable.IndicatorViewGroup_IndicatorViewGroup_childCount, childCount);
            a.recycle();
        }

        // Removes any existing children, so only the dots built here remain.
        removeAllViews();
        int padding = DisplayUtils.dpToPx(getContext(), 5);
        for (int pos = 0; pos < childCount; pos++) {
            ImageView childView = new ImageView(getContext());
            childView.setPadding(padding, padding, padding, padding);
            childView.setImageResource(pos == checkedPos ? getCheckedIcon() : getNormalIcon());
            addView(childView);
        }
    }

    /**
     * Positions outside 0 to childCount - 1 are ignored. It does not update checkedPos, which
     * keeps the position read from the attributes. Each child is cast to ImageView, so it expects
     * only the children built in initFromAttributes.
     */
    public void setCheckedPos(int pos) {
        if (pos < 0 || pos >= childCount) return;
        for (int id = 0; id < childCount; id++) {
            ImageView imageView = (ImageView) getChildAt(id);
            imageView.setImageResource(id == pos ? getCheckedIcon() : getNormalIcon());
        }
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public int getCheckedIcon() {
        return checkedIcon;
    }
}
