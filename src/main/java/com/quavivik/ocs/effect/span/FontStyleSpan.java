/*
 * Adds optional fake bold and italic skew to both the measuring and the drawing paint, so layout
 * and rendering match. For each flag, -1 leaves that attribute as it is, 0 turns it off and a
 * positive value turns it on.
 */
package com.quavivik.ocs.effect.span;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.StyleSpan;

public class FontStyleSpan extends StyleSpan {

	private int boldFlag = -1; // -1表示对原有效果不产生影响
	private int italicFlag = -1;

	public FontStyleSpan(int bold, int italic) {
		super(Typeface.NORMAL);
		this.boldFlag = bold;
		this.italicFlag = italic;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		applyCustomTypeFace(ds);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyCustomTypeFace(paint);
	}

	private void applyCustomTypeFace(Paint paint) {
		// Anti-aliasing is turned on whatever the flags are.
		paint.setAntiAlias(true);
		if (boldFlag > -1) {
			paint.setFakeBoldText(boldFlag > 0 ? true : false);
		}

		if (italicFlag > -1) {
			// A skew of -0.25 slants the glyphs to the right; 0 removes any slant.
			paint.setTextSkewX(italicFlag > 0 ? -0.25f : 0);
		}
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both flags are written in the order bold, then italic.
        dest.writeInt(boldFlag);
        dest.writeInt(italicFlag);
    }

    @Override
    public int getSpanTypeId() {
        return 8195;
    }

}
