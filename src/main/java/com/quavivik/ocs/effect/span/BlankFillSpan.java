/*
 * Span for fill-in-the-blank text: it draws its characters transparent unless setShowText(true)
 * was called, and it underlines them in every case.
 */
package com.quavivik.ocs.effect.span;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.text.style.UpdateAppearance;

import java.lang.reflect.Method;

/**
 * 填空
 */
public class BlankFillSpan extends StyleSpan implements UpdateAppearance {

	private boolean mShowText;
	private int mColor = 0xffffffff;

	public BlankFillSpan() {
		super(0);
	}

	public void setShowText(boolean show) {
		mShowText = show;
	}


	@Override
	public void updateDrawState(TextPaint ds) {
		// Reads the paint's current color on each draw, so shown text keeps the color of the text
		// around it.
		mColor = ds.getColor();			
		int color = Color.parseColor("#00000000");
		ds.setColor(mShowText ? mColor : color);		
			Method setUnderlineText = null;
			try {
				// Looks up a two-argument setUnderlineText(int, float) by reflection for a gray
				// underline 2 pixels thick; any exception falls back to the standard underline.
				setUnderlineText = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
				setUnderlineText.invoke(ds, Color.parseColor("#333333"), 2F);// 当反射成功时显示自定义下划线               
            } catch (Exception e) {   
            	ds.setUnderlineText(true);// 当反射失败时显示默认下划线
            }   		
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the show flag is written to the parcel; the color is read again when drawn.
        dest.writeInt(mShowText ? 1 : 0);
    }	

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public int getSpanTypeId() {
        return 8194;
    }

}
