/*
 * Reveals a TextView's text typewriter-style by covering the untyped tail with a TypeSpan(0). The
 * tail runs from the typed count to the text length captured at construction. setPercent and
 * update turn mPercent into a character count, rounded down to whole words in mode 1, and type
 * then replaces the previous span. setPercent also sets the view's alpha to 0 at percent 0 and to
 * mOriginalAlpha otherwise.
 */
package com.quavivik.ocs.effect;

import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.widget.TextView;

import com.quavivik.ocs.animation.parameter.Parameter;
import com.quavivik.ocs.animation.parameter.TypeWriterParameter;
import com.quavivik.ocs.effect.span.TypeSpan;

public class TypeEffect extends BaseEffect {

	private CharSequence mText;

	private TypeSpan mAlphaSpan;

	private int mTotalCount;
	private int mTotalWord;

	private int mMode;

	private String[] mStr;

	public TypeEffect(TextView view, int mode) {
		this(view);
		mMode = mode;

		// mode 1 types word by word
		if (mode == 1) {
			// Splitting on single spaces means a run of spaces yields empty words, which still
			// count toward mTotalWord.
			mStr = mText.toString().split(" ");
			mTotalWord = mStr.length;
		}

	}

	public TypeEffect(TextView view) {
		super(view);
		mText = view.getText();
		mTotalCount = mText.length();
	}

	/**
	 * 重置动画
	 */
	@Override
	public void reset() {
		if (mStatus == 0) {
			return;
		}
		super.reset();

		Log.d("OCSAnimation", "TypeEffect reset !!!");
		this.setPercent(0f);
	}

	/**
	 * 设置动画位置
	 * 
	 * @param percent
	 *            动画位置
	 */
	@Override
	public void setPercent(float percent) {

		if (this.mPercent == percent) {
			return;
		}

		super.setPercent(percent);

		int count = (int) (mTotalCount * percent);

		if (mMode == 1) {

			// For "one two three" (13 characters) at percent 0.7, number = (int)(3 * 0.7) = 2.
			// count is then the length of "one two", which is 7.
			int number = (int) (mTotalWord * percent);

			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < number; i++) {

				sb.append(mStr[i]);

				if (i != number - 1) {
					sb.append(" ");
				}

			}

			count = sb.length();
		}

		type(count);

		mView.setAlpha(percent <= 0 ? 0f : this.mOriginalAlpha);
	}

	private void type(int index) {
		SpannableString ss = new SpannableString(((TextView) mView).getText());

		// Nothing changes when the text is shorter than the count or than mTotalCount; this keeps
		// setSpan within bounds.
		if (ss.length() < index) {
			return;
		}

		if (ss.length() < this.mTotalCount) {
			return;
		}

		if (mAlphaSpan != null) {
			ss.removeSpan(mAlphaSpan);
		}

		// All TypeSpans are cleared only when some text is shown. At index 0, only this effect's
		// own span is removed.
		if (index > 0) {

			TypeSpan[] span = ss.getSpans(0, ss.length(), TypeSpan.class);
			for (int i = 0; i < span.length; i++) {
				ss.removeSpan(span[i]);
			}

		}
		mAlphaSpan = new TypeSpan(0);
		ss.setSpan(mAlphaSpan, index, mTotalCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) mView).setText(ss);

	}

	@Override
	public void update(Parameter parameter) {
		if (mPercent < 0) {
			return;
		}

		if (parameter instanceof TypeWriterParameter) {

			mText = ((TextView) mView).getText();
			int count = (int) (mTotalCount * mPercent);

			if (mMode == 1) {

				int number = (int) (mTotalWord * mPercent);

				StringBuilder sb = new StringBuilder();

				for (int i = 0; i < number; i++) {

					sb.append(mStr[i]);

					if (i != number - 1) {
						sb.append(" ");
					}

				}

				count = sb.length();
			}

			type(count);
		}
	}

	@Override
	public int getEffectType() {
		return 9;
	}

}
