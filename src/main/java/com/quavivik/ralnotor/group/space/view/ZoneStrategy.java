/*
 * Sizes and builds image cells for a grid that shows at most three images. getLayoutParams sizes
 * each cell from the image count: one image fills the width at a fixed height, while two or more
 * share the width equally by weight, with a left gap on each cell after the first.
 * createGridImageItemView picks the cell view from the same count. All dimensions are dp values
 * converted to pixels with the stored context on each call.
 */
package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.comment.ui.widget.BaseStrategy;
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

public class ZoneStrategy extends BaseStrategy
{

    /**
     * Reported to the grid through getMaxDisplayCount.
     */
    private final static int MAX_DISPLAY_COUNT = 3;

    /**
     * Cell heights in dp for one, two, and three or more images.
     */
    private final static int HEIGHT_SINGLE = 193;

    private final static int HEIGHT_DOUBLE = 166;

    private final static int HEIGHT_TRIPLE = 108;

    private final static int WEIGHT = 1;

    /**
     * Zero width with weight 1 lets LinearLayout split the free width equally among the cells.
     */
    private final static int WIDTH = 0;

    /**
     * The gap in dp placed before every cell except the first.
     */
    private final static int LEFT_MARGIN = 10;

    private Context context;

    public ZoneStrategy(Context context)
    {
        this.context = context;
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams(int count, int index)
    {
        LinearLayout.LayoutParams params;
        int height;

        // 单图占满宽度
        if (count == 1)
        {
            params = createLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, HEIGHT_SINGLE));
        }
        else
        {
            // Any count other than 1 or 2 uses the triple height, so a count of 3 gives 108 dp
            // cells and a count of 2 gives 166 dp cells.
            if (count == 2)
            {
                height = HEIGHT_DOUBLE;
            }
            else
            {
                height = HEIGHT_TRIPLE;
            }

            // 多图按权重等分宽度
            if (index == 0)
            {
                // 第一个不添加 margin
                params = createLayoutParams(WIDTH, DensityUtil.dip2px(context, height), WEIGHT);
            }
            else
            {
                // 第二个以上都加上左边 margin
                params = createLayoutParams(WIDTH, DensityUtil.dip2px(context, height), WEIGHT);
                params.leftMargin = DensityUtil.dip2px(context, LEFT_MARGIN);
            }
        }

        return params;
    }

    @Override
    public int getMaxDisplayCount()
    {
        return MAX_DISPLAY_COUNT;
    }

    @Override
    public GridDisplayLayout.GridImageItemView createGridImageItemView(Context context, int count)
    {
        GridDisplayLayout.GridImageItemView itemView;
        // 值为 2 时使用带计数控件的布局
        if (count == 2)
        {
            // Inflated without a parent. This brief layout supplies both the image and a count
            // text view, which are wrapped together in a GridImageItemView.
            View view = LayoutInflater.from(context).inflate(R.layout.cc_group_space_zone_brief_image_text, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.brief_image);
            TextView textView = (TextView) view.findViewById(R.id.brief_image_count);
            itemView = new GridDisplayLayout.GridImageItemView(view, imageView, textView);
        }
        else
        {
            // Every other count falls back to the base strategy's item view.
            itemView = super.createGridImageItemView(context, count);
        }

        return itemView;
    }
}
