/*
 * Draws a drawable line under each attached RecyclerView child except the last one, spanning the
 * width inside the parent's horizontal padding.
 */
package com.quavivik.ralnotor.richtexteditor.popover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.richtexteditor.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        // Loaded once and reused, with new bounds, for every divider drawn.
        mDivider = context.getResources().getDrawable(R.drawable.richtexteditor_line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops at childCount - 1, so the last attached child has no line under it, and nothing is
        // drawn with zero or one child.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // The line starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height; onDrawOver paints it on top of the child views.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
