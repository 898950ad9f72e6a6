package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for daimajia's swipe item manager of a RecyclerView adapter (the library is not served):
 * it keeps which positions are open, binds each row's SwipeLayout to its position, and closes the
 * other rows when one opens (one open row at a time).
 */
public class SwipeItemRecyclerMangerImpl {

    private final RecyclerSwipeAdapter<?> mAdapter;
    private final Set<Integer> mOpenPositions = new HashSet<>();

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        mAdapter = adapter;
    }

    /** Binds the row's SwipeLayout (the adapter's getSwipeLayoutResourceId) to the position. */
    public void bindView(View target, final int position) {
        int resId = mAdapter.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = target.findViewById(resId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        swipeLayout.setOnOpenChangedListener(null);
        if (mOpenPositions.contains(position)) {
            swipeLayout.open();
        } else {
            swipeLayout.close();
        }
        swipeLayout.setOnOpenChangedListener(new SwipeLayout.OnOpenChangedListener() {
            @Override
            public void onOpenChanged(SwipeLayout layout, boolean open) {
                if (open) {
                    boolean othersOpen = !mOpenPositions.isEmpty();
                    mOpenPositions.clear();
                    mOpenPositions.add(position);
                    if (othersOpen) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mOpenPositions.remove(position);
                }
            }
        });
    }

    public boolean isOpen(int position) {
        return mOpenPositions.contains(position);
    }

    public void closeItem(int position) {
        if (mOpenPositions.remove(position)) {
            mAdapter.notifyItemChanged(position);
        }
    }
}
