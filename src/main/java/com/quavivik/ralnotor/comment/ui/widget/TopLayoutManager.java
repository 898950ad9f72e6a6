/*
 * Makes smooth scrolling in a linear list stop with the target item's start at the start of the
 * visible area, moved by an optional pixel offset. Both scroll methods build an inner scroller
 * that holds the offset and pass it to startSmoothScroll. That scroller asks the enclosing manager
 * which way to scroll.
 */
package com.quavivik.ralnotor.comment.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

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
        // The state argument is not used. This scroller has offset 0, so the target's start lines
        // up exactly with the box start.
        RecyclerView.SmoothScroller scroller = new OffsetSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public void smoothScrollToPositionWithOffset(RecyclerView recyclerView, int position, int offset) {
        // A positive offset leaves the target that many pixels past the box start. A negative one
        // moves it partly out of view.
        RecyclerView.SmoothScroller scroller = new OffsetSmoothScroller(recyclerView.getContext(), offset);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    class OffsetSmoothScroller extends LinearSmoothScroller {
        private int offset = 0;
        OffsetSmoothScroller(Context context) {
            super(context);
        }

        OffsetSmoothScroller(Context context, int offset) {
            super(context);
            this.offset = offset;
        }

        // Aligns the target view's start with the box start, shifted by the offset.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: boxStart 0, viewStart 300 and offset 50 give -250, so the view moves back
            // 250 and its start rests 50 px after the box start. viewEnd and snapPreference are
            // ignored.
            return boxStart - viewStart + offset;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager, which knows the orientation and reverse layout, to
            // get the direction toward a target that is not laid out yet.
            return TopLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
