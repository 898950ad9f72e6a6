package com.quavivik.htmlparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.quavivik.htmlparse.spans.FontFamilySpan;
import com.quavivik.htmlparse.spans.HJURLSpan;
import com.quavivik.htmlparse.spans.LineHeightSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A lesson's rich text (Flash's FONT/B/U/A text or HTML with CSS) becomes styled text. */
@RunWith(RobolectricTestRunner.class)
public class HtmlSpannerTest {

    private static <T> T spanAt(Spanned text, int index, Class<T> type) {
        T[] spans = text.getSpans(index, index + 1, type);
        // of spans that set the same thing, the one applied last is drawn over the others
        return spans.length == 0 ? null : spans[spans.length - 1];
    }

    @Test
    public void flashTextBecomesStyledText() {
        Spanned text = new HtmlSpanner().fromHtml("<P ALIGN=\"CENTER\"><FONT FACE=\"serif\" SIZE=\"20\" COLOR=\"#FF0000\">"
                + "<B>Hi</B> <U>there</U>, <A HREF=\"event:note||x||a note\">look</A></FONT></P>");

        assertEquals("Hi there, look", text.toString());
        assertEquals(Color.RED, spanAt(text, 0, ForegroundColorSpan.class).getForegroundColor());
        assertEquals(20, spanAt(text, 5, AbsoluteSizeSpan.class).getSize());
        FontFamilySpan bold = spanAt(text, 0, FontFamilySpan.class);
        assertTrue(bold.isBold());
        assertEquals("serif", bold.getFontFamily().getName());
        assertFalse(spanAt(text, 3, FontFamilySpan.class).isBold());
        assertEquals(3, text.getSpanStart(spanAt(text, 3, UnderlineSpan.class)));
        assertEquals(8, text.getSpanEnd(spanAt(text, 3, UnderlineSpan.class)));
        assertEquals("event:note||x||a note", spanAt(text, 10, HJURLSpan.class).getURL());
        assertEquals(Layout.Alignment.ALIGN_CENTER, spanAt(text, 0, AlignmentSpan.class).getAlignment());
    }

    @Test
    public void innerStyleWinsAndUnknownValuesSetNothing() {
        Spanned text = new HtmlSpanner().fromHtml(
                "<div style=\"color: rgb(0, 0, 255)\">a<span style=\"color:#0f0\">b</span><span style=\"color: nocolor\">c</span></div>");

        assertEquals("abc", text.toString());
        assertEquals(Color.BLUE, spanAt(text, 0, ForegroundColorSpan.class).getForegroundColor());
        assertEquals(Color.GREEN, spanAt(text, 1, ForegroundColorSpan.class).getForegroundColor());
        // a colour that can't be read leaves the outer one
        assertEquals(Color.BLUE, spanAt(text, 2, ForegroundColorSpan.class).getForegroundColor());
    }

    @Test
    public void blocksBreakLinesAndWhiteSpaceCollapses() {
        Spanned text = new HtmlSpanner().fromHtml("<p>one\n   two</p><p>three<br/>four</p>");

        assertEquals("one two\n\nthree\nfour", text.toString());
    }

    @Test
    public void aNoteLinkWithAnEmptyNoteOpensAnEmptyNote() {
        Spanned text = new HtmlSpanner().fromHtml("<A HREF=\"event:note||x||\">look</A>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        spanAt(text, 0, HJURLSpan.class).onClick(new TextView(activity));

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aLineHeightBelowTheFontHeightGivesLinesOfThatHeight() {
        Spanned text = new HtmlSpanner().fromHtml("<p style=\"line-height:30px\">x</p>");
        // a 40 pixel font
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        fm.top = -34;
        fm.ascent = -30;
        fm.descent = 10;
        fm.bottom = 12;

        spanAt(text, 0, LineHeightSpan.class).chooseHeight(text, 0, 1, 0, 0, fm);

        assertEquals(30, fm.descent - fm.ascent);
    }
}
