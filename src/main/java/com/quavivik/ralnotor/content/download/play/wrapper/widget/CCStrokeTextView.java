/*
 * Forces the text to be drawn with an anti-aliased white fill and zero stroke width. It does this
 * by resetting the layout's paint just before each normal draw pass.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 以白色填充、无描边的方式绘制文字
 */
public class CCStrokeTextView extends AppCompatTextView {

    public CCStrokeTextView(Context context) {
        super(context);
    }

    public CCStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Until a layout exists there is no paint to adjust, so drawing falls through to the
        // default path.
        if (null == getLayout()) {
            super.onDraw(canvas);
            return;
        }

        // The layout's own paint object is changed in place, so the settings take effect in the
        // `super.onDraw` call that follows.
        TextPaint textPaint = getLayout().getPaint();

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(0);
        textPaint.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
    }
}
