/*
 * Span that aligns its paragraph to the edge opposite the normal one through AlignmentSpan. Its
 * StyleSpan base uses Typeface.NORMAL, so it changes no bold or italic.
 */
package com.quavivik.htmlparse.spans;

import android.graphics.Typeface;
import android.os.Parcel;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;

public class AlignOppositeSpan extends StyleSpan implements AlignmentSpan {

	public AlignOppositeSpan () {
		super(Typeface.NORMAL);
	}
	
	@Override
	public Layout.Alignment getAlignment() {
		return Layout.Alignment.ALIGN_OPPOSITE;
	}

	@Override
	public int getSpanTypeId() {
		return 4103;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nothing is written: the span has no fields, and the class alone fixes its alignment.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
