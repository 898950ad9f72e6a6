/*
 * Default Strategy whose only real work is building views: a plain TextView for captions and a
 * center-cropped ImageView wrapped as a grid item. Every layout-params getter returns null and the
 * maximum display count is 0, so subclasses must override those methods before the count-capped
 * BriefImageDisplayLayout setters show anything.
 */
package com.quavivik.ralnotor.comment.ui.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseStrategy implements BriefImageDisplayLayout.Strategy {
    @Override
    public int getMaxDisplayCount() {
        // A cap of 0 makes testBriefImage, setBriefImageData and the hasStocked setter produce no
        // items unless overridden.
        return 0;
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams(int imageCount) {
        return null;
    }

    @Override
    public TextView createText(Context context) {
        return new TextView(context);
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public LinearLayout.LayoutParams getExactlyLayoutParams(int width, int height) {
        return null;
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParamsWithMargins(int width, int height) {
        return null;
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams(int imageCount, int index) {
        return null;
    }

    @Override
    public GridDisplayLayout.GridImageItemView createGridImageItemView(Context context, int index) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The one ImageView serves as both the root view and the image view, and the third slot is
        // left null.
        return new GridDisplayLayout.GridImageItemView(imageView, imageView, null);
    }

    public LinearLayout.LayoutParams createLayoutParams(int width, int height, int weight) {
        return new LinearLayout.LayoutParams(width, height, weight);
    }

    public LinearLayout.LayoutParams createLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }
}
