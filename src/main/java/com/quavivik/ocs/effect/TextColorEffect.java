/*
 * Blends the foreground colour of a character range of a TextView toward mTextColor in proportion
 * to the animation percent. setPercent picks setTextColor, which replaces this effect's earlier
 * ForegroundColorSpans with newly blended ones, or resetTextColor, which strips them. update can
 * change the colour and range and then renders the same way. mColorSpans records the spans last
 * attached, and both paths remove exactly those, so it must stay in step with the text.
 */
package com.quavivik.ocs.effect;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.quavivik.ocs.animation.parameter.Parameter;
import com.quavivik.ocs.animation.parameter.TextColorParameter;

public class TextColorEffect extends BaseEffect {

	/**
	 * Holds the spans this effect last attached, or null after a reset. withoutOwnSpans uses it to
	 * tell them apart from the text's own colour spans.
	 */
	private ForegroundColorSpan[] mColorSpans;
	
	private CharSequence mOriginalText;

	private int mOriginalColor;
	private int mOrinStart;
	private int mOrinEnd;
	private int mTextColor;
	private int mStart;
	private int mEnd;

	public TextColorEffect(TextView view, int color, int start, int end) {
		super(view);
		final CharSequence text = view.getText();
		
		this.mOrinStart = start;
		this.mOrinEnd = end;
		this.mTextColor = color;
		
		this.mStart = start < 0 ? 0 : start;
		this.mEnd = end < 0 || end > text.length() ? text.length() : end;

		if (mStart >= mEnd) {
			this.mStart = 0;
			this.mEnd = text.length();
		}

		this.mOriginalColor = -1;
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
		
		// Keeps mOriginalText current whenever a positive percent arrives.
		if(percent > 0f && mOriginalColor == -1)
		{
			mOriginalText = ((TextView)mView).getText();
		}
		
		super.setPercent(percent);

		// A percent of zero or less removes the blended spans. Any positive percent, however
		// small, computes them again.
		if (percent <= 0f) {
			resetTextColor();
		} else {
			setTextColor();
		}
	}

