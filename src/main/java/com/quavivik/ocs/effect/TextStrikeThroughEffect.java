/*
 * Strikes through a growing prefix of a character range: the span's end moves from mStart toward
 * mEnd in proportion to the percent. One StrikethroughSpan is created in the constructor. It is
 * removed from each new copy of the text and then set again, so only one strike span exists. reset
 * posts the return to zero onto the view's queue.
 */
package com.quavivik.ocs.effect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.quavivik.ocs.animation.parameter.Parameter;

public class TextStrikeThroughEffect extends BaseEffect {

	private int mType;
	private int mOrinStart;
	private int mOrinEnd;
	private int mStart;
	private int mEnd;
	private StrikethroughSpan mSpan;

	public TextStrikeThroughEffect(TextView view, int type, int start, int end) {
		super(view);
		final CharSequence text = view.getText();
		this.mType = type;
		this.mOrinStart = start;
		this.mOrinEnd = end;

		this.mStart = start < 0 ? 0 : start;
		this.mEnd = end < 0 || end > text.length() ? text.length() : end;

		if (mStart >= mEnd) {
			this.mStart = 0;
			this.mEnd = text.length();
		}
		
		this.mSpan = new StrikethroughSpan();
	}

	@Override
	public void reset() {
		if (mStatus == 0) {
			return;
		}
		super.reset();
		mView.post(new Runnable() {

			@Override
			public void run() {
				setPercent(0f);
			}
		});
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
		final CharSequence originalText = ((TextView) mView).getText();
		SpannableString ss = new SpannableString(originalText);
		ss.removeSpan(this.mSpan);
		int realStart = this.mStart < 0 ? 0 : this.mStart;
		// For range 2..12 at percent 0.35, realEnd = 2 + (int)(10 * 0.35) = 2 + 3 = 5. At percent
		// 0 the span is empty, with start equal to end.
		int realEnd = this.mStart + (int) ((this.mEnd - this.mStart) * (value)); 
		realEnd = realEnd < 0 ? 0 : realEnd;
		realEnd = realEnd > originalText.length() ? originalText.length() : realEnd;
		
		// This happens only when clamping to a shorter text, or a negative percent, puts realEnd
		// below the start. The whole text is then struck.
		if(realStart > realEnd)
		{
			realEnd = originalText.length();
			realStart = 0;
		}
		
		ss.setSpan(mSpan, realStart, realEnd , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (originalText != null) {
			((TextView) mView).setText(ss);
		}
	}

	@Override
	public void update(Parameter parameter) {
		this.mType = parameter.type;

		this.setValue(mPercent);
	}

	@Override
	public int getEffectType() {
		return 17;
	}
}
