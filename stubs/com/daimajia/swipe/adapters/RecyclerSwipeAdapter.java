package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

/**
 * Stand-in for daimajia's RecyclerSwipeAdapter (the library is not served): a RecyclerView adapter
 * whose rows hold a SwipeLayout, with the manager that remembers which row is open.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    /** The id of the SwipeLayout in the row at this position. */
    public abstract int getSwipeLayoutResourceId(int position);

    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }
}
