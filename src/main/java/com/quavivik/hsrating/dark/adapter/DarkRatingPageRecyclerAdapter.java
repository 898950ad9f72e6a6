/*
 * Supplies a dark list-item layout and a style model of 2 to RatingPageRecyclerAdapter, passing
 * the data list, shared rating content, item listener and context unchanged to the base
 * constructor; everything else is inherited from the base class.
 */
package com.quavivik.hsrating.dark.adapter;

import android.content.Context;

import com.quavivik.hsrating.R;
import com.quavivik.hsrating.model.IRatingContent;
import com.quavivik.hsrating.model.Rating;
import com.quavivik.hsrating.page.OnRatingItemListener;
import com.quavivik.hsrating.page.RatingPageRecyclerAdapter;

import java.util.List;

public class DarkRatingPageRecyclerAdapter extends RatingPageRecyclerAdapter {
    public DarkRatingPageRecyclerAdapter(List<Rating> datas, IRatingContent publicShareRatingContent, OnRatingItemListener onRatingItemListener, Context context) {
        super(datas, publicShareRatingContent, onRatingItemListener, context);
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
