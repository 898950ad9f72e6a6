package com.quavivik.ralnotor.lib.quiz.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of a quiz's options, shown whole inside the scrolling quiz page (as tall as all its
 * rows). In portrait the adapters give each cell half the grid's height, so there the grid keeps
 * the exact height that its layout gives it (the room turns in place, so this is read at each
 * measure).
 */
public class GrapeGridview extends GridView {

    public GrapeGridview(Context context) {
        super(context);
    }

    public GrapeGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrapeGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
