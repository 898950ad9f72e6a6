/*
 * Lays out the row of completed-homework avatars. It allows at most six cells, and every cell
 * after the first gets a negative left margin so the avatars overlap. Earlier cells get a higher Z
 * so they draw on top of later ones.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.quavivik.ralnotor.comment.ui.widget.BaseStrategy;
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

public class HomeWorkListStrategy extends BaseStrategy {

    private Context context;
    /**
     * The overlap is in dp: -8 dp is converted to pixels per cell.
     */
    private static final int LEFT_MARGIN = -8;
    private static final int MAX_DISPLAY_COUNT = 6;

    public HomeWorkListStrategy(Context context) {
        this.context = context;
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams(int count, int current) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (current != 0) {
            params.leftMargin = DensityUtil.dip2px(context, LEFT_MARGIN);
        }
        return params;
    }

    @Override
    public GridDisplayLayout.GridImageItemView createGridImageItemView(Context context, int index) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.cc_group_space_home_work_list_view, null);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_view);
        // Z falls as the index rises: index 0 gets 6 and index 5 gets 1, so the first avatar sits
        // on top.
        ViewCompat.setZ(rootView, getMaxDisplayCount() - index);
        return new GridDisplayLayout.GridImageItemView(rootView, imageView, null);
    }

    @Override
    public int getMaxDisplayCount() {
        return MAX_DISPLAY_COUNT;
    }
}
