/*
 * Span that aligns its paragraph to the layout's normal edge through AlignmentSpan. Its StyleSpan
 * base is built with Typeface.NORMAL, so it adds no bold or italic.
 */
package com.quavivik.htmlparse.spans;

import android.graphics.Typeface;
import android.os.Parcel;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;

public class AlignNormalSpan extends StyleSpan implements AlignmentSpan {
	public AlignNormalSpan () {
		super(Typeface.NORMAL);
	}

	@Override
	public int getSpanTypeId() {
		return 4102;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing, since the span has no fields and its alignment is fixed by the class.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public Layout.Alignment getAlignment() {
		return Layout.Alignment.ALIGN_NORMAL;
	}
}
