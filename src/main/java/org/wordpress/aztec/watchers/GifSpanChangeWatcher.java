/*
 * Starts and stops animated image drawables as their image spans enter and leave the text. After
 * each text change the object attaches itself as a span over the whole Editable, so it receives
 * span add and remove events. On an AztecImageSpan add, an Animatable drawable is started and
 * given the stored callback; on removal, it is stopped and the callback is cleared. Other span
 * types are ignored.
 */
package org.wordpress.aztec.watchers;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;

import org.wordpress.aztec.spans.AztecImageSpan;

public class GifSpanChangeWatcher implements SpanWatcher, TextWatcher {

    /**
     * Receives invalidation requests from image drawables so that animation frames trigger
     * redraws.
     */
    private Drawable.Callback mCallback;

    public GifSpanChangeWatcher(Drawable.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onSpanAdded(Spannable spannable, Object object, int start, int end) {
        if (object instanceof AztecImageSpan) {
            Drawable drawable = ((AztecImageSpan) object).getDrawable();
            if (drawable != null) {
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                // Without this callback, an animated drawable's frame changes would not reach
                // anything that redraws.
                drawable.setCallback(mCallback);
            }
        }
    }

    @Override
    public void onSpanRemoved(Spannable spannable, Object object, int start, int end) {
        if (object instanceof AztecImageSpan) {
            Drawable drawable = ((AztecImageSpan) object).getDrawable();

            if (drawable != null) {
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).stop();
                }
                // Clearing the callback stops a removed drawable from keeping a reference to the
                // callback holder.
                drawable.setCallback(null);
            }
        }
    }

    @Override
    public void onSpanChanged(Spannable spannable, Object o, int ostart, int oend, int nstart, int nend) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Setting the span again after every change keeps it covering the full current length;
        // inclusive ends let it grow with text inserted at either edge.
        if (s != null) {
            // cover the whole text as an inclusive-inclusive span with priority 100
            s.setSpan(this, 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spanned
                    .SPAN_PRIORITY_SHIFT));
        }
    }
}
