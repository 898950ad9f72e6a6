package com.quavivik.ralnotor.emoticon.core.listener;

import android.view.ViewGroup;

import com.quavivik.ralnotor.emoticon.core.adapter.EmoticonsAdapter;

/**
 * Binds one cell of an emoticon grid: its position, the grid, the cell's views, the emoticon
 * there (null for padding, the delete key and the settings item) and what the cell is.
 */
public interface EmoticonDisplayListener<T> {

    void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, T object,
                    EmoticonAdapterItemType action);
}
