/*
 * Switches a character range of a TextView between italic and upright. Any positive percent
 * applies FontStyleSpan(-1, 1), and zero or less FontStyleSpan(-1, 0). The constructor clamps the
 * range once. setPercent and update rebuild the text with a new span after removing the previous
 * one, and reset posts the return to zero onto the view's queue.
 */
package com.quavivik.ocs.effect;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.quavivik.ocs.animation.parameter.Parameter;
import com.quavivik.ocs.effect.span.FontStyleSpan;

public class TextItalicEffect extends BaseEffect {

	private int mType;
	private int mOrinStart;
	private int mOrinEnd;
	private int mStart;
	private int mEnd;
	private FontStyleSpan mSpan;

	public TextItalicEffect(TextView view, int type, int start, int end) {
		super(view);
		final CharSequence text = view.getText();
		this.mType = type;
		this.mOrinStart = start;
		this.mOrinEnd = end;

		// A negative start becomes 0, and an out-of-range end becomes the text length. An empty or
		// inverted range falls back to the whole text.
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

		this.setValue(mPercent > 0f);
	}

	public void setValue(boolean value) {
		setFontStyle(value);
	}

	private void setFontStyle(boolean value) {
		CharSequence originalText = ((TextView) mView).getText();

		if (originalText.length() < mStart || originalText.length() < mEnd) {
			return;
		}

		SpannableString ss = new SpannableString(originalText);

		FontStyleSpan span = new FontStyleSpan(-1, value ? 1 : 0);
		if (mSpan != null) {
			ss.removeSpan(mSpan);
		}
		mSpan = span;
		ss.setSpan(span, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (originalText != null) {
			((TextView) mView).setText(ss);
		}
	}

	@Override
	public void update(Parameter parameter) {
		// Expects a non-null parameter; only its type is stored, and the style still follows
		// mPercent.
		this.mType = parameter.type;

		this.setValue(mPercent > 0f);
	}

	@Override
	public int getEffectType() {
		return 16;
	}
}
