package com.quavivik.ocs.effect.span;

import android.graphics.Color;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Draws its letters with the given alpha (0 transparent to 255 opaque) on top of their own.
 */
public class AlphaSpan extends CharacterStyle implements UpdateAppearance, ParcelableSpan {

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelInternal(dest, flags);
    }

    /** The framework's own spans write themselves through this (hidden in the SDK, abstract in the platform). */
    public void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeInt(mAlpha);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSpanTypeId() {
        return getSpanTypeIdInternal();
    }

    /** Hidden in the SDK, abstract in the platform: the type id the span is parcelled under. */
    public int getSpanTypeIdInternal() {
        return 8196;
    }
}
