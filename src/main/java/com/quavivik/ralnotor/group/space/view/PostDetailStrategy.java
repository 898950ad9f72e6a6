package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.comment.ui.widget.BaseStrategy;
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

/**
 * Layout strategy for post detail images: up to three are shown, one filling the row, two or three
 * sharing it equally, and a count of two uses its own item view holding an image and a count
 * label.
 */
public class PostDetailStrategy extends BaseStrategy {

    private Context context;

    private static final int MAX_DISPLAY_COUNT = 3;
    private static final int WIDTH = 0;
    private static final int HEIGHT_SINGLE = 167;
    private static final int HEIGHT_DOUBLE = 147;
    private static final int HEIGHT_TRIPLE = 96;
    private static final int LEFT_MARGIN = 5;
    private static final int WEIGHT = 1;


    public PostDetailStrategy(Context context) {
        this.context = context;
    }

    @Override
    public int getMaxDisplayCount() {
        return MAX_DISPLAY_COUNT;
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams(int count, int i) {
        LinearLayout.LayoutParams lp;
        if (count == 1) {
            // A single item spans the whole width at 167 dp high and takes no margin.
            lp = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, HEIGHT_SINGLE));
            return lp;
        }
        // Two items are 147 dp high; any other count, normally three, gets 96 dp.
        int height = count == 2 ? HEIGHT_DOUBLE : HEIGHT_TRIPLE;
        if (i == 0) {
            // Width 0 with weight 1 splits the row evenly; on a 320 dp row, three items get (320 -
            // 2 × 5) / 3 ≈ 103 dp each.
            lp = createLayoutParams(WIDTH, DensityUtil.dip2px(context, height), WEIGHT);
        } else {
            lp = createLayoutParams(WIDTH, DensityUtil.dip2px(context, height), WEIGHT);
            // Every item after the first gets a 5 dp left gap.
            lp.leftMargin = DensityUtil.dip2px(context, LEFT_MARGIN);
        }
        return lp;
    }

    @Override
    public GridDisplayLayout.GridImageItemView createGridImageItemView(Context context, int count) {
        if (count == 2) {
            // Inflated without a parent; counts other than two use the base strategy's item view.
            View brief_image_item = LayoutInflater.from(context).inflate(R.layout.cc_comment_brief_image_text, null);
            ImageView briefImage = (ImageView)brief_image_item.findViewById(R.id.brief_image);
            TextView briefImageCount = (TextView)brief_image_item.findViewById(R.id.brief_image_count);
            return new GridDisplayLayout.GridImageItemView(brief_image_item, briefImage, briefImageCount);
        }
        return super.createGridImageItemView(context, count);
    }
}
