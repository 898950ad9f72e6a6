/*
 * Keeps the activity's content child sized to the visible window area while a soft keyboard is
 * shown. The constructor takes the first child of the content frame and registers a global layout
 * listener on it. On each layout pass the listener measures the visible display frame height. When
 * that height differs from the last one seen, it sets the child's layout height and requests a new
 * layout.
 */
package com.quavivik.ocs.player.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android软键盘挤压问题（Activity设置了windowSoftInputMode="adjustResize"后有效）
 * 
 * setContentView之后，调用AndroidBug5497Workaround.assistActivity(this);即可。
 */
public class AndroidBug5497Workaround {

	// To use this class, simply invoke assistActivity() on an Activity that
	// already has its content view set.

	public static void assistActivity(Activity activity) {
		// The caller does not keep the instance; the listener registered in the constructor holds
		// a reference to it and keeps it alive.
		new AndroidBug5497Workaround(activity);
	}

	private View mChildOfContent;
	/**
	 * Starts at 0, so the first layout pass always triggers a resize.
	 */
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	private AndroidBug5497Workaround(Activity activity) {

		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						possiblyResizeChildOfContent();
					}
				});
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		final int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			final int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			final int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// A root of 1920 and a visible height of 1100 give a difference of 820, above 480, so
			// the child gets 1100. A visible height of 1800 gives 120, so the child goes back to
			// 1920.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// keyboard probably just became visible

				frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				// keyboard probably just became hidden
				frameLayoutParams.height = usableHeightSansKeyboard;
			}
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}
}
