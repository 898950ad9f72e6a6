package com.quavivik.ralnotor.widget.recyclerview.adapter;

import java.util.List;

/**
 * The list adapter with an optional header and footer view under the name the app's files
 * import: the same adapter as {@link com.quavivik.hsrating.recyclerview.adapter.HFRecyclerViewAdapter}.
 */
public abstract class HFRecyclerViewAdapter<T> extends com.quavivik.hsrating.recyclerview.adapter.HFRecyclerViewAdapter<T> {

    public HFRecyclerViewAdapter(List<T> dataList) {
        super(dataList);
    }
}
