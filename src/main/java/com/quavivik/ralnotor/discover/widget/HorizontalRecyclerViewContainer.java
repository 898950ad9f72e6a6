package com.quavivik.ralnotor.discover.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import o.ghj;
import o.gni;
import o.gpj;
import o.hrj;
import o.hrm;

@ghj(ˊ = {1, 1, 7}, ˋ = {"Lcom/quavivik/ralnotor/discover/widget/HorizontalRecyclerViewContainer;", "T", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "mRecyclerView", "Landroid/support/v7/widget/RecyclerView;", "setData", "", "library_release"}, ˎ = {1, 0, 2}, ˏ = "\0,\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002B%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0006\u0010\f\u001a\u00020\rR\u000e\u0010\n\u001a\u00020\u000bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", ॱ = 1)
public final class HorizontalRecyclerViewContainer<T> extends FrameLayout {
    private RecyclerView mRecyclerView = new RecyclerView(getContext());

    @gni
    public HorizontalRecyclerViewContainer(@hrj Context context) {
        this(context, null, 0, 6, null);
    }

    @gni
    public HorizontalRecyclerViewContainer(@hrj Context context, @hrm AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    // Bits of mask mark the arguments that take their default value.
    @gni
    public HorizontalRecyclerViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int mask, gpj marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @gni
    public HorizontalRecyclerViewContainer(@hrj Context context, @hrm AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(mRecyclerView, new LayoutParams(-1, -1));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public final void setData() {
    }
}
