package com.quavivik.ralnotor.widget.popwindow;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The list adapter of a {@link ListPopWindow}: the window hands it its context, its item
 * configuration (row layout, colours) and its rows before the list shows; a subclass makes each
 * row's view from them.
 */
public abstract class ListPopWindowAdapter extends BaseAdapter {

    protected Context context;

    protected ListPopWindow.ItemConfiguration itemConfiguration;

    protected List<PopWindowItem> popWindowItemList;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItemConfiguration(ListPopWindow.ItemConfiguration itemConfiguration) {
        this.itemConfiguration = itemConfiguration;
    }

    public void setPopWindowItemList(List<PopWindowItem> popWindowItemList) {
        this.popWindowItemList = popWindowItemList;
    }

    @Override
    public int getCount() {
        return popWindowItemList == null ? 0 : popWindowItemList.size();
    }

    @Override
    public PopWindowItem getItem(int position) {
        return popWindowItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
