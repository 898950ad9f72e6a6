/*
 * Line-height span that grows or shrinks each line's font metrics, either to a fixed pixel height
 * or by a multiple of the font height. Each constructor sets one field and leaves the other at 0.
 * chooseHeight checks height first. Only height is parceled.
 */
package com.quavivik.htmlparse.spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.style.StyleSpan;

public class LineHeightSpan extends StyleSpan implements android.text.style.LineHeightSpan {
	private int height;
	private float spacingmult;

	public LineHeightSpan( float mult ) {
		super( Typeface.NORMAL );
		this.spacingmult = mult;
	}

	public LineHeightSpan( int height ) {
		super( Typeface.NORMAL );
		this.height = height;
	}

	/**
	 * Returns 0 when the span was built with a multiplier.
	 */
	public int getLineHeight() {
		return height;
	}

	@Override
	public int getSpanTypeId() {
		return 4097;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt( this.height );
	}

	private void updateFontMetricsInt(Paint.FontMetricsInt fm, float add) {
		// For a shrink past half a pixel, only ascent and descent move, each by the amount;
		// top and bottom stay put.
		if (add < -0.5f) {
			fm.descent -= Math.abs(add);
			fm.ascent += Math.abs(add);
		} else {
			// Growth, or a shrink of at most half a pixel, is rounded and moves all four metrics
			// outward by it. Math.round(-0.5) is 0, so such a shrink changes nothing.
			int roundedAdd = Math.round(add);
			fm.top -= roundedAdd;
			fm.bottom += roundedAdd;
			fm.ascent -= roundedAdd;
			fm.descent += roundedAdd;
		}
	}

	@Override
	public void chooseHeight(CharSequence text, int start, int end,
							 int spanstartv, int v, Paint.FontMetricsInt fm) {
		float add = 0;

		// add is half the difference, so the change splits evenly above and below. Example: height
		// 40, ascent -20, descent 10 gives font height 30 and add 5.
		if ( this.height > 0 )
			add = (this.height - (fm.descent - fm.ascent)) / 2.0f;
		else if ( this.spacingmult > 0 ) {
			
			// Example: mult 1.5 with font height 30 gives fontadd 15 and add 7.5, which the update
			// rounds to 8.
			int fontHeight = ( fm.descent - fm.ascent );
			float fontadd = ( this.spacingmult - 1 ) * fontHeight;
			add = fontadd / 2.0f;
		}

		updateFontMetricsInt(fm, add);
	}
}
