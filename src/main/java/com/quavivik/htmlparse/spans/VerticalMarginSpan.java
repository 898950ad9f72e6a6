/*
 * Line-height span that resizes each line by moving only its descent. It either scales the
 * ascent-to-descent height by a factor or sets it to a fixed size. Each constructor sets one field
 * and nulls the other. chooseHeight checks the factor first, and with neither set the height stays
 * as it was.
 */
package com.quavivik.htmlparse.spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.style.StyleSpan;

public class VerticalMarginSpan extends StyleSpan implements android.text.style.LineHeightSpan
{
    public VerticalMarginSpan( final Float factor ) 
    {
        super(Typeface.NORMAL);
        mFactor = factor;
        mHeightSize = null;
    }

    public VerticalMarginSpan( final Integer heightSize )
    {
        super(Typeface.NORMAL);
        mHeightSize = heightSize;
        mFactor = null;
    }

    @Override
    public int getSpanTypeId() { return 0x1003; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
        // An unset field is written as 0.
        dest.writeFloat( mFactor != null ? mFactor : 0f );
        dest.writeInt( mHeightSize != null ? mHeightSize : 0 );
    }

    private final Float mFactor;
    private final Integer mHeightSize;
    @Override
    public void chooseHeight(final CharSequence text, final int start, final int end, final int spanstartv, final int v, final Paint.FontMetricsInt fm) 
    {
         // Example: ascent -20, descent 10 and factor 1.5 scale the height 30 to 45, so descent
         // becomes 25. The int cast truncates toward zero.
         final int orgHeight = Math.abs( fm.descent - fm.ascent );
         int newHeight = orgHeight;
         if ( mFactor != null )
             newHeight = (int)( orgHeight * mFactor );
         else if ( mHeightSize != null )
             newHeight = mHeightSize;
         // Ascent, top and bottom are left alone, so any added or removed height falls below the
         // text.
         fm.descent = fm.ascent + newHeight;
    }
}
