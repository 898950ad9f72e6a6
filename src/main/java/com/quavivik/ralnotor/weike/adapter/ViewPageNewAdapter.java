/*
 * Wraps an inner adapter for a RecyclerViewPager and forwards payload binds straight to it, so
 * partial updates such as SortListAdapter's "changedIndex" reach the wrapped adapter's own
 * handling.
 */
package com.quavivik.ralnotor.weike.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.widget.recyclerviewpager.RecyclerViewPager;
import com.quavivik.ralnotor.widget.recyclerviewpager.RecyclerViewPagerAdapter;

import java.util.List;

public class ViewPageNewAdapter extends RecyclerViewPagerAdapter {
    RecyclerView.Adapter mAdapter;
    public ViewPageNewAdapter(RecyclerViewPager recyclerViewPager, RecyclerView.Adapter adapter) {
        super(recyclerViewPager, adapter);
        this.mAdapter = adapter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Skips any payload handling in the pager base class and hands the payload list to the
        // wrapped adapter unchanged.
        this.mAdapter.onBindViewHolder(holder, position, payloads);
    }
}
