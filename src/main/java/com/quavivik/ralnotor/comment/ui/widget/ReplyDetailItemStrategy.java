/*
 * Sizes the images in a second-level reply detail item, showing at most nine. One image fills the
 * width. Otherwise every item, the first included, gets width 0, weight 1 and a 5dp top and left
 * margin. Its height depends only on the total count, not on the index.
 */
package com.quavivik.ralnotor.comment.ui.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.uikit.utils.DensityUtil;

/**
 * 二级回复详情listview一块图片的排版策略
 */
public class ReplyDetailItemStrategy extends BaseStrategy {
    
    /**
     * 最多显示9个图片
     */
    private static final int MAX_DISPLAY_COUNT = 9;
    
    /**
     * 宽高
     * dp
     */
    private static final int HEIGHT_TRIPLE = 96;
    private static final int HEIGHT_DOUBLE = 147;
    private static final int HEIGHT_SINGLE = 167;
    
    /**
     * 间距
     */
    private static final int LEFT_MARGIN = 5;

    /**
     * grid
     */
    private static final int WEIGHT = 1;
    private static final int WIDTH = 0;

    private Context context;

    public ReplyDetailItemStrategy(Context context) {
        this.context = context;
    }

    @Override
    public int getMaxDisplayCount() {
        return MAX_DISPLAY_COUNT;
    }

    /**
     * 创建图片布局
     * @param picNum 图片张数
     * @param index 图片的序号
     * */
    @Override
    public LinearLayout.LayoutParams getLayoutParams(int picNum, int index) {
        if (picNum == 1) {
            return createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, HEIGHT_SINGLE));
        } else {
            // With four images, every item is 147dp high. Two also gives 147dp. Three, or five and
            // more, gives 96dp. For example, picNum 5 at any index yields width 0, weight 1, 96dp
            // height and 5dp top and left margins.
            if (picNum == 4) {
                LinearLayout.LayoutParams layoutParams = createLayoutParams(WIDTH, DensityUtil.dip2px(context, HEIGHT_DOUBLE), WEIGHT);
                layoutParams.topMargin = DensityUtil.dip2px(context, LEFT_MARGIN);
                layoutParams.leftMargin = DensityUtil.dip2px(context, LEFT_MARGIN);
                return layoutParams;
            } else {
                // The index is not consulted, so the first image also gets the left margin, unlike
                // CommentListStrategy.
                LinearLayout.LayoutParams layoutParams = createLayoutParams(WIDTH, picNum == 2 ? DensityUtil.dip2px(context, HEIGHT_DOUBLE) : 
                        DensityUtil.dip2px(context, HEIGHT_TRIPLE), WEIGHT);
                layoutParams.topMargin = DensityUtil.dip2px(context, LEFT_MARGIN);
                layoutParams.leftMargin = DensityUtil.dip2px(context, LEFT_MARGIN);
                return layoutParams;
            }
        }
    }

    @Override
    public GridDisplayLayout.GridImageItemView createGridImageItemView(Context context, int row) {
        // Behaves exactly like the base strategy for every row.
        return super.createGridImageItemView(context, row);
    }
}
