/*
 * Gives RatingsPageAdapter the same dark item layout and style model 2 as the recycler variant,
 * but takes the context as the first argument; all four arguments go unchanged to the base
 * constructor, and every other behaviour is inherited.
 */
package com.quavivik.hsrating.dark.adapter;

import android.content.Context;

import com.quavivik.hsrating.R;
import com.quavivik.hsrating.model.IRatingContent;
import com.quavivik.hsrating.model.Rating;
import com.quavivik.hsrating.page.OnRatingItemListener;
import com.quavivik.hsrating.page.RatingsPageAdapter;

import java.util.List;

/**
 * description: 暗黑皮肤
 */

public class DarkRatingsPageAdapter extends RatingsPageAdapter {
    public DarkRatingsPageAdapter(Context context, List<Rating> datas, IRatingContent publicShareRatingContent, OnRatingItemListener onRatingItemListener) {
        super(context, datas, publicShareRatingContent, onRatingItemListener);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dark_view_ratings_list_item;
    }

    @Override
    public int getStyleModel() {
        return 2;
    }
}
