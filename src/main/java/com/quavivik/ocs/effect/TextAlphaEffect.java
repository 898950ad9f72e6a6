/*
 * Fades a character range of a TextView by re-applying an AlphaSpan whose alpha comes from the
 * animation percent and the effect type. setPercent and update both map mPercent through getAlpha.
 * They then rebuild the view's text with a new span, first removing this effect's previous one so
 * spans do not stack. reset posts the return to zero onto the view's queue instead of applying it
 * at once.
 */
package com.quavivik.ocs.effect;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.quavivik.ocs.animation.parameter.Parameter;
import com.quavivik.ocs.animation.parameter.TextAlphaParameter;
import com.quavivik.ocs.effect.span.AlphaSpan;

public class TextAlphaEffect extends BaseEffect {

	private int mType;
	private int mOrinStart;
	private int mOrinEnd;
	private int mStart;
	private int mEnd;
	private AlphaSpan mSpan;
	
	public TextAlphaEffect(TextView view, int type, int start, int end) {
		super(view);
		final CharSequence text = view.getText();
		this.mType = type;
		this.mOrinStart = start;
		this.mOrinEnd = end;
		
		// A negative start becomes 0, and an end that is negative or past the text becomes its
		// length. An empty or inverted range, such as 5 to 3, covers the whole text.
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
		
		this.setValue(this.getAlpha(this.mPercent));
	}
	
	public void setValue(int value) {
		setAlpha(value);
	}

	private void setAlpha(int alpha) {
		CharSequence originalText = ((TextView)mView).getText();
		
		if (originalText.length() < mStart || originalText.length() < mEnd) {
			return;
		}
		
		SpannableString ss = new SpannableString(originalText);
		if (mSpan != null) {
			ss.removeSpan(mSpan);
		}
		AlphaSpan span = new AlphaSpan(alpha);
		ss.setSpan(span, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpan = span;
		if (originalText != null) {
			((TextView) mView).setText(ss);
		}
	}
	
	private int getAlpha(float percent) {
		int alpha = 0;
		// Type 1 fades in: percent 0.5 with mOriginalAlpha 1 gives (int)127.5 = 127. Type 2 fades
		// out, and any type other than 1, 2 or 6 yields 0.
		switch (this.mType) {
		case 1: {
			alpha = (int) (percent * this.mOriginalAlpha * 255f);
			break;
		}
		case 2: {
			alpha = (int) (this.mOriginalAlpha * (1f - percent) * 255f);
			break;
		}
		// Type 6 fades out over the first half and back in over the second. In the second half,
		// percent 0.75 becomes 1 - 0.25 * 2 = 0.5, giving 127, and mOriginalAlpha is not applied.
		case 6: {
			float a = 0.5f;
			if (percent <= a) {
				percent *= 2;
				alpha = (int) (this.mOriginalAlpha * (1f - percent) * 255f);
			} else {
				percent = 1f - (1f - percent) * 2;
				alpha = (int) (255f * percent);
			}
			break;
		}
		}

		return alpha;
	}

	@Override
	public void update(Parameter parameter) {
		if (parameter == null || !(parameter instanceof TextAlphaParameter)) {
			return;
		}
		
		this.mType = ((TextAlphaParameter) parameter).type;
		
		this.setValue(this.getAlpha(this.mPercent));
	}

	@Override
	public int getEffectType() {
		return 13;
	}
}
