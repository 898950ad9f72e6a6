package com.quavivik.ralnotor.widget.recyclerviewpager;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.group.ui.content.widget.recyclerviewpager.GroupContentRecyclerViewPagerAdapter;

/**
 * The wrapper a {@link RecyclerViewPager} keeps around its adapter (views, binds and changes are
 * the wrapped adapter's): {@link GroupContentRecyclerViewPagerAdapter} under this package's name.
 */
public class RecyclerViewPagerAdapter<VH extends RecyclerView.ViewHolder> extends GroupContentRecyclerViewPagerAdapter<VH> {

    public RecyclerViewPagerAdapter(RecyclerViewPager viewPager, RecyclerView.Adapter<VH> adapter) {
        super(viewPager, adapter);
    }
}
