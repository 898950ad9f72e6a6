package com.quavivik.htmlparse.spans;

import android.text.TextPaint;

/**
 * Superscript: the text sits above the baseline, at three quarters of its size.
 */
public class SuperscriptSpan extends android.text.style.SuperscriptSpan {

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTextSize(paint.getTextSize() * 0.75f);
        super.updateDrawState(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTextSize(paint.getTextSize() * 0.75f);
        super.updateMeasureState(paint);
    }
}
