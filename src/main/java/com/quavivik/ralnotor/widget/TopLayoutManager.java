/*
 * A linear layout manager whose smooth scrolls stop with the target item's start edge at the
 * list's start edge, optionally shifted by a pixel offset, whatever snap preference is passed.
 * Both smoothScrollToPosition overloads build a TopSmoothScroller and hand it to
 * startSmoothScroll. The scroller takes its scroll direction from this manager.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TopLayoutManager extends LinearLayoutManager {


    public TopLayoutManager(Context context) {
        super(context);
    }

    public TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public TopLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * offset is added to the aligned position, so a positive value leaves a gap of that many
     * pixels before the item.
     */
    public void smoothScrollToPosition(RecyclerView recyclerView, int position, int offset) {
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext(), offset);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSmoothScroller extends LinearSmoothScroller {

        private int mOffset = 0;

        TopSmoothScroller(Context context) {
            super(context);
        }

        TopSmoothScroller(Context context, int offset) {
            super(context);
            this.mOffset = offset;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores snapPreference. For an item at 300, a box start of 0 and an offset of 50, dt
            // is -250, so the item ends 50 px past the start edge.
            return boxStart - viewStart + mOffset;
        }

        @Override
        public PointF computeScrollVectorForPosition(int i) {
            // LinearSmoothScroller asks for a direction while the target is not yet laid out; this
            // reuses the outer manager's answer.
            return TopLayoutManager.this.computeScrollVectorForPosition(i);
        }
    }
}
