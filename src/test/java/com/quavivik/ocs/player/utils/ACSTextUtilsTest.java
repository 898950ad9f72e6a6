package com.quavivik.ocs.player.utils;

import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.htmlparse.HtmlSpanner;
import com.quavivik.htmlparse.spans.FontFamilySpan;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.ElementShapeLineType;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.TxtElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.ui.ele.EleTextAreaView;
import com.quavivik.ocs.player.ui.ele.EleTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A lesson text's nested FONT tags become one FONT tag a run, each with what applies to it, and
 * its bold, italic and underlined words keep their styles on the page; a text area's runs keep
 * their sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class ACSTextUtilsTest {

    @Test
    public void nestedFontsAreFlattenedPerRun() {
        String flash = "<TEXTFORMAT LEADING=\"2\"><P ALIGN=\"CENTER\"><FONT FACE=\"Arial\" SIZE=\"12\" COLOR=\"#FF0000\">"
                + "Hello <FONT COLOR=\"#0000FF\">world</FONT>&#160;&#160;</FONT></P></TEXTFORMAT>";
        assertEquals("<TEXTFORMAT LEADING=\"2\"><P ALIGN=\"CENTER\">"
                + "<FONT FACE=\"Arial\" SIZE=\"12\" COLOR=\"#FF0000\">Hello </FONT>"
                + "<FONT COLOR=\"#0000FF\" SIZE=\"12\">world</FONT>"
                + "<FONT FACE=\"Arial\" SIZE=\"12\" COLOR=\"#FF0000\"></FONT>"
                + "</P></TEXTFORMAT>", ACSTextUtils.parseFontHTML(flash));
    }

    @Test
    public void aRunWithoutSizeGetsTheDefaultAndOneFontIsLeftAlone() {
        assertEquals("<FONT COLOR=\"#000000\" SIZE=\"22\">a</FONT><FONT COLOR=\"#00FF00\" SIZE=\"22\">b</FONT>",
                ACSTextUtils.parseFontHTML("<FONT COLOR=\"#000000\">a<FONT COLOR=\"#00FF00\">b</FONT></FONT>"));
        String single = "<P><FONT SIZE=\"14\">only one</FONT></P>";
        assertEquals(single, ACSTextUtils.parseFontHTML(single));
    }

    @Test
    public void aFlattenedTextElementKeepsItsBoldItalicAndUnderlinedWords() throws Exception {
        OCSPlayerBusiness.instance().setOCSItemEntities(Collections.singletonList(new OCSItemEntity()));
        String flash = "<TEXTFORMAT LEADING=\"2\"><P ALIGN=\"LEFT\"><FONT FACE=\"Arial\" SIZE=\"12\" COLOR=\"#000000\">"
                + "<B>bold</B> <I>slanted</I> <U>lined</U> <FONT COLOR=\"#FF0000\">red</FONT></FONT></P></TEXTFORMAT>";
        try {
            // the text element as a fourth-generation page builds it from its lesson's record
            EleTextView view = new EleTextView(Robolectric.buildActivity(Activity.class).setup().get(),
                    new TxtElementInfo(flash, null, false, new ArrayList<>(), null, null, 0f, ElementShapeLineType.SOLID, 0f),
                    new LayoutAttributes("t1", 10, 10, 300, 40, 0f, 1f, false, new ArrayList<>(), new ArrayList<>(), "t1",
                            false, false), null);
            for (int i = 0; i < 500 && view.getText().length() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            Spanned text = (Spanned) view.getText();
            assertEquals("bold: B, slanted: I, lined: U, red: ",
                    "bold: " + styles(text, "bold") + ", slanted: " + styles(text, "slanted")
                            + ", lined: " + styles(text, "lined") + ", red: " + styles(text, "red"));
        } finally {
            OCSPlayerBusiness.instance().setOCSItemEntities(null);
        }
    }

    @Test
    public void aTextAreaKeepsItsFontSizesWithOneFontAndWithTwo() throws Exception {
        OCSPlayerBusiness.instance().setOCSItemEntities(Collections.singletonList(new OCSItemEntity()));
        try {
            Spanned one = textArea("<P ALIGN=\"LEFT\"><FONT FACE=\"Arial\" SIZE=\"30\">Big</FONT></P>");
            Spanned two = textArea("<P ALIGN=\"LEFT\"><FONT FACE=\"Arial\" SIZE=\"30\">Big</FONT>"
                    + "<FONT FACE=\"Arial\" SIZE=\"12\">small</FONT></P>");
            // the sizes that the other text views, which keep SIZE, give the same runs
            Integer big = size(new HtmlSpanner().fromHtml("<FONT SIZE=\"30\">Big</FONT>"), "Big");
            Integer small = size(new HtmlSpanner().fromHtml("<FONT SIZE=\"12\">small</FONT>"), "small");
            assertEquals("one: " + big + ", two: " + big + " " + small,
                    "one: " + size(one, "Big") + ", two: " + size(two, "Big") + " " + size(two, "small"));
        } finally {
            OCSPlayerBusiness.instance().setOCSItemEntities(null);
        }
    }

    /** The text that a lesson's text area (a scrolled text element) shows for the Flash text. */
    private static Spanned textArea(String flash) throws InterruptedException {
        EleTextAreaView view = new EleTextAreaView(Robolectric.buildActivity(Activity.class).setup().get(),
                new TxtElementInfo(flash, null, true, new ArrayList<>(), null, null, 0f, ElementShapeLineType.SOLID, 0f),
                new LayoutAttributes("t2", 10, 10, 300, 80, 0f, 1f, false, new ArrayList<>(), new ArrayList<>(), "t2",
                        false, false), null);
        TextView text = (TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        waitFor(() -> text.getText().length() > 0);
        return (Spanned) text.getText();
    }

    /** The size in pixels of the innermost size span over the word, or null without one. */
    private static Integer size(Spanned text, String word) {
        int start = text.toString().indexOf(word);
        AbsoluteSizeSpan[] spans = text.getSpans(start, start + word.length(), AbsoluteSizeSpan.class);
        return spans.length == 0 ? null : spans[spans.length - 1].getSize();
    }

    /** B, I and U for the bold, italic and underline spans that cover the word. */
    private static String styles(Spanned text, String word) {
        int start = text.toString().indexOf(word);
        String styles = "";
        for (FontFamilySpan span : text.getSpans(start, start + word.length(), FontFamilySpan.class)) {
            styles += (span.isBold() ? "B" : "") + (span.isItalic() ? "I" : "");
        }
        return styles + (text.getSpans(start, start + word.length(), UnderlineSpan.class).length > 0 ? "U" : "");
    }
}
