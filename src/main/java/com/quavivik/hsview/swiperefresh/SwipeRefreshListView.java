/*
 * Plain ListView variant of the swipe-refresh base: createListView gives the list a fixed id from
 * resources, and all other behaviour is inherited.
 */
package com.quavivik.hsview.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.quavivik.hsview.R;

/**
 * SwipeRefreshListView
 *
 */
public class SwipeRefreshListView extends SwipeRefreshAdapterViewBase<ListView> {
	
	public SwipeRefreshListView(Context context) {
		super(context);
	}
	
	public SwipeRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected ListView createListView() {
		ListView listView = new ListView(getContext());
		listView.setId(R.id.swipe_refresh_list_view);
		return listView;
	}
}
