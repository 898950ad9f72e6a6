/*
 * Width and height of a resolution, built from two ints or parsed from a W*H string; toString
 * writes the same W*H form, which both upload models store as their resolution field.
 */
package com.quavivik.dsp.journal.models;

import android.text.TextUtils;

import com.quavivik.common.util.NumberUtils;

public class DSPResolution
{
    private int mWidth;
    private int mHeight;
    
    public DSPResolution( int width, int height) 
    {
        mWidth = width;
        mHeight = height;
    }
    
    public DSPResolution( String numSize) 
    {
        if( !TextUtils.isEmpty(numSize))
        {
            // split takes a regex, so the star is escaped; "1080*1920" gives two parts, while
            // "1080" or "1*2*3" fails the length check and leaves both sides 0.
            String[] sizes = numSize.split("\\*");
            if( sizes != null && sizes.length == 2)
            {
                mWidth =NumberUtils.toInt( sizes[0]);
                mHeight = NumberUtils.toInt( sizes[1]);
            }
        }
    }

    public int getHeight() 
    {
        return mHeight;
    }

    public int getWidth() 
    {
        return mWidth;
    }

    @Override
    public String toString()
    {
        return mWidth + "*" + mHeight;
    }
}
