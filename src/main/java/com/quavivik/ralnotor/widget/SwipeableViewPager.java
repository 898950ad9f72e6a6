/*
 * ViewPager whose paging gestures can be switched off with canSwipe, and which reports a selection
 * of the page that is already current to a listener. With swiping disabled, both touch handling
 * and interception return false, so this pager neither consumes nor steals touches, while code can
 * still change pages.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeableViewPager extends ViewPager {
	private boolean isSwipe = true;
	private RepeatSelectListener mRepeatSelectListener;

	public SwipeableViewPager(Context context) {
		super(context);
	}

	public SwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.isSwipe) {
			return super.onTouchEvent(ev);
		}

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Any exception from the superclass interception is printed and treated as not
		// intercepting.
		try {
			if (this.isSwipe) {
				return super.onInterceptTouchEvent(event);
			}

			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public void canSwipe(boolean isSwipe) {
		this.isSwipe = isSwipe;
	}

	@Override
	public void setCurrentItem(int item) {
		// The listener fires before the page change, and only when the requested index already
		// equals the current item.
		if (item == getCurrentItem() && mRepeatSelectListener != null) {
			mRepeatSelectListener.repeatSelected(item);
		}
		super.setCurrentItem(item);
	}

	public void setRepeatSelectListener(RepeatSelectListener repeatSelectListener) {
		mRepeatSelectListener = repeatSelectListener;
	}

	public interface RepeatSelectListener{
		void repeatSelected(int index);
	}
}
