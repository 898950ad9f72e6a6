package com.quavivik.ralnotor.widget.adapterdelegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The delegates of a list's adapter: each added delegate is one view type (its index); an item's
 * type is that of the first delegate that takes it, and creating and binding go to that delegate.
 */
public class AdapterDelegatesManager<T> {

    private final List<AdapterDelegate<T>> delegates = new ArrayList<>();

    public AdapterDelegatesManager<T> addDelegate(AdapterDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalStateException("No delegate for the item at position " + position + ": " + item);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(T item, int position, RecyclerView.ViewHolder holder) {
        onBindViewHolder(item, position, holder, Collections.emptyList());
    }

    public void onBindViewHolder(T item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // by the item, not the holder's view type: an adapter may put its own bits on the types
        delegate(getItemViewType(item, position)).onBindViewHolder(item, position, holder, payloads);
    }

    /** A row's view came on screen: its delegate (by the row's view type) hears it. */
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (viewType >= 0 && viewType < delegates.size()) {
            delegates.get(viewType).onViewAttachedToWindow(holder);
        }
    }

    /** A row's view went off screen: its delegate (by the row's view type) hears it. */
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (viewType >= 0 && viewType < delegates.size()) {
            delegates.get(viewType).onViewDetachedFromWindow(holder);
        }
    }

    private AdapterDelegate<T> delegate(int viewType) {
        if (viewType < 0 || viewType >= delegates.size()) {
            throw new IllegalStateException("No delegate for the view type " + viewType);
        }
        return delegates.get(viewType);
    }
}
