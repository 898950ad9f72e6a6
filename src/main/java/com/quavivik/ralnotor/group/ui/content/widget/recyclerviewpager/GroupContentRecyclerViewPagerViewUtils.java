package com.quavivik.ralnotor.group.ui.content.widget.recyclerviewpager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Finds the page of a pager list that lies over the list's centre (between its paddings): the
 * child whose left..right (or top..bottom) span holds the centre line, and its adapter position.
 * With no such child the position is the adapter's first, 0.
 */
public class GroupContentRecyclerViewPagerViewUtils {

    public static View getCenterXChild(RecyclerView recyclerView) {
        int center = (recyclerView.getPaddingLeft() + recyclerView.getWidth() - recyclerView.getPaddingRight()) / 2;
        for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getLeft() <= center && child.getRight() >= center) {
                return child;
            }
        }
        return null;
    }

    public static int getCenterXChildPosition(RecyclerView recyclerView) {
        return positionOf(recyclerView, getCenterXChild(recyclerView));
    }

    public static View getCenterYChild(RecyclerView recyclerView) {
        int center = (recyclerView.getPaddingTop() + recyclerView.getHeight() - recyclerView.getPaddingBottom()) / 2;
        for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getTop() <= center && child.getBottom() >= center) {
                return child;
            }
        }
        return null;
    }

    public static int getCenterYChildPosition(RecyclerView recyclerView) {
        return positionOf(recyclerView, getCenterYChild(recyclerView));
    }

    private static int positionOf(RecyclerView recyclerView, View child) {
        if (child == null) {
            return 0;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        return position == RecyclerView.NO_POSITION ? 0 : position;
    }
}
