/*
 * A LinearLayoutManager whose smooth scrolls bring the target item's start edge to the
 * RecyclerView's start edge, plus an optional pixel offset, instead of scrolling only as far as
 * needed. Both scroll methods build an OffsetSmoothScroller, set its target position and start it;
 * only scrollToPositionWithOffset passes a nonzero offset.
 */
package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 平滑滚动时将目标项对齐到顶部（可附加偏移量）
 */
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
        // The single-argument scroller keeps an offset of 0, so the target ends flush with the
        // start edge.
        RecyclerView.SmoothScroller scroller = new OffsetSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * Despite the name this is an animated smooth scroll, not an immediate jump.
     */
    public void scrollToPositionWithOffset(RecyclerView recyclerView, int position, int offset) {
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

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores snapPreference and both end edges, always returning the shift that moves the
            // view's start onto the box start, plus the offset. For example, viewStart 250,
            // boxStart 0 and offset 20 give -230, which leaves the view 20 pixels below the top.
            return (boxStart - viewStart) + offset;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Defers to the outer manager, which derives the scroll direction from its orientation
            // and reverseLayout.
            return TopLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    };
}
