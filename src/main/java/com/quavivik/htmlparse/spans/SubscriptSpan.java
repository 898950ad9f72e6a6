package com.quavivik.htmlparse.spans;

import android.text.TextPaint;

/**
 * Subscript: the text sits below the baseline, at three quarters of its size.
 */
public class SubscriptSpan extends android.text.style.SubscriptSpan {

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
