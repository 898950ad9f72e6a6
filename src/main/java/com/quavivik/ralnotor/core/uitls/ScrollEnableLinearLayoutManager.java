/*
 * LinearLayoutManager whose scrolling can be switched off per axis at runtime. Both flags start
 * true and are ANDed with the base orientation check, so the flags can only block scrolling on the
 * axis the layout already scrolls along.
 */
package com.quavivik.ralnotor.core.uitls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ScrollEnableLinearLayoutManager extends LinearLayoutManager {

    private boolean canScrollHorizontal = true;

    private boolean canScrollVertical = true;

    public ScrollEnableLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollEnableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollEnableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Setting the flag true cannot make the non-layout axis scrollable, because the base
        // result must also be true.
        return super.canScrollHorizontally() && this.canScrollHorizontal;
    }

    @Override
    public boolean canScrollVertically() {
        return super.canScrollVertically() && this.canScrollVertical;
    }

    /**
     * Takes effect the next time RecyclerView queries canScrollHorizontally or
     * canScrollVertically.
     */
    public void setCanScrollHorizontal(boolean isCan) {
        this.canScrollHorizontal = isCan;
    }

    public void setCanScrollVertical(boolean isCan) {
        this.canScrollVertical = isCan;
    }
}
