package com.quavivik.htmlparse.spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.StyleSpan;

import com.quavivik.htmlparse.FontFamily;

/**
 * Draws its text in the typeface of a font family, bold and italic as set. Where the typeface has
 * no bold or italic face of its own, the paint fakes them (fake bold, a skew).
 */
public class FontFamilySpan extends StyleSpan {
    private final FontFamily mFontFamily;
    private boolean mBold;
    private boolean mItalic;

    public FontFamilySpan(FontFamily fontFamily) {
        super(Typeface.NORMAL);
        mFontFamily = fontFamily;
    }

    public FontFamily getFontFamily() {
        return mFontFamily;
    }

    public boolean isBold() {
        return mBold;
    }

    public void setBold(boolean bold) {
        mBold = bold;
    }

    public boolean isItalic() {
        return mItalic;
    }

    public void setItalic(boolean italic) {
        mItalic = italic;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        Typeface typeface = mFontFamily != null ? mFontFamily.getDefaultTypeface() : null;
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        int style = (mBold ? Typeface.BOLD : 0) | (mItalic ? Typeface.ITALIC : 0);
        Typeface styled = Typeface.create(typeface, style);
        int missing = style & ~styled.getStyle();
        paint.setTypeface(styled);
        if ((missing & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((missing & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
    }

    @Override
    public int getSpanTypeId() {
        return 4096;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFontFamily != null ? mFontFamily.getName() : null);
        dest.writeInt(mBold ? 1 : 0);
        dest.writeInt(mItalic ? 1 : 0);
    }
}
