package com.quavivik.ralnotor.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider between the items of a list, drawn with a drawable: across a vertical list (its
 * height) or along a horizontal one (its width), with margins; with drawLast, after the last item
 * too.
 */
public class RecycleDivider extends RecyclerView.ItemDecoration {

    private final Drawable drawable;
    private final int orientation;
    private final boolean drawLast;
    private int width;
    private int height;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public RecycleDivider(Drawable drawable, int orientation) {
        this(drawable, orientation, false);
    }

    public RecycleDivider(Drawable drawable, int orientation, boolean drawLast) {
        this.drawable = drawable;
        this.orientation = orientation;
        this.drawLast = drawLast;
        this.width = Math.max(drawable.getIntrinsicWidth(), 0);
        this.height = Math.max(drawable.getIntrinsicHeight(), 0);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    private boolean vertical() {
        return orientation == LinearLayoutManager.VERTICAL;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position != RecyclerView.NO_POSITION && (drawLast || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (vertical()) {
            outRect.set(0, 0, 0, height + marginTop + marginBottom);
        } else {
            outRect.set(0, 0, width + marginLeft + marginRight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (vertical()) {
                int top = child.getBottom() + marginTop;
                drawable.setBounds(parent.getPaddingLeft() + marginLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - marginRight, top + height);
            } else {
                int left = child.getRight() + marginLeft;
                drawable.setBounds(left, child.getTop() + marginTop, left + width, child.getBottom() - marginBottom);
            }
            drawable.draw(c);
        }
    }
}
