package com.quavivik.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose data list can be shared with the list view that pages it. A row view is
 * made once per view type and bound per item: subclasses make rows in one of the two forms of
 * onNewItemView (with or without the view type).
 */
public abstract class BaseListAdapter<Data> extends BaseAdapter {

    private final Context mContext;
    private List<Data> mDataList;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, List<Data> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public Context getContext() {
        return mContext;
    }

    public List<Data> getDataList() {
        return mDataList;
    }

    public List<Data> getList() {
        return mDataList;
    }

    public void setDataList(List<Data> dataList) {
        mDataList = dataList;
    }

    public void setData(List<Data> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Data getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : onNewItemView(LayoutInflater.from(mContext), getItemViewType(position), parent);
        onBindItemView(view, getItem(position), position, parent);
        return view;
    }

    protected View onNewItemView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        return onNewItemView(inflater, parent);
    }

    protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    protected abstract void onBindItemView(View view, Data data, int position, ViewGroup parent);
}
