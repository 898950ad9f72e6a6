package com.quavivik.ralnotor.module.tgroup.util;

import static org.junit.Assert.assertEquals;

import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawElement;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawPoint;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBPaintMode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A shape drawn on the class room's white board goes to the group as JSON in the board's standard
 * 630x495 space, its tool as the protocol's type and its colour with red and blue swapped.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteBoardUtilsTest {

    @Test
    public void lineDrawnOnTheViewIsSentInStandardCoordinates() throws Exception {
        WBDrawElement line = new WBDrawElement();
        line.setPaintMode(WBPaintMode.LINE);
        line.setColor(0xFF112233);
        line.setStartPoint(new WBDrawPoint(100, 100));
        line.setEndPoint(new WBDrawPoint(400, 300));

        JSONObject sent = new JSONObject(WhiteBoardUtils.convertWBDrawElementToString(1260, 990, line));

        assertEquals(3, sent.getInt("type"));
        assertEquals("50,50|200,150", sent.getString("points"));
        assertEquals(0x332211, sent.getInt("color"));
    }

    @Test
    public void penStrokeSendsEveryPoint() throws Exception {
        WBDrawElement pen = new WBDrawElement();
        pen.setPaintMode(WBPaintMode.PEN);
        pen.setStartPoint(new WBDrawPoint(0, 0));
        pen.setEndPoint(new WBDrawPoint(630, 495));
        pen.addPoint(new WBDrawPoint(0, 0));
        pen.addPoint(new WBDrawPoint(63, 99));
        pen.addPoint(new WBDrawPoint(630, 495));

        JSONObject sent = new JSONObject(WhiteBoardUtils.convertWBDrawElementToString(630, 495, pen));

        assertEquals(2, sent.getInt("type"));
        assertEquals("0,0|63,99|630,495", sent.getString("points"));
    }

    @Test
    public void twoPointPenStrokeAlongOneAxisIsSentUnchanged() throws Exception {
        WBDrawElement pen = new WBDrawElement();
        pen.setPaintMode(WBPaintMode.PEN);
        pen.setStartPoint(new WBDrawPoint(10, 20));
        pen.setEndPoint(new WBDrawPoint(110, 20));
        pen.addPoint(new WBDrawPoint(10, 20));
        pen.addPoint(new WBDrawPoint(110, 20));

        JSONObject sent = new JSONObject(WhiteBoardUtils.convertWBDrawElementToString(630, 495, pen));

        assertEquals("10,20|110,20", sent.getString("points"));
    }
}
