package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of a chat message. With {@link #setLinkClickIntercept}, a tap on a link of its text
 * goes to the listener (the chat checks the url first) instead of opening it, for the text it
 * shows now and the texts set later.
 */
public class CustomTextView extends AppCompatTextView {

    private URLSpanClickable urlSpanClickable;
    private OnURLSpanClickListener onURLSpanClickListener;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLinkClickIntercept(URLSpanClickable urlSpanClickable, OnURLSpanClickListener listener) {
        this.urlSpanClickable = urlSpanClickable;
        this.onURLSpanClickListener = listener;
        if (getMovementMethod() == null) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        urlSpanClickable.apply(this, listener);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (urlSpanClickable != null && text != null) {
            text = urlSpanClickable.intercept(text, onURLSpanClickListener);
            type = BufferType.SPANNABLE;
        }
        super.setText(text, type);
    }
}
