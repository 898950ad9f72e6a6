package com.quavivik.ocs.effect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.quavivik.ocs.animation.parameter.Parameter;
import com.quavivik.ocs.animation.parameter.UnderlineParameter;

/**
 * Draws an underline under a letter range, growing from its first letter with the progress.
 * Progress 0 removes it.
 */
public class UnderlineEffect extends BaseEffect {

    private int mStart;
    private int mEnd;
    private UnderlineSpan mSpan;

    public UnderlineEffect(TextView view, int start, int end) {
        super(view);
        setRange(start, end);
    }

    private void setRange(int start, int end) {
        int length = ((TextView) mView).getText().length();
        mStart = start < 0 ? 0 : start;
        mEnd = end < 0 || end > length ? length : end;
        if (mStart >= mEnd) {
            mStart = 0;
            mEnd = length;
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
        if (mPercent == percent) {
            return;
        }
        super.setPercent(percent);
        apply();
    }

    private void apply() {
        TextView textView = (TextView) mView;
        SpannableString ss = new SpannableString(textView.getText());
        if (mSpan != null) {
            ss.removeSpan(mSpan);
            mSpan = null;
        }
        int end = mStart + Math.round((mEnd - mStart) * Math.min(Math.max(mPercent, 0f), 1f));
        if (end > mStart && end <= ss.length()) {
            mSpan = new UnderlineSpan();
            ss.setSpan(mSpan, mStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
    }

    @Override
    public void update(Parameter parameter) {
        if (parameter instanceof UnderlineParameter) {
            UnderlineParameter underline = (UnderlineParameter) parameter;
            setRange(underline.start, underline.end);
            apply();
        }
    }

    @Override
    public int getEffectType() {
        return 10;
    }
}
