package com.quavivik.htmlparse.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.LineBackgroundSpan;
import android.text.style.StyleSpan;

/**
 * A border round the lines of a block: its sides on every line, its top on the block's first line
 * and its bottom on the last.
 */
public class BorderSpan extends StyleSpan implements LineBackgroundSpan {
    private final int mColor;
    private final int mWidth;

    public BorderSpan(int color, int width) {
        super(Typeface.NORMAL);
        mColor = color;
        mWidth = Math.max(1, width);
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lnum) {
        int spanStart = start;
        int spanEnd = end;
        if (text instanceof Spanned) {
            spanStart = ((Spanned) text).getSpanStart(this);
            spanEnd = ((Spanned) text).getSpanEnd(this);
        }
        int oldColor = p.getColor();
        Paint.Style oldStyle = p.getStyle();
        p.setColor(mColor);
        p.setStyle(Paint.Style.FILL);
        c.drawRect(left, top, left + mWidth, bottom, p);
        c.drawRect(right - mWidth, top, right, bottom, p);
        if (start <= spanStart) {
            c.drawRect(left, top, right, top + mWidth, p);
        }
        if (end >= spanEnd) {
            c.drawRect(left, bottom - mWidth, right, bottom, p);
        }
        p.setColor(oldColor);
        p.setStyle(oldStyle);
    }

    @Override
    public int getSpanTypeId() {
        return 4101;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mColor);
        dest.writeInt(mWidth);
    }
}
