package com.quavivik.ralnotor.emoticon.core.widget.gifspan;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text may hold animated emoticons (picture spans over animated drawables,
 * such as GIFs): it plays them and draws each of their frames while it is on screen.
 */
public class GifSpanTextView extends AppCompatTextView {

    public GifSpanTextView(Context context) {
        super(context);
    }

    public GifSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (isAttachedToWindow()) {
            playSpans(false);
        }
        super.setText(text, type);
        if (isAttachedToWindow()) {
            playSpans(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        playSpans(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        playSpans(false);
        super.onDetachedFromWindow();
    }

    private void playSpans(boolean play) {
        CharSequence text = getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) text;
        for (DynamicDrawableSpan span : spanned.getSpans(0, spanned.length(), DynamicDrawableSpan.class)) {
            Drawable drawable = span.getDrawable();
            if (!(drawable instanceof Animatable)) {
                continue;
            }
            if (play) {
                drawable.setCallback(this);
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
                drawable.setCallback(null);
            }
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // a frame of an emoticon in the text: the text is drawn again
        invalidate();
        super.invalidateDrawable(drawable);
    }
}
