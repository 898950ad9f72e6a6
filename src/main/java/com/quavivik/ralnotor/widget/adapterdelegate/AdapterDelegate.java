package com.quavivik.ralnotor.widget.adapterdelegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One kind of item of a list with several kinds: says whether an item is its kind, makes the view
 * holder for it and binds the item to it. Its {@link AdapterDelegatesManager} picks it per item.
 */
public abstract class AdapterDelegate<T> {

    protected abstract boolean isForViewType(T item, int position);

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(T item, int position, RecyclerView.ViewHolder holder, List<Object> payloads);

    /** The row's view came on screen; nothing by default. */
    protected void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    /** The row's view went off screen; nothing by default. */
    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }
}
