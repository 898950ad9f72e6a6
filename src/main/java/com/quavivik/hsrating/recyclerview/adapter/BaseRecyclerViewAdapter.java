/*
 * Keeps the list it is given in a field for subclasses and reports its size as the item count,
 * treating a null list as empty.
 */
package com.quavivik.hsrating.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    protected List<T> mDataList;

    public BaseRecyclerViewAdapter(List<T> dataList){
        super();
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
