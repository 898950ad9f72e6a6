package com.quavivik.htmlparse.handlers;

import android.text.SpannableStringBuilder;

import com.quavivik.htmlparse.SpanStack;
import com.quavivik.htmlparse.spans.AlignNormalSpan;
import com.quavivik.htmlparse.spans.AlignOppositeSpan;
import com.quavivik.htmlparse.spans.CenterSpan;
import com.quavivik.htmlparse.style.Style;

import org.htmlcleaner.TagNode;

/**
 * Gives a tag's text, start to end, the spans of its style: its alignment.
 */
public class StyledTextHandler {

    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, Style style, SpanStack spans) {
        if (style == null || style.getTextAlignment() == null) {
            return;
        }
        switch (style.getTextAlignment()) {
            case CENTER:
                spans.pushSpan(new CenterSpan(), start, end);
                break;
            case RIGHT:
                spans.pushSpan(new AlignOppositeSpan(), start, end);
                break;
            default:
                spans.pushSpan(new AlignNormalSpan(), start, end);
                break;
        }
    }
}
