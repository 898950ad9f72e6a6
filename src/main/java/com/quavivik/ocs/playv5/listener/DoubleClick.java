/*
 * Turns taps into single or double clicks: each tap counts and posts a check after the interval,
 * 200 ms by default, which reports one tap as single, two or more as double, then zeroes the
 * count.
 */
package com.quavivik.ocs.playv5.listener;

import android.os.Handler;
import android.view.View;

public class DoubleClick implements View.OnClickListener {

	private long DOUBLE_CLICK_INTERVAL;
	private final DoubleClickListener doubleClickListener;

	public DoubleClick(DoubleClickListener doubleClickListener, long interval) {

		this.doubleClickListener = doubleClickListener;
		this.DOUBLE_CLICK_INTERVAL = interval;
	}

	public DoubleClick(DoubleClickListener doubleClickListener) {

		this(doubleClickListener, 200);
		this.DOUBLE_CLICK_INTERVAL = 200;
	}

	private final Handler mHandler = new Handler();
	private boolean isBusy = false;
	private int clicks;

	@Override
	public void onClick(final View view) {

		if (!isBusy) {
			isBusy = true;
			clicks++;
			// isBusy is cleared before returning, so every tap posts a check; two taps give two
			// checks, the first sees 2 and fires double, the second sees 0 and fires nothing.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (clicks >= 2) {
						doubleClickListener.onDoubleClick(view);
					}
					if (clicks == 1) {
						doubleClickListener.onSingleClick(view);
					}
					clicks = 0;
				}
			}, DOUBLE_CLICK_INTERVAL);
			isBusy = false;
		}
	}
}
