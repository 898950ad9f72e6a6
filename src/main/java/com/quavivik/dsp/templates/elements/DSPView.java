/*
 * Renders a plain template view. Its only own attribute is an optional two-colour gradient
 * background, applied after the shared basic attributes.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

public class DSPView extends BaseElement {
    //gradient:#0d0d0d #1a1a1a
    public static final String BLANK = " ";

    private View mView;
    public Context mContext;

    public DSPView(Context context) {
        this.mContext = context;
        this.mView = new View(mContext);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    protected void onRenderSelf() {
        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);
        String gradient = getAttributeSet().getAttribute("gradient");

        // After trimming, at least one space is needed, so a single colour leaves the background
        // unchanged. A run of spaces counts as one separator, so "#0d0d0d   #1a1a1a" gives two
        // colours, and any colour after the second is ignored.
        if (!TextUtils.isEmpty(gradient) && gradient.trim().contains(BLANK)) {
            String[] colorStrs = gradient.trim().split(BLANK + "+");

            if (colorStrs.length >= 2) {
                int startColor = TemplatesUtils.parseColor(colorStrs[0]);
                int endColor = TemplatesUtils.parseColor(colorStrs[1]);

                int[] colors = {startColor, endColor};
                // The first colour is painted at the top and the second at the bottom.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

                // setBackground only exists from API 16 (JELLY_BEAN), so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mView.setBackground(gradientDrawable);
                } else {
                    mView.setBackgroundDrawable(gradientDrawable);
                }
            }
        }
    }

    @Override
    public int computeContentSize() {
        // Always 0: this view never counts as having bound content.
        return 0;
    }

}