	private void setTextColor() {
		CharSequence originalText = ((TextView) mView).getText();
		if (!(originalText instanceof Spanned)) {
			originalText = new SpannableString(originalText);
		}
		
		this.mOriginalText = originalText;
		
		// Plain text is wrapped as Spanned so that colour is applied to it as well.
		if (originalText instanceof Spanned) {
			// Leaving out this effect's own spans means each frame blends from the text's original
			// colours, not from the previous frame's result.
			ForegroundColorSpan[] colorSpans = withoutOwnSpans(((Spanned) originalText).getSpans(mStart, mEnd,
					ForegroundColorSpan.class));

			Log.i("DEBUG--COLOR-SPAN", "" + colorSpans.length + ",START="  + mStart + ",mEnd="
					+ mEnd);
			
			
			SpannableString ss = new SpannableString(this.mOriginalText);
			// Each pre-existing colour span in the range becomes a blend source. Its blended copy
			// is laid over the whole mStart..mEnd range, not over that span's own extent.
			if (colorSpans != null && colorSpans.length > 0) {
				if(this.mColorSpans != null)
				{
					for(int i = 0 ; i < this.mColorSpans.length;i++)
					{
						ss.removeSpan(this.mColorSpans[i]);
					}
				}
				
				final int len = colorSpans.length;
				this.mColorSpans = new ForegroundColorSpan[len];
				
				for (int i = 0; i < len; i++) {
					((Spanned) mOriginalText).getSpanStart(colorSpans[i]);
					((Spanned) mOriginalText).getSpanEnd(colorSpans[i]);
	
					int realColor = getCurrentColor(mPercent, colorSpans[i].getForegroundColor(), this.mTextColor);
					this.mColorSpans[i] = new ForegroundColorSpan(realColor);
					
					if (mOriginalText.length() < mStart
							|| mOriginalText.length() < mEnd) {
						continue;
					}
					ss.setSpan(this.mColorSpans[i], mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				((TextView) mView).setText(ss);
			}
			else
			{
				Log.i("DEBUG--COLOR-SET", "" + colorSpans.length + ",START="  + mStart + ",mEnd="
						+ mEnd);
				if(this.mColorSpans != null && this.mColorSpans.length > 0)
				{
					ss.removeSpan(this.mColorSpans[0]);
				}
				
				this.mColorSpans = new ForegroundColorSpan[1];

				// With no source span, blending starts from colour 0, transparent black. Toward
				// opaque red 0xFFFF0000 at percent 0.5, this gives 0x7F7F0000.
				int realColor = getCurrentColor(mPercent, 0, this.mTextColor);
				this.mColorSpans[0] = new ForegroundColorSpan(realColor);
				
				// If the text is shorter than the range, no span is set, but the text is still
				// written back.
				if (mOriginalText.length() >= mStart
						&& mOriginalText.length() >= mEnd) {
					ss.setSpan(this.mColorSpans[0], mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				((TextView) mView).setText(ss);
			}
		}
	}
	
	private void resetTextColor() {
		CharSequence originalText = ((TextView)mView).getText();
		
		SpannableString ss = new SpannableString(originalText);
		
		// Only spans recorded in mColorSpans are removed, so the text's own colour spans survive a
		// reset.
		if(this.mColorSpans != null)
		{
			for(int i = 0 ; i < this.mColorSpans.length;i++)
			{
				ss.removeSpan(this.mColorSpans[i]);
			}
		}
		
		// With the array cleared, the next withoutOwnSpans treats every colour span as a source
		// again.
		this.mColorSpans = null;
		((TextView)mView).setText(ss);
	}
	
	/**
	 * Filters by identity: a span is dropped only if it is the same object as an entry in
	 * mColorSpans.
	 */
	private ForegroundColorSpan[] withoutOwnSpans(ForegroundColorSpan[] spans) {
		if (this.mColorSpans == null) {
			return spans;
		}
		List<ForegroundColorSpan> kept = new ArrayList<ForegroundColorSpan>();
		for (ForegroundColorSpan span : spans) {
			boolean own = false;
			for (ForegroundColorSpan mine : this.mColorSpans) {
				if (mine == span) {
					own = true;
				}
			}
			if (!own) {
				kept.add(span);
			}
		}
		return kept.toArray(new ForegroundColorSpan[kept.size()]);
	}

	/**
	 * Interpolates each ARGB channel linearly and truncates. From 0xFF000000 to 0xFFFFFFFF at
	 * percent 0.25, each colour channel becomes (int)63.75 = 63 and alpha stays 255.
	 */
	private int getCurrentColor(float percent, int originalColor, int endColor)
	{
		int originalRed = Color.red(originalColor);
		int originalGreen = Color.green(originalColor);
		int originalBlue = Color.blue(originalColor);
		int originalAlpha = Color.alpha(originalColor);
		
		int endRed = Color.red(endColor);
		int endGreen = Color.green(endColor);
		int endBlue = Color.blue(endColor);
		int endAlpha = Color.alpha(endColor);
		
		float deltaRed = percent * (endRed - originalRed);
		float deltaGreen = percent * (endGreen - originalGreen);
		float deltaBlue = percent * (endBlue - originalBlue);
		float deltaAlpha = percent * (endAlpha - originalAlpha);
		
		return Color.argb((int)(originalAlpha + deltaAlpha), (int)(originalRed + deltaRed), (int)(originalGreen + deltaGreen), (int)(originalBlue + deltaBlue));
	}

	@Override
	public void update(Parameter parameter) {
		// Parameters of any other type are ignored.
		if(parameter instanceof TextColorParameter)
		{
			TextColorParameter textColor = (TextColorParameter)parameter;
			
			this.mTextColor = textColor.color;
			final int length = ((TextView) mView).getText().length();
			
			this.mStart = textColor.start < 0 ? 0 : textColor.start;
			// The range is re-clamped against the view's current text.
			this.mEnd = textColor.end < 0 || textColor.end > length ? length : textColor.end;
			
			if (mStart >= mEnd) {
				this.mStart = 0;
				this.mEnd = length;
			}
			
			// At zero percent the text is only reset; the new colour and range apply later.
			if(this.mPercent <= 0f)
			{
				resetTextColor();
			}
			else
			{
				setTextColor();
			}
		}
	}

	@Override
	public int getEffectType() {
		return 12;
	}
}
