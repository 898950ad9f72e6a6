/*
 * An ExpandableListView that measures itself as tall as its content, so every expanded group and
 * child is laid out rather than a scrolling window of rows.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class HJExpandableListView extends ExpandableListView{

	public HJExpandableListView(Context context) {
		super(context);
	}

	public HJExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HJExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so MAX_VALUE shifted right by two is the
		// largest size that fits; AT_MOST with it lets the list take its full content height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
