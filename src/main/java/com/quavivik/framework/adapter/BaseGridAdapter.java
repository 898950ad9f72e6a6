/*
 * Grid adapter that delays binding the first cell. The view for position 0 is only remembered, and
 * it is bound when position 1 is requested, or at once when the list holds at most one item. Every
 * other position is bound as usual, reusing convertView when one is given.
 */
package com.quavivik.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * NOTE: 网格方式显示数据的Adapter，第一项的View会被缓存，
 * 在显示第二项时重新绑定第一项的数据
 */

public abstract class BaseGridAdapter<Data> extends BaseListAdapter<Data> {

	private View mFirstView;

	public BaseGridAdapter(Context context) {
		super(context);
	}

	public BaseGridAdapter(Context context, List<Data> dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = onNewItemView(LayoutInflater.from(getContext()),
					parent);
		}

		// Replaced each time position 0 is requested, so the bind at position 1 targets the latest
		// view handed out for item 0.
		if (position == 0) {
			mFirstView = convertView;
			if (getCount() <= 1) {
				onBindItemView(mFirstView, getItem(0), 0, parent);
			}
			return mFirstView;
		} else {
			if (position == 1) {
				if (mFirstView != null) {
					onBindItemView(mFirstView, getItem(0), 0, parent);
				}
			}
			onBindItemView(convertView, getItem(position), position, parent);
			return convertView;
		}
	}
}
