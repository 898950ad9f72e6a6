package com.quavivik.htmlparse.handlers.attributes;

import android.text.SpannableStringBuilder;

import com.quavivik.htmlparse.SpanStack;
import com.quavivik.htmlparse.handlers.StyledTextHandler;
import com.quavivik.htmlparse.style.Style;

import org.htmlcleaner.TagNode;

/**
 * A handler that reads an attribute into the style and hands the text on to the handler it wraps.
 */
public class WrappingStyleHandler extends StyledTextHandler {
    private final StyledTextHandler mWrappedHandler;

    public WrappingStyleHandler(StyledTextHandler wrappedHandler) {
        mWrappedHandler = wrappedHandler;
    }

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, Style style, SpanStack spans) {
        if (mWrappedHandler != null) {
            mWrappedHandler.handleTagNode(node, builder, start, end, style, spans);
        }
    }
}
