package com.quavivik.htmlparse;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/**
 * The spans that the tag handlers make while the text is built, put on the text all at once when
 * it is done. A tag's spans are pushed when it ends, after those of the tags inside it; they go
 * on in the reverse order, so the spans of an inner tag come last and win where both set the
 * same thing (its font, size or colour).
 */
public class SpanStack {
    private final List<Object[]> mSpans = new ArrayList<>();

    public void pushSpan(Object span, int start, int end) {
        if (end > start) {
            mSpans.add(new Object[]{span, start, end});
        }
    }

    public void applySpans(SpannableStringBuilder builder) {
        for (int i = mSpans.size() - 1; i >= 0; i--) {
            Object[] s = mSpans.get(i);
            int end = Math.min((Integer) s[2], builder.length());
            // a span over text that was trimmed off the end goes with it
            if ((Integer) s[1] < end) {
                builder.setSpan(s[0], (Integer) s[1], end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mSpans.clear();
    }
}
