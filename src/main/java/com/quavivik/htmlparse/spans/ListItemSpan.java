/*
 * Leading-margin span that reserves room for a list marker and draws it: the item number followed
 * by a dot, or a bullet when the number is -1. Font size and drawing style come from the given
 * Style, with 18pt as the fallback size. getLeadingMargin measures the marker with a scratch Paint
 * at that size and adds a scaled gap. drawLeadingMargin draws the marker only where the span
 * starts and restores the Paint afterwards.
 */
package com.quavivik.htmlparse.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;

import com.quavivik.htmlparse.style.Style;
import com.quavivik.htmlparse.style.StyleValue;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;

public class ListItemSpan extends StyleSpan implements LeadingMarginSpan 
{
    /**
     * Unscaled gap, passed through getScaledX before it is added to the marker width.
     */
    public static final int STANDARD_GAP_WIDTH = 10;
    private static final String BULLET = "\u2022";
    /**
     * -1 selects the bullet; any other value is drawn as the number and a dot.
     */
    private final int mNumber;
    private float mFontSize;
    private Style mFontStyle;
    
    public ListItemSpan(final int number,final Style fontStyle)
    {
        super(Typeface.NORMAL);
        mNumber = number;
        mFontStyle = fontStyle;

        // Uses the size's int value; a null style or a style without a size falls back to the
        // parsed 18pt value.
        if ( fontStyle != null && fontStyle.getFontSize() != null )
	        mFontSize = fontStyle.getFontSize().getIntValue();
        else
        	mFontSize = StyleValue.parse( "18pt" ).getIntValue();
    }

    /**
     * The first flag is ignored, so every line of the item gets the same margin and wrapped lines
     * line up with the first line's text. Example: number 12 measures "12.".
     */
    @Override
    public int getLeadingMargin( boolean first ) 
    {
        Paint tmpPaint = new Paint(); 
        tmpPaint.setTextSize( mFontSize );
        
        int ret = CoordinateUtils.getInstance().getScaledX( (float) STANDARD_GAP_WIDTH );
        if ( mNumber != -1 )
            ret += getTextWidth( tmpPaint, "" + mNumber + "." );
        else
            ret += getTextWidth( tmpPaint, BULLET );
        return ret;
    }
    
    /**
     * Adds each character's width rounded up, so the total can exceed the unrounded sum. For
     * example, widths 5.2 and 5.2 give 12. Null or empty text gives 0.
     */
    public static int getTextWidth( Paint tmpPaint, String t )
    {
        int textWidth = 0;
        if ( t != null && t.length() > 0 )
        {
            int len = t.length();
            final float[] buffer = new float[len];
            tmpPaint.getTextWidths( t, buffer );
            for (int i = 0; i < len; i++) 
                 textWidth += (int)Math.ceil(buffer[i]);
        }
        return textWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) 
    {
        // Wrapped lines of the same item start after the span start, so the marker is drawn once.
        if (((Spanned) text).getSpanStart(this) == start) 
        {
            // The paint belongs to the caller's text drawing, so each attribute changed here is
            // saved first and restored after drawing.
            Paint.Style style = p.getStyle();
            float oldTextSize = p.getTextSize();
            int oldColor = p.getColor();
            Typeface oldTypeface = p.getTypeface();
            boolean oldFakeBold = p.isFakeBoldText();
            p.setStyle( Paint.Style.FILL );
            p.setTextSize( mFontSize );
            
            if ( mFontStyle != null )
            {
	            if ( mFontStyle.getColor() != null )
	            	p.setColor( mFontStyle.getColor() );
					
				if ( mFontStyle.getFontFamily() != null && mFontStyle.getFontFamily().getDefaultTypeface() != null )
					p.setTypeface( mFontStyle.getFontFamily().getDefaultTypeface() );
				
				// Bold is faked on the paint rather than taken from a bold typeface.
				if ( mFontStyle.getFontWeight() == Style.FontWeight.BOLD )
					p.setFakeBoldText( true );
            }
            
            // Drawn at x + dir, one pixel from the margin edge in the paragraph's direction.
            if ( mNumber != -1 )
                c.drawText("" + mNumber + ".", x + dir, baseline, p);
            else
                c.drawText( BULLET, x + dir, baseline, p);
            p.setStyle(style);
            p.setTextSize( oldTextSize );
            p.setColor( oldColor );
            p.setTypeface( oldTypeface );
            p.setFakeBoldText( oldFakeBold );
        }
    }

    @Override
    public int getSpanTypeId() { return 0x1002; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
		dest.writeInt( mNumber );
		// The style is written only from API level 23 up, so the parceled content depends on the
		// device.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
			dest.writeSerializable( mFontStyle );
    }
}
