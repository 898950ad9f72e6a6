/*
 * Caps the layout's measured height at 80% of the height returned by Tools.getHeight and leaves
 * the width untouched. onMeasure rewrites only the height spec before handing it to LinearLayout,
 * so the children are measured against the capped limit.
 */
package com.quavivik.supermenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.supermenu.utils.Tools;

/**
 * 重写onMeasure
 */
public class CustomMaxHeightLinearLayout extends LinearLayout {
    /**
     * Kept so that onMeasure can look up the device height on every measure pass.
     */
    private Context mContext;

    public CustomMaxHeightLinearLayout(Context context) {
        super(context);
        mContext = context;
    }

    public CustomMaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomMaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int deviceMaxHeight = Tools.getHeight(mContext);
        // Example: if Tools.getHeight returns 2000, the cap is 1600, and the int cast drops any
        // fraction.
        int maxPopupHeight = (int) (deviceMaxHeight * 0.8);

        int adjustWidthMeasureSpec = widthMeasureSpec;

        int adjustHeightMeasureSpec;

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An EXACTLY height above the cap is lowered to the cap and stays EXACTLY, so a request of
        // 1800 with a cap of 1600 becomes exactly 1600. Smaller heights pass through as they are.
        if(mode == MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (height > maxPopupHeight) {
                height = maxPopupHeight;
            }
            adjustHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
            super.onMeasure(adjustWidthMeasureSpec, adjustHeightMeasureSpec);
            return;
        }

        // UNSPECIFIED is measured as AT_MOST the cap, so children cannot measure taller than it.
        if(mode == MeasureSpec.UNSPECIFIED) {
            adjustHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxPopupHeight, MeasureSpec.AT_MOST);
            super.onMeasure(adjustWidthMeasureSpec, adjustHeightMeasureSpec);

            return;
        }

        // AT_MOST keeps its mode but takes the smaller of the given limit and the cap.
        if(mode == MeasureSpec.AT_MOST) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if(height > maxPopupHeight) {
                height = maxPopupHeight;
            }

            adjustHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
            super.onMeasure(adjustWidthMeasureSpec, adjustHeightMeasureSpec);

            return;
        }


        // Reached only for a mode other than the three checked above, and the height spec passes
        // through unchanged.
        super.onMeasure(adjustWidthMeasureSpec, heightMeasureSpec);
    }
}
