package com.quavivik.ocs.effect.span;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Draws its letters with the given alpha (0 transparent to 255 opaque) on top of their own.
 */
public class AlphaSpan extends CharacterStyle implements UpdateAppearance {

    private final int mAlpha;

    public AlphaSpan(int alpha) {
        mAlpha = alpha;
    }

    protected AlphaSpan(Parcel src) {
        mAlpha = src.readInt();
    }

    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setAlpha(Color.alpha(ds.getColor()) * mAlpha / 255);
    }
}
