package com.quavivik.ralnotor.group.ui.content.widget.recyclerviewpager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Wraps the adapter that a GroupContentRecyclerViewPager is given, so that the pager can keep it
 * apart (getAdapter answers the wrapped one): views, binds, ids and changes are the wrapped
 * adapter's.
 */
public class GroupContentRecyclerViewPagerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final GroupContentRecyclerViewPager mViewPager;
    final RecyclerView.Adapter<VH> mAdapter;

    public GroupContentRecyclerViewPagerAdapter(GroupContentRecyclerViewPager viewPager, RecyclerView.Adapter<VH> adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        setHasStableIds(mAdapter.hasStableIds());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        mAdapter.onViewRecycled(holder);
    }
}
