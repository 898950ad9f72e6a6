/*
 * Builds a filled oval of a fixed square size and can stack it over a white-to-shadow gradient
 * oval to draw a shadow ring around it.
 */
package com.quavivik.ocs.playv5.ui.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

/**
 * 圆形 Drawable
 */
public class CircleDrawable extends OCSDrawable {

	private int mSize;

	public CircleDrawable(int colorId, int size) {
		super(GradientDrawable.OVAL, colorId, 0, 0, 0);
		mSize = size;
		setSize(mSize, mSize);
	}

	public LayerDrawable setLayerShadow(int shadowColor) {

		int[] shadowColors = new int[] { Color.parseColor("#FFFFFF"),
				shadowColor };

		GradientDrawable backgroundShadow = new GradientDrawable(
				GradientDrawable.Orientation.TL_BR, shadowColors);
		backgroundShadow.setShape(GradientDrawable.OVAL);
		backgroundShadow.setSize(mSize, mSize);

		Drawable[] layers = new Drawable[] { backgroundShadow, this };

		LayerDrawable layerDrawable = new LayerDrawable(layers);

		layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		// The circle sits 2 px inside the gradient layer on every side, so a 2 px gradient ring
		// shows around it.
		layerDrawable.setLayerInset(
				1, 2, 2, 2, 2);

		return layerDrawable;
	}

}
