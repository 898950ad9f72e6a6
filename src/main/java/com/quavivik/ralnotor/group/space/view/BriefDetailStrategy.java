/*
 * Layout strategy that stretches items to the full row width at their natural height, or applies a
 * caller-given size with 6 dp of space above and below.
 */
package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.comment.ui.widget.BaseStrategy;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

public class BriefDetailStrategy extends BaseStrategy {
    private static final int MARGIN_0 = 0;
    private static final int MARGIN_6 = 6;
    private Context mContext;

    public BriefDetailStrategy(Context context) {
        super();
        mContext = context;
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams() {
        return createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParamsWithMargins(int width, int height) {
        LinearLayout.LayoutParams lp = createLayoutParams(width, height);
        // The 6 dp is converted to pixels once and applied to top and bottom only; left and right
        // margins stay 0.
        int margin = DensityUtil.dip2px(mContext, MARGIN_6);
        lp.setMargins(MARGIN_0, margin, MARGIN_0, margin);
        return lp;
    }
}
