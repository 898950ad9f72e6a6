package com.quavivik.htmlparse;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/**
 * The spans that the tag handlers make while the text is built, put on the text all at once when
 * it is done, in the order they were pushed.
 */
public class SpanStack {
    private final List<Object[]> mSpans = new ArrayList<>();

    public void pushSpan(Object span, int start, int end) {
        if (end > start) {
            mSpans.add(new Object[]{span, start, end});
        }
    }

    public void applySpans(SpannableStringBuilder builder) {
        for (Object[] s : mSpans) {
            builder.setSpan(s[0], (Integer) s[1], Math.min((Integer) s[2], builder.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mSpans.clear();
    }
}
