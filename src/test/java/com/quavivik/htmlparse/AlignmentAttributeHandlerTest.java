package com.quavivik.htmlparse;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;

import com.quavivik.htmlparse.handlers.StyledTextHandler;
import com.quavivik.htmlparse.handlers.attributes.AlignmentAttributeHandler;
import com.quavivik.htmlparse.spans.AlignOppositeSpan;
import com.quavivik.htmlparse.spans.CenterSpan;
import com.quavivik.htmlparse.style.Style;

import org.htmlcleaner.TagNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The align attribute of a tag aligns its text; a missing or unknown value aligns nothing. */
@RunWith(RobolectricTestRunner.class)
public class AlignmentAttributeHandlerTest {

    private AlignmentSpan[] align(String value) {
        TagNode node = new TagNode("p");
        if (value != null) {
            node.addAttribute("align", value);
        }
        SpannableStringBuilder text = new SpannableStringBuilder("before paragraph");
        SpanStack spans = new SpanStack();
        new AlignmentAttributeHandler(new StyledTextHandler()).handleTagNode(node, text, 7, 16, new Style(), spans);
        spans.applySpans(text);
        AlignmentSpan[] found = text.getSpans(0, text.length(), AlignmentSpan.class);
        for (AlignmentSpan span : found) {
            assertEquals(7, text.getSpanStart(span));
            assertEquals(16, text.getSpanEnd(span));
        }
        return found;
    }

    @Test
    public void alignValuesBecomeAlignmentSpansOverTheTagsText() {
        assertEquals(CenterSpan.class, align("Center")[0].getClass());
        assertEquals(AlignOppositeSpan.class, align("right")[0].getClass());
        assertEquals(0, align(null).length);
        assertEquals(0, align("justify").length);
    }
}
