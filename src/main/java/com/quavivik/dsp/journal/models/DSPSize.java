/*
 * Ad slot size as width and height, convertible to and from a W*H string such as 720*280.
 * DSPJournalInfo.setSize stores the toString output, or an empty string for null, and
 * DSPSingleUploadData parses that string back into a DSPSize before setting it again.
 */
package com.quavivik.dsp.journal.models;

import android.text.TextUtils;

import com.quavivik.common.util.NumberUtils;

/**
 * 广告位尺寸实体类
 *
 */
public class DSPSize
{
    private int mWidth;
    
    private int mHeight;
    
    /**
     * 构造函数
     * @param width 广告位宽
     * @param height 广告位高
     */
    public DSPSize( int width, int height) 
    {
        mWidth = width;
        mHeight = height;
    }
    
    /**
     * 构造函数
     * @param expression 字符串形式的尺寸，形如：720*280
     */
    public DSPSize(String expression)
    {
        // Null or empty input, including the empty string stored for a missing size, leaves both
        // sides 0, so a copied journal reports 0*0 instead of an empty size.
        if( !TextUtils.isEmpty(expression))
        {
            String[] sizes = expression.split("\\*");
            if( sizes != null && sizes.length == 2)
            {
                mWidth =NumberUtils.toInt( sizes[0]);
                mHeight = NumberUtils.toInt( sizes[1]);
            }
        }
    }

    /**
     * 返回广告位宽
     * @return 广告位宽
     */
    public int getWidth() 
    {
        return mWidth;
    }

    /**
     * 返回广告位高
     * @return 广告位高
     */
    public int getHeight() 
    {
        return mHeight;
    }

    
    /**
     * 返回字符串形式的尺寸
     * @return 字符串形式的尺寸，形如：720*280
     */
    @Override
    public String toString()
    {
        return mWidth + "*" + mHeight;
    }
}
