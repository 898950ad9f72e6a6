package com.quavivik.ralnotor.widget.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and binds an extra row of a {@link BaseExpandableRecyclerViewAdapter} (its header), that
 * is no group and no child.
 */
public interface ViewProvider {

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder);
}
