/*
 * ImageSpan subclass that only forwards three of its constructors (bitmap, bitmap with vertical
 * alignment, resource ID) and adds no behavior.
 */
package com.quavivik.ralnotor.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

public class HJImageSpan extends ImageSpan {

	public HJImageSpan(Context context, Bitmap b) {
		super(context, b);
	}

	public HJImageSpan(Context context, Bitmap b, int verticalAlignment) {
		super(context, b, verticalAlignment);
	}

	public HJImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

}
