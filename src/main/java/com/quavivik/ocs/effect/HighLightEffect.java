package com.quavivik.ocs.effect;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import com.quavivik.ocs.animation.parameter.HighLightParameter;
import com.quavivik.ocs.animation.parameter.Parameter;

/**
 * Lays a background colour under a letter range, fading it in with the progress. Progress 0
 * removes it.
 */
public class HighLightEffect extends BaseEffect {

    private int mColor;
    private int mStart;
    private int mEnd;
    private BackgroundColorSpan mSpan;

    public HighLightEffect(TextView view, int color, int start, int end) {
        super(view);
        mColor = color;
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
        if (mPercent > 0f && mEnd <= ss.length()) {
            int alpha = (int) (Color.alpha(mColor) * Math.min(mPercent, 1f));
            mSpan = new BackgroundColorSpan((mColor & 0x00FFFFFF) | (alpha << 24));
            ss.setSpan(mSpan, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
    }

    @Override
    public void update(Parameter parameter) {
        if (parameter instanceof HighLightParameter) {
            HighLightParameter highLight = (HighLightParameter) parameter;
            mColor = highLight.color;
            setRange(highLight.start, highLight.end);
            apply();
        }
    }

    @Override
    public int getEffectType() {
        return 11;
    }
}
