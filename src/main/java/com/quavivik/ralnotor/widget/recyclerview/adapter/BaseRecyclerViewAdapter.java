package com.quavivik.ralnotor.widget.recyclerview.adapter;

import java.util.List;

/**
 * The app's list adapter base under the name its files import: the same adapter as
 * {@link com.quavivik.hsrating.recyclerview.adapter.BaseRecyclerViewAdapter} (its items in
 * mDataList).
 */
public abstract class BaseRecyclerViewAdapter<T> extends com.quavivik.hsrating.recyclerview.adapter.BaseRecyclerViewAdapter<T> {

    public BaseRecyclerViewAdapter(List<T> dataList) {
        super(dataList);
    }
}
