/*
 * Sizes the images in the latest-comments block, showing at most three. A single image fills the
 * width at the tallest height. Two or three share the row through equal weights, at a height that
 * depends on the count. The row value 2 inflates a different item layout; other rows use
 * BaseStrategy's default.
 */
package com.quavivik.ralnotor.comment.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.comment.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

/**
 * 最新评论一块图片的排版策略
 */
public class CommentListStrategy extends BaseStrategy {
    
    /**
     * 最多显示3个图片
     */
    private static final int MAX_DISPLAY_COUNT = 3;
    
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

    public CommentListStrategy(Context context) {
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
        // For example, picNum 1 gives full width at 167dp. picNum 2 gives every item width 0,
        // weight 1 and 147dp. picNum 3 gives 96dp. Only the items after the first get a 5dp left
        // margin, so the gaps fall between images and not before the first one.
        if (picNum == 1) {
            return createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, HEIGHT_SINGLE));
        } else {
            if (index == 0) {
                // Width 0 with weight 1 makes the items split the parent row equally when that row
                // is a horizontal LinearLayout.
                return createLayoutParams(WIDTH,
                        picNum == 2 ? DensityUtil.dip2px(context, HEIGHT_DOUBLE) : DensityUtil.dip2px(context, HEIGHT_TRIPLE), WEIGHT);
            } else {
                LinearLayout.LayoutParams layoutParams = createLayoutParams(WIDTH,
                        picNum == 2 ? DensityUtil.dip2px(context, HEIGHT_DOUBLE) : DensityUtil.dip2px(context, HEIGHT_TRIPLE), WEIGHT);
                layoutParams.leftMargin = DensityUtil.dip2px(context, LEFT_MARGIN);
                return layoutParams;
            }
        }
    }

    @Override
    public GridDisplayLayout.GridImageItemView createGridImageItemView(Context context, int row) {
        // Row 2 inflates a layout holding an image and a count text view and wraps both in a
        // GridImageItemView. Every other row uses the base item view.
        if (row == 2) {
            View imageView = LayoutInflater.from(context).inflate(R.layout.cc_comment_brief_image_text, null);
            ImageView image = imageView.findViewById(R.id.brief_image);
            TextView text = imageView.findViewById(R.id.brief_image_count);
            return new GridDisplayLayout.GridImageItemView(imageView, image, text);
        } else {
            return super.createGridImageItemView(context, row);
        }
    }

}
