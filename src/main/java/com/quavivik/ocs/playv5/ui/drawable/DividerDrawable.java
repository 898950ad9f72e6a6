/*
 * Makes a solid square rectangle, 10 px per side and transparent by default, for spacing between
 * item views.
 */
package com.quavivik.ocs.playv5.ui.drawable;

import android.graphics.drawable.GradientDrawable;

import com.quavivik.OCSRunTime;

/**
 * item子项之间的 divider
 */
public class DividerDrawable extends GradientDrawable {

	public DividerDrawable() {
		this(10);
	}

	public DividerDrawable(int divideSize) {
		this(android.R.color.transparent, divideSize);
	}

	public DividerDrawable(int dividerColor, int divideSize) {

		// dividerColor is a color resource id, resolved through the runtime context.
		setColor(OCSRunTime.instance().getContext().getResources()
				.getColor(dividerColor));
		setShape(GradientDrawable.RECTANGLE);
		setSize(divideSize, divideSize);
	}
}
