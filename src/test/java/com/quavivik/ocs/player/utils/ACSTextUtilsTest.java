package com.quavivik.ocs.player.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A lesson text's nested FONT tags become one FONT tag a run, each with what applies to it.
 */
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
}
