/*
 * Supplies a HighLightEffect built with the given color, start and end, which are each -1 when
 * only a color is given. The view must be a TextView or the cast in initAnimation throws, and the
 * effect is created once and then reused.
 */
package com.quavivik.ocs.animation.animations;

import android.widget.TextView;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.HighLightEffect;

public class HighlightEffectAnimation extends BaseEffectAnimation {

	private int mStart = -1, mEnd = -1;
	private int mColor;
	public HighlightEffectAnimation(int color, int start, int end)
	{
		super();
		this.mColor = color;
		this.mStart = start;
		this.mEnd = end;
	}

	public HighlightEffectAnimation(int color)
	{
		this(color, -1, -1);
	}
	
	
	@Override
	public BaseEffect initAnimation() {
		if(mEffect == null) 
			mEffect = new HighLightEffect((TextView)mView, mColor, mStart, mEnd);
		
		return mEffect;
	}
}
