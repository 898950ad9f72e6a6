package com.quavivik.ralnotor.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.quavivik.ralnotor.whiteboard.extra.OffsetRecycleBitmapPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HJPainterTest {

    /** The view's side of the painter: what the white board views do, drawing into a bitmap. */
    private static class BoardView implements GraphicContextProxy {
        GraphicContextHandler handler;
        int invalidated;

        @Override
        public void attachGraphicContextHandler(GraphicContextHandler handler) {
            this.handler = handler;
        }

        @Override
        public void graphicContextInvalidate() {
            invalidated++;
        }

        @Override
        public boolean isHorizontal() {
            return false;
        }

        int pixel(int x, int y) {
            Bitmap screen = Bitmap.createBitmap(1260, 990, Bitmap.Config.ARGB_8888);
            handler.draw(new Canvas(screen));
            return screen.getPixel(x, y);
        }
    }

    @Test
    public void elementsAreScaledFromTheStandardBoardAndRemovedAgain() {
        BoardView view = new BoardView();
        HJPainter painter = HJPainter.build().setProxy(view).setBitmapPool(new OffsetRecycleBitmapPool(1)).build();
        painter.setRange(1260, 990);

        // a red (0x0000FF in the board's BGR) line across the board at y = 100, drawn at y = 200
        painter.addElement(7, "{\"type\":3,\"color\":255,\"pen\":4,\"points\":\"0,100|630,100\"}");
        int drawn = view.pixel(630, 200);
        assertEquals(0xFF, (drawn >> 16) & 0xFF);
        assertEquals(0, drawn & 0xFF);
        assertEquals(0, view.pixel(630, 100) >>> 24);

        // a blue (BGR 0xFF0000) filled laser dot at the last point of its path
        HashMap<String, String> laser = new HashMap<>();
        laser.put("type", "1");
        laser.put("color", "" + 0xFF0000);
        laser.put("points", "10,10|300,300");
        painter.addElements(1, laser);
        assertEquals(0xFF, view.pixel(600, 600) & 0xFF);

        painter.removeElement(7);
        assertEquals(0, view.pixel(630, 200) >>> 24);
        assertEquals(0xFF, view.pixel(600, 600) & 0xFF);

        painter.clear();
        assertEquals(0, view.pixel(600, 600) >>> 24);
        assertTrue(view.invalidated >= 4);
    }

    @Test
    public void anUnreadableElementIsSkipped() {
        BoardView view = new BoardView();
        HJPainter painter = HJPainter.build().setProxy(view).build();
        painter.setRange(630, 495);
        painter.addElement(1, "not json");
        painter.addElement(2, "{\"type\":2,\"color\":65280,\"pen\":6,\"points\":\"100,100|200,100\"}");
        assertEquals(0xFF, (view.pixel(150, 100) >> 8) & 0xFF);
    }
}
