package com.quavivik.ralnotor.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Takes the taps on the links of a text: each link ({@link URLSpan}) of the text is replaced by a
 * span that hands its url to an {@link OnURLSpanClickListener} instead of opening it.
 */
public class URLSpanClickable {

    /** The text with its links going to the listener (the same text when it has no links). */
    public CharSequence intercept(CharSequence text, final OnURLSpanClickListener listener) {
        if (text == null) {
            return null;
        }
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        URLSpan[] links = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (final URLSpan link : links) {
            int start = spannable.getSpanStart(link);
            int end = spannable.getSpanEnd(link);
            int flags = spannable.getSpanFlags(link);
            spannable.removeSpan(link);
            spannable.setSpan(new InterceptedURLSpan(link.getURL(), listener), start, end, flags);
        }
        return spannable;
    }

    /** A link whose tap goes to the listener; it looks like a link. */
    static class InterceptedURLSpan extends ClickableSpan {
        private final String url;
        private final OnURLSpanClickListener listener;

        InterceptedURLSpan(String url, OnURLSpanClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(true);
        }

        String getURL() {
            return url;
        }
    }

    /** Turns the text view's links to the listener and lets the view take link taps. */
    public void apply(TextView textView, OnURLSpanClickListener listener) {
        CharSequence text = intercept(textView.getText(), listener);
        if (text != textView.getText()) {
            textView.setText(text);
        }
        if (!(textView.getMovementMethod() instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
