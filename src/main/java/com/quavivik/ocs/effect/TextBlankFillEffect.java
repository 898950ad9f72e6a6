/*
 * Turns a BlankFillSpan over a character range on or off: a percent above zero calls
 * setShowText(true) on it, and zero or less calls it with false. Each setValue copies the view's
 * text, strips every BlankFillSpan inside the range, re-clamps the range against the copy and
 * attaches the one reused span. reset applies zero directly rather than posting it.
 */
package com.quavivik.ocs.effect;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.quavivik.ocs.animation.parameter.Parameter;
import com.quavivik.ocs.effect.span.BlankFillSpan;

public class TextBlankFillEffect extends BaseEffect {
	
	private BlankFillSpan mSpan;
	
	private int mStart;
	private int mEnd;
	
	public TextBlankFillEffect(TextView view, int start, int end) {
		super(view);
		CharSequence text = view.getText();
		this.mStart = start < 0 ? 0 : start;
		this.mEnd = end < 0 || end > text.length() ? text.length() : end;
		
		if (mStart >= mEnd) {
			this.mStart = 0;
			this.mEnd = text.length();
		}
	}

	@Override
	public void reset() {
		if (mStatus == 0) {
			return;
		}
		super.reset();
		setPercent(0f);
	}
	
	@Override
	public void setPercent(float percent) {
		if (this.mPercent == percent) {
			return;
		}
		super.setPercent(percent);
		this.setValue(this.mPercent);
	}
	
	public void setValue(float value) {
		CharSequence originalText = ((TextView)mView).getText();
		
		if (originalText.length() < mStart || originalText.length() < mEnd) {
			return;
		}
		
		SpannableString ss = new SpannableString(originalText);
		// Every BlankFillSpan found in the range is removed, not only this effect's own, so no
		// earlier copy stays on the text.
		BlankFillSpan[] alphaSpan = ss.getSpans(mStart, mEnd, BlankFillSpan.class);
		for(int i = 0 ; i < alphaSpan.length;i++){
			
			ss.removeSpan(alphaSpan[i]);
		}
		
		if(mSpan == null)
		{
			mSpan = new BlankFillSpan();
		}

		mSpan.setShowText(value > 0);
		
		mStart = mStart < 0 ? 0 : mStart;
		mEnd = mEnd < 0 || mEnd > ss.length() ? ss.length() : mEnd;
		
		if (mStart >= mEnd) {
			mStart = 0;
			mEnd = ss.length();
		}
		
		ss.setSpan(mSpan, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if (originalText != null) {
			((TextView) mView).setText(ss);
		}
	}

	@Override
	public void update(Parameter parameter) {	
		// The parameter is ignored; the current percent is rendered again.
		this.setValue(this.mPercent);
	}

	@Override
	public int getEffectType() {
		return 18;
	}
}
