/*
 * Supplies an ExpandableListView with a fixed view id as the inner list of the swipe-refresh base,
 * and lets callers set an expandable adapter on it.
 */
package com.quavivik.hsview.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.quavivik.hsview.R;

import common.ExpandableDataAdapter;

/**
 * SwipedownExpandaleListview
 */
public class SwipeRefreshExpandableListView extends SwipeRefreshAdapterViewBase {
	
	/**
	 * Called from the base constructor before this class's constructor body runs, so it must not
	 * depend on instance state.
	 */
	@Override
	protected ListView createListView() {
		return createExpandableListView();
	}
	
	public SwipeRefreshExpandableListView(Context context) {
		super(context);
	}
	
	public SwipeRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 创建ExpandableListview子view
	 */
	protected ExpandableListView createExpandableListView() {
		
		ExpandableListView mExpandableListView = new ExpandableListView(getContext());
		mExpandableListView.setId(R.id.swipe_refresh_expandale_list_view);
		return mExpandableListView;
	}
	
	/**
	 * 设置适配器
	 */
	public void setAdapter(ExpandableDataAdapter adapter) {
		((ExpandableListView) getListView()).setAdapter(adapter);
	}
}
