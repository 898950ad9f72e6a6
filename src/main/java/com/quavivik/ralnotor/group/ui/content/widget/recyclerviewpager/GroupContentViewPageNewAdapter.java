package com.quavivik.ralnotor.group.ui.content.widget.recyclerviewpager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The pager adapter of the series row: also hands partial (payload) binds to the wrapped adapter,
 * so that a series card refreshes only what changed.
 */
public class GroupContentViewPageNewAdapter extends GroupContentRecyclerViewPagerAdapter {

    public GroupContentViewPageNewAdapter(GroupContentRecyclerViewPager recyclerViewPager, RecyclerView.Adapter adapter) {
        super(recyclerViewPager, adapter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        mAdapter.onBindViewHolder(holder, position, payloads);
    }
}
