package com.quavivik.ralnotor.whiteboard.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.quavivik.ralnotor.whiteboard.graphic.typeface.TypeFaceWrapper;

/**
 * Text of the board, wrapped to the width of its box and laid out with the font's metrics for
 * the view's orientation (the platform's default font and spacing without a TypeFaceWrapper).
 */
public class GText implements GNode {
    private final String text;
    private final float left, top, right;
    private final TypeFaceWrapper typeface;
    private final boolean horizontal;

    public GText(String text, float left, float top, float right, float bottom, TypeFaceWrapper typeface,
                 boolean horizontal) {
        this.text = text == null ? "" : text;
        this.left = left;
        this.top = top;
        this.right = right;
        this.typeface = typeface;
        this.horizontal = horizontal;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setStyle(Paint.Style.FILL);
        float spacingMult = 1f;
        float spacingAdd = 0f;
        float offset = 0f;
        if (typeface != null) {
            if (typeface.getTypeface() != null) {
                textPaint.setTypeface(typeface.getTypeface());
            }
            textPaint.setLetterSpacing(typeface.getLetterSpacing(horizontal));
            spacingMult = typeface.getSpacingmult(horizontal, textPaint.getTextSize());
            spacingAdd = typeface.getSpacingadd(horizontal, textPaint.getTextSize());
            offset = typeface.getOffset(horizontal);
        }
        int width = Math.max(1, (int) Math.ceil(right - left));
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(spacingAdd, spacingMult)
                .build();
        canvas.save();
        canvas.translate(left, top + offset);
        layout.draw(canvas);
        canvas.restore();
    }
}
