/*
 * Layout strategy that shows at most five items, each a fixed 24 by 24 dp square, laid side by
 * side with a 4 dp gap before every item but the first.
 */
package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.comment.ui.widget.BaseStrategy;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

public class AssignmentListStrategy extends BaseStrategy{

    private Context context;

    private static final int WIDTH = 24;
    private static final int HEIGHT = 24;
    private static final int LEFT_MARGIN = 4;
    private static final int MAX_DISPLAY_COUNT = 5;

    public AssignmentListStrategy(Context context) {
        this.context = context;
    }

    @Override
    public int getMaxDisplayCount() {
        return MAX_DISPLAY_COUNT;
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams(int count, int i) {
        // Sizes do not depend on count; five items span 5 × 24 + 4 × 4 = 136 dp.
        LinearLayout.LayoutParams lp = createLayoutParams(DensityUtil.dip2px(context, WIDTH), DensityUtil
                .dip2px(context, HEIGHT));
        if (i != 0) {
            lp.leftMargin = DensityUtil.dip2px(context,LEFT_MARGIN);
        }
        return lp;
    }
}
